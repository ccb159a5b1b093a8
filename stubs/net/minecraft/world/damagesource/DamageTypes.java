// Stand-in for Minecraft 1.21.1's vanilla damage types (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.damagesource;

public class DamageTypes {
    public static final DamageType FELL_OUT_OF_WORLD = new DamageType("outOfWorld");
    public static final DamageType GENERIC = new DamageType("generic");
    public static final DamageType PLAYER_ATTACK = new DamageType("player");
}
