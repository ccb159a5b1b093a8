// Stand-in for Minecraft 1.21.1's client options (not Mojang's code): the game cannot be fetched here.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
    /**
     * Starts empty, unlike the game's Options, which also lists the vanilla keys.
     */
    public KeyMapping[] keyMappings = new KeyMapping[0];
}
