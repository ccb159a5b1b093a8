// Stand-in for Minecraft 1.21.1's entity poses (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.entity;

public enum Pose { STANDING, SWIMMING }
