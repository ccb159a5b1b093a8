/*
 * Applies server sync packets on the main client thread to the static ClientDownedData fields.
 * Downed state and bleedout change only when the packet names the local player, while the action
 * progress fields are overwritten by every packet whatever entity it names.
 */
package com.dalmezo.downed.network;

import com.dalmezo.downed.client.ClientDownedData;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Pose;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client-side packet reception. */
public class ClientPayloadHandler {

    public static void handleSync(SyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) {
                return;
            }

            if (payload.entityId() == mc.player.getId()) {
                // Captured before overwriting so the forced pose changes only on a transition
                // between downed and not downed, not on every sync.
                boolean wasDowned = ClientDownedData.selfDowned;
                ClientDownedData.selfDowned = payload.downed();
                ClientDownedData.selfBleedoutTicks = payload.bleedoutTicks();
                // Force the swimming pose while downed, release it when revived.
                if (wasDowned != ClientDownedData.selfDowned) {
                    mc.player.setForcedPose(ClientDownedData.selfDowned ? Pose.SWIMMING : null);
                }
            }
            ClientDownedData.actionKind = payload.actionKind();
            ClientDownedData.actionTicks = payload.actionTicks();
            // Clamped so actionMax is never below 1; a payload carrying 0 stores 1.
            ClientDownedData.actionMax = Math.max(1, payload.actionMax());
        });
    }

}
