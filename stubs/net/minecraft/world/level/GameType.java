// Stand-in for Minecraft 1.21.1's game modes (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR }
