/*
 * Runs each client tick: tick() turns the revive, execute and pickup/drop keys into ActionPayload
 * messages for the server, then drives a grayscale post effect and a repeating heartbeat sound
 * from the values cached in ClientDownedData. Key handling reacts to changes, not held state:
 * static fields remember each active action's target id and the previous pickup key state, so
 * start and stop messages go out only when a key changes. With no player or level, our effect is
 * removed and the heartbeat and pickup key state are cleared.
 */
package com.dalmezo.downed.client;

import com.dalmezo.downed.DownedState;
import com.dalmezo.downed.network.ActionPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.network.PacketDistributor;

public class ClientActionHandler {
    private static final ResourceLocation GRAYSCALE_SHADER =
            ResourceLocation.fromNamespaceAndPath("downed", "shaders/post/grayscale.json");
    private static final String GRAYSCALE_SHADER_NAME = GRAYSCALE_SHADER.toString();

    private static final int HEARTBEAT_SLOW_INTERVAL = 30;
    private static final int HEARTBEAT_FAST_INTERVAL = 6;
    private static final float HEARTBEAT_MIN_VOLUME = 0.22F;
    private static final float HEARTBEAT_MAX_VOLUME = 0.5F;

    /**
     * Entity id of the player each held action targets, or -1 while that key is not active.
     */
    private static int reviveTargetId = -1;
    private static int executeTargetId = -1;
    private static int heartbeatCooldown = 0;
    private static boolean pickupDropWasDown = false;

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            // The effect is shut down only if it is ours, so another post effect is left running.
            if (isOurEffectLoaded(mc)) mc.gameRenderer.shutdownEffect();
            heartbeatCooldown = 0;
            pickupDropWasDown = false;
            return;
        }

        // START_* is sent once on press; STOP_* is sent when the key is
        // released while the action is active.
        handleKey(ModKeyMappings.REVIVE.isDown(), true);
        handleKey(ModKeyMappings.EXECUTE.isDown(), false);

        // Pick up / drop carried player (press-only).
        boolean pickupDropDown = ModKeyMappings.PICKUP_DROP.isDown();
        if (pickupDropDown && !pickupDropWasDown) {
            // DROP is sent with target -1 once on the press, not on every tick the key stays held.
            PacketDistributor.sendToServer(new ActionPayload(ActionPayload.ActionType.DROP.ordinal(), -1));
        }
        pickupDropWasDown = pickupDropDown;

        updateGrayscale(mc);
        updateHeartbeat(mc);
    }

    private static void updateHeartbeat(Minecraft mc) {
        if (!ClientDownedData.selfDowned) {
            heartbeatCooldown = 0;
            return;
        }
        // A beat plays only on a tick where the cooldown has already reached zero.
        if (heartbeatCooldown > 0) { heartbeatCooldown--; return; }

        // Progress rises from 0 to 1 as selfBleedoutTicks falls. For example, 300 ticks gives
        // 0.75, an interval of 30 + 0.75 × (6 − 30) = 12 ticks and a volume of 0.22 + 0.75 × 0.28
        // = 0.43.
        float progress = 1.0F - ((float) ClientDownedData.selfBleedoutTicks / DownedState.MAX_BLEEDOUT_TICKS);
        progress = Mth.clamp(progress, 0.0F, 1.0F);

        int interval = (int) Mth.lerp(progress, HEARTBEAT_SLOW_INTERVAL, HEARTBEAT_FAST_INTERVAL);
        float volume = Mth.lerp(progress, HEARTBEAT_MIN_VOLUME, HEARTBEAT_MAX_VOLUME);

        mc.level.playLocalSound(
                mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                SoundEvents.WARDEN_HEARTBEAT, SoundSource.AMBIENT,
                volume, 1.0F, false);

        heartbeatCooldown = interval;
    }

    private static void updateGrayscale(Minecraft mc) {
        boolean oursLoaded = isOurEffectLoaded(mc);

        if (ClientDownedData.selfDowned) {
            // The shader is loaded only when ours is not already current, so it is not reloaded
            // every tick.
            if (!oursLoaded) mc.gameRenderer.loadEffect(GRAYSCALE_SHADER);

            PostChain effect = mc.gameRenderer.currentEffect();
            if (effect != null) {
                float rawProgress = 1.0F - ((float) ClientDownedData.selfBleedoutTicks / DownedState.MAX_BLEEDOUT_TICKS);
                rawProgress = Mth.clamp(rawProgress, 0.0F, 1.0F);
                // Eased curve: rises a little faster early on, fully grayscale at the end.
                float eased = (float) Math.pow(rawProgress, 0.8D);
                effect.setUniform("Intensity", eased);
            }
        } else if (oursLoaded) {
            mc.gameRenderer.shutdownEffect();
        }
    }

    private static boolean isOurEffectLoaded(Minecraft mc) {
        PostChain current = mc.gameRenderer.currentEffect();
        return current != null && GRAYSCALE_SHADER_NAME.equals(current.getName());
    }

    // isRevive=true  → handles REVIVE key
    // isRevive=false → handles EXECUTE key
    private static void handleKey(boolean down, boolean isRevive) {
        // Pressing the key with no stored target starts the action on the player under the
        // crosshair, and holding it sends nothing more. Releasing it sends STOP with the stored id
        // and clears it. If nobody is looked at on the press, nothing is stored, so each later
        // tick the key is held tries again.
        int current = isRevive ? reviveTargetId : executeTargetId;

        if (down) {
            if (current == -1) {
                Entity target = getLookedAtPlayer();
                if (target != null) {
                    if (isRevive) reviveTargetId = target.getId();
                    else executeTargetId = target.getId();

                    ActionPayload.ActionType type = isRevive
                            ? ActionPayload.ActionType.START_REVIVE
                            : ActionPayload.ActionType.START_EXECUTE;
                    PacketDistributor.sendToServer(new ActionPayload(type.ordinal(), target.getId()));
                }
            }
        } else {
            if (current != -1) {
                ActionPayload.ActionType type = isRevive
                        ? ActionPayload.ActionType.STOP_REVIVE
                        : ActionPayload.ActionType.STOP_EXECUTE;
                PacketDistributor.sendToServer(new ActionPayload(type.ordinal(), current));
                if (isRevive) reviveTargetId = -1;
                else executeTargetId = -1;
            }
        }
    }

    /**
     * Reads the client's current hit result and returns the player under the crosshair. The local
     * player, any other entity or a miss gives null.
     */
    private static Entity getLookedAtPlayer() {
        Minecraft mc = Minecraft.getInstance();
        HitResult hit = mc.hitResult;
        if (hit instanceof EntityHitResult entityHit && entityHit.getEntity() instanceof Player player && player != mc.player) {
            return player;
        }
        return null;
    }
}
