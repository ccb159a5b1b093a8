// Stand-in for Minecraft 1.21.1's chunk source: the packets broadcast to the players tracking an entity (not Mojang's code): the game cannot be fetched here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    public final List<Packet> broadcast = new ArrayList<>();

    public void broadcast(Entity entity, Packet packet) {
        broadcast.add(packet);
    }
}
