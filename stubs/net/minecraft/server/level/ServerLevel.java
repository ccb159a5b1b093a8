// Stand-in for Minecraft 1.21.1's server levels (not Mojang's code): the game cannot be fetched here.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public void addNewPlayer(ServerPlayer player) {
        entities.put(player.getId(), player);
    }

    /**
     * Takes no removal reason, unlike Minecraft's, and only drops the player's id entry.
     */
    public void removePlayerImmediately(ServerPlayer player) {
        entities.remove(player.getId());
    }
}
