/*
 * Runs client action requests on the server thread after checking that the sender is a
 * ServerPlayer and that the action index is valid. DROP and PICKUP are resolved first and ignore
 * the target id: DROP either drops the carried player or picks up a nearby downed one, and PICKUP
 * is passed to the right-click-empty handler. The remaining actions need the target id to name
 * another player who is currently downed, and then start or stop a revive or execute through
 * DownedEvents.
 */
package com.dalmezo.downed.network;

import com.dalmezo.downed.DownedState;
import com.dalmezo.downed.ModAttachments;
import com.dalmezo.downed.server.DownedEvents;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server-side packet reception. */
public class ServerPayloadHandler {

    public static void handleAction(ActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer actor)) {
                return;
            }
            // A null type means the index was out of range, so the packet is dropped.
            if (payload.actionType() == null) {
                return;
            }

            // Drop ("pick up" when not carrying). While carrying, drops whoever
            // you carry. Otherwise picks up a nearby downed player into the carry slot.
            if (payload.actionType() == ActionPayload.ActionType.DROP) {
                if (DownedEvents.isCarrying(actor)) {
                    DownedEvents.dropCarried(actor);
                } else {
                    ServerPlayer target = DownedEvents.findNearbyDowned(actor);
                    if (target != null) {
                        // Failed results are reported through sendPickupFeedback, and a success
                        // gets a plain gray chat confirmation here.
                        DownedEvents.PickupResult result = DownedEvents.tryPickup(actor, target);
                        if (result == DownedEvents.PickupResult.SUCCESS) {
                            actor.sendSystemMessage(Component.literal("Picked up " + target.getName().getString())
                                    .withStyle(ChatFormatting.GRAY));
                        } else {
                            DownedEvents.sendPickupFeedback(actor, result, true);
                        }
                    } else {
                        actor.sendSystemMessage(Component.literal("No one downed nearby to pick up")
                                .withStyle(ChatFormatting.GRAY));
                    }
                }
                return;
            }

            // Right-click on empty air, which only the client sees.
            if (payload.actionType() == ActionPayload.ActionType.PICKUP) {
                // Reuses onRightClickEmpty with a main-hand event built here, because the server
                // never sees a click on empty air itself.
                DownedEvents.onRightClickEmpty(new PlayerInteractEvent.RightClickEmpty(actor, InteractionHand.MAIN_HAND));
                return;
            }

            // The target is looked up only in the actor's own level, so an id that does not
            // resolve there gives null and the request is dropped.
            Entity raw = actor.level().getEntity(payload.targetId());
            // Self-targeting is rejected, so a player cannot revive or execute themself.
            if (!(raw instanceof ServerPlayer target) || target == actor) {
                return;
            }
            DownedState state = target.getData(ModAttachments.DOWNED_STATE);
            // Requests against a player who is not downed are ignored, STOP requests included.
            if (!state.downed) {
                return;
            }

            switch (payload.actionType()) {
                case START_REVIVE -> DownedEvents.startAction(actor, target, DownedState.ActionKind.REVIVE);
                case START_EXECUTE -> DownedEvents.startAction(actor, target, DownedState.ActionKind.EXECUTE);
                case STOP_REVIVE, STOP_EXECUTE -> DownedEvents.stopAction(actor, target);
                case DROP, PICKUP -> { }  // handled above, outside the downed-target check
            }
        });
    }
}
