// Stand-in for Minecraft 1.21.1's attributes with their vanilla defaults (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    public static final Attribute JUMP_STRENGTH = new Attribute("attribute.name.generic.jump_strength", 0.42);
    public static final Attribute MAX_HEALTH = new Attribute("attribute.name.generic.max_health", 20.0);
    public static final Attribute MOVEMENT_SPEED = new Attribute("attribute.name.generic.movement_speed", 0.1);
}
