// Stand-in for Minecraft 1.21.1's sound categories (not Mojang's code): the game cannot be fetched here.
package net.minecraft.sounds;

public enum SoundSource { MASTER, AMBIENT, PLAYERS }
