// Stand-in for Minecraft 1.21.1's input constants (GLFW key codes) (not Mojang's code): the game cannot be fetched here.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_COMMA = 44;
    public static final int KEY_PERIOD = 46;
    public static final int KEY_SEMICOLON = 59;

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    public record Key(Type type, int value) { }
}
