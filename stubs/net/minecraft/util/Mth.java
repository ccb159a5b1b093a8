// Stand-in for Minecraft 1.21.1's maths helpers (not Mojang's code): the game cannot be fetched here.
package net.minecraft.util;

public class Mth {
    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
