// Stand-in for Minecraft 1.21.1's living entities: health, attributes and damage (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;
    protected boolean dead;

    protected LivingEntity(Level level) {
        super(level);
        health = getMaxHealth();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0f, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public boolean isAlive() {
        return !dead && health > 0f;
    }

    /** Posts LivingDamageEvent.Pre, takes the event's new damage from the health and dies at 0. */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        float damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage();
        if (damage <= 0f) return false;
        setHealth(health - damage);
        if (health <= 0f) die(source);
        return true;
    }

    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (!event.isCanceled() && isAlive()) setHealth(health + event.getAmount());
    }

    /**
     * Posts no LivingDeathEvent, unlike NeoForge.
     */
    public void die(DamageSource source) {
        dead = true;
    }

    /** No item use is modelled, so there is none to stop. */
    public void stopUsingItem() {
    }
}
