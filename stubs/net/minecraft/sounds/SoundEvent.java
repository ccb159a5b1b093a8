// Stand-in for Minecraft 1.21.1's sound events (not Mojang's code): the game cannot be fetched here.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) { }
