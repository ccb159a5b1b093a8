// Stand-in for NeoForge 21.1's packet distributor (not NeoForge's code): the game cannot be fetched here.
// Client and server share one process: a payload is written to a buffer, read back and handed to its handler.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {

    /** From the local client to the server, where the sender is the client's server player. */
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        send(payload, true, mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID()));
    }

    /** To one player's client: handled only when the local client plays that player. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        boolean local = mc.player != null && mc.player.getUUID().equals(player.getUUID());
        send(payload, false, local ? mc.player : null);
    }

    @SuppressWarnings("unchecked")
    private static void send(CustomPacketPayload payload, boolean toServer, Player receiver) {
        var registration = (PayloadRegistrar.Registration<CustomPacketPayload>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go "
                    + (toServer ? "to the server" : "to a client"));
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registration.codec().encode(buf, payload);
        CustomPacketPayload received = registration.codec().decode(buf);
        if (receiver == null) return;
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return receiver;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs at once on the sending thread; NeoForge queues the task for the receiving
                // side's main thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
