// Stand-in for Minecraft 1.21.1's damage source factory (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.damagesource;

public class DamageSources {
    public DamageSource generic() {
        return new DamageSource(DamageTypes.GENERIC);
    }
}
