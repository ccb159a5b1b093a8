/*
 * Carries a client's request to act on another player as two varints: an action index and a target
 * entity id. The server decodes it with STREAM_CODEC and maps the index back to a constant through
 * actionType().
 */
package com.dalmezo.downed.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/** From a client: an action targeting a downed player. */
public record ActionPayload(int action, int targetId) implements CustomPacketPayload {

    /**
     * The number sent for each action is that constant's ordinal, so reordering these constants
     * changes which action a given number means.
     */
    public enum ActionType { START_REVIVE, STOP_REVIVE, START_EXECUTE, STOP_EXECUTE, DROP, PICKUP }

    public static final Type<ActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
            "downed", "action"));

    public static final StreamCodec<FriendlyByteBuf, ActionPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> { buf.writeVarInt(p.action()); buf.writeVarInt(p.targetId()); },
            buf -> new ActionPayload(buf.readVarInt(), buf.readVarInt()));

    public ActionType actionType() {
        ActionType[] types = ActionType.values();
        // An out-of-range index such as 6 or -1 yields null instead of throwing, and the server
        // handler ignores such packets.
        if (action < 0 || action >= types.length) {
            return null;
        }
        return types[action];
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
