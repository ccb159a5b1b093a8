// Stand-in for Minecraft 1.21.1's damage sources (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(DamageType type) {
        this(type, null, null);
    }

    /**
     * Compares types by identity, where Minecraft's is takes a registry key or tag.
     */
    public boolean is(DamageType type) {
        return this.type == type;
    }

    public String getMsgId() {
        return type.msgId();
    }

    public Entity getEntity() {
        return causingEntity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }
}
