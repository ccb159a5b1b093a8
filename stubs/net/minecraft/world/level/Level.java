// Stand-in for Minecraft 1.21.1's levels: their side and their entities by id (not Mojang's code): the game cannot be fetched here.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

public abstract class Level {
    protected final Map<Integer, Entity> entities = new HashMap<>();
    private final boolean isClientSide;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public MinecraftServer getServer() {
        return null;
    }
}
