/*
 * Carries one player's downed flag, bleedout countdown and current action progress from server to
 * client, where ClientPayloadHandler applies it. The action kind travels as a plain int. The codec
 * writes a varint entity id, a boolean, then four varints.
 */
package com.dalmezo.downed.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** Server to client: a player's downed state and current action progress. */
public record SyncPayload(int entityId, boolean downed, int bleedoutTicks, int actionKind,
                          int actionTicks, int actionMax) implements CustomPacketPayload {

    public static final Type<SyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "downed", "sync"));

    /**
     * The reader must consume fields in exactly the writer's order, and the constructor arguments
     * follow that order, so adding a field means changing both lambdas together.
     */
    public static final StreamCodec<FriendlyByteBuf, SyncPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.entityId());
                buf.writeBoolean(p.downed());
                buf.writeVarInt(p.bleedoutTicks());
                buf.writeVarInt(p.actionKind());
                buf.writeVarInt(p.actionTicks());
                buf.writeVarInt(p.actionMax());
            },
            buf -> new SyncPayload(buf.readVarInt(), buf.readBoolean(), buf.readVarInt(),
                    buf.readVarInt(), buf.readVarInt(), buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
