// Stand-in for Minecraft 1.21.1's frame timing (not Mojang's code): the game cannot be fetched here.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ZERO = new DeltaTracker() { };
}
