// Stand-in for Minecraft 1.21.1's font (not Mojang's code): the game cannot be fetched here.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;
}
