// Stand-in for Minecraft 1.21.1's packets (not Mojang's code): the game cannot be fetched here.
package net.minecraft.network.protocol;

public interface Packet { }
