// Stand-in for Minecraft 1.21.1's attributes (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String descriptionId, double defaultValue) { }
