// Stand-in for Minecraft 1.21.1's damage types (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) { }
