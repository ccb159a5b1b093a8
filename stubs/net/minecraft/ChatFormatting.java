// Stand-in for Minecraft 1.21.1's chat colours (not Mojang's code): the game cannot be fetched here.
package net.minecraft;

public enum ChatFormatting { AQUA, GRAY, RED, YELLOW }
