package com.dalmezo.downed.server;

import com.dalmezo.downed.DownedState;
import com.dalmezo.downed.ModAttachments;
import com.dalmezo.downed.client.ClientDownedData;
import com.dalmezo.downed.network.SyncPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class DownedEvents {

    private static final ResourceLocation SLOW_ID =
            ResourceLocation.fromNamespaceAndPath("downed", "downed_slow");
    private static final ResourceLocation JUMP_ID =
            ResourceLocation.fromNamespaceAndPath("downed", "downed_jump");

    private static final Map<UUID, ServerBossEvent> BOSS_BARS = new HashMap<>();

    private static ServerBossEvent getOrCreateBossBar(ServerPlayer player) {
        return BOSS_BARS.computeIfAbsent(player.getUUID(), id -> {
            ServerBossEvent bar = new ServerBossEvent(
                    Component.literal("Downed"),
                    BossEvent.BossBarColor.RED,
                    BossEvent.BossBarOverlay.NOTCHED_10
            );
            bar.setDarkenScreen(false);
            bar.setCreateWorldFog(false);
            bar.setPlayBossMusic(false);
            return bar;
        });
    }

    private static void removeBossBar(ServerPlayer player) {
        ServerBossEvent bar = BOSS_BARS.remove(player.getUUID());
        if (bar != null) bar.removeAllPlayers();
    }

    @SubscribeEvent
    public static void onDamagePre(LivingDamageEvent.Pre event) {
        // Downed attacker can't hurt.
        if (event.getSource().getEntity() instanceof ServerPlayer attacker) {
            DownedState attackerState = attacker.getData(ModAttachments.DOWNED_STATE);
            if (attackerState.downed) {
                event.setNewDamage(0f);
                return;
            }
        }

        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.isCreative() || player.isSpectator()) return;

        DownedState state = player.getData(ModAttachments.DOWNED_STATE);

        if (state.downed) {
            // Already downed: extra damage kills.
            if (event.getNewDamage() >= player.getHealth() && player.getHealth() > 0f) {
                cleanupDownedState(player);
            }
            return;
        }

        // Void damage bypasses downed — fell out of world should kill immediately
        if (event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)) return;

        float newDamage = event.getNewDamage();
        boolean wouldDie = newDamage >= player.getHealth() && player.getHealth() > 0f;

        if (wouldDie) {
            // Cancel damage before it kills the player.
            event.setNewDamage(0f);
            enterDowned(player);
        }
    }

    public static void enterDowned(ServerPlayer player) {
        DownedState state = player.getData(ModAttachments.DOWNED_STATE);
        if (state.downed) return; // Already downed, safety check

        state.downed = true;
        state.bleedoutTicks = 30 * 20;
        state.actionKind = DownedState.ActionKind.NONE;
        state.actorId = null;
        state.actionTicks = 0;

        player.setHealth(Math.min(14f, player.getMaxHealth()));

        player.stopUsingItem();
        clearHands(player);

        applySlow(player);
        player.setForcedPose(Pose.SWIMMING);
        player.setSwimming(false);

        ServerBossEvent bar = getOrCreateBossBar(player);
        bar.addPlayer(player);
        bar.setProgress(1f);
        bar.setName(Component.literal("DOWNED - 30s").withStyle(ChatFormatting.RED));

        syncTo(player, null);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        DownedState state = player.getData(ModAttachments.DOWNED_STATE);
        if (!state.downed) return;

        player.setSwimming(false);
        clearHands(player);

        // Progress revive/execute
        if (state.actionKind != DownedState.ActionKind.NONE) {
            ServerPlayer actor = state.actorId == null ? null
                    : player.getServer().getPlayerList().getPlayer(state.actorId);

            boolean valid = actor != null
                    && actor.isAlive()
                    && actor.distanceToSqr(player) <= 4.0 * 4.0;

            if (!valid) {
                UUID oldActor = state.actorId;
                state.actionKind = DownedState.ActionKind.NONE;
                state.actorId = null;
                state.actionTicks = 0;
                syncTo(player, oldActor);
            } else {
                state.actionTicks++;

                if (state.actionTicks >= state.actionMax()) {
                    DownedState.ActionKind finishedKind = state.actionKind;

                    if (finishedKind == DownedState.ActionKind.REVIVE) {
                        reviveDowned(player);
                    } else {
                        killDowned(player);
                    }
                    return;
                } else {
                    syncTo(player, state.actorId);
                }
            }
        }

        if (!state.downed) return;

        // Only decrement bleedout while no action is in progress
        if (state.actionKind == DownedState.ActionKind.NONE) {
            state.bleedoutTicks--;
            if (state.bleedoutTicks <= 0) {
                killDowned(player);
                return;
            }
        }

        ServerBossEvent bar = BOSS_BARS.get(player.getUUID());
        if (bar != null) {
            bar.setProgress(Mth.clamp(state.bleedoutTicks / (30f * 20f), 0f, 1f));
            int secondsLeft = (state.bleedoutTicks + 19) / 20;
            bar.setName(Component.literal("DOWNED - " + secondsLeft + "s").withStyle(ChatFormatting.RED));
        }

        if (player.tickCount % 5 == 0) {
            syncTo(player, state.actorId);
        }
    }

    public static void startAction(ServerPlayer actor, ServerPlayer target, DownedState.ActionKind kind) {
        DownedState state = target.getData(ModAttachments.DOWNED_STATE);
        if (!state.downed) return;
        if (state.actionKind != DownedState.ActionKind.NONE) return;
        if (actor.distanceToSqr(target) > 4.0 * 4.0) return;

        state.actionKind = kind;
        state.actorId = actor.getUUID();
        state.actionTicks = 0;

        syncTo(target, actor.getUUID());
    }

    public static void stopAction(ServerPlayer actor, ServerPlayer target) {
        DownedState state = target.getData(ModAttachments.DOWNED_STATE);
        if (!actor.getUUID().equals(state.actorId)) return;

        state.actionKind = DownedState.ActionKind.NONE;
        state.actorId = null;
        state.actionTicks = 0;

        syncTo(target, actor.getUUID());
    }

    private static void reviveDowned(ServerPlayer player) {
        DownedState state = player.getData(ModAttachments.DOWNED_STATE);
        UUID oldActor = state.actorId;
        state.reset();

        removeSlow(player);
        player.setForcedPose(null);
        player.setHealth(Math.min(6f, player.getMaxHealth()));

        if (player.getVehicle() != null) {
            player.stopRiding();
        }

        removeBossBar(player);
        syncTo(player, oldActor);
    }

    //Cleanup without death
    private static void cleanupDownedState(ServerPlayer player) {
        DownedState state = player.getData(ModAttachments.DOWNED_STATE);
        UUID oldActor = state.actorId;
        state.reset();

        removeSlow(player);
        player.setForcedPose(null);

        if (player.getVehicle() != null) {
            player.stopRiding();
        }

        removeBossBar(player);
        syncTo(player, oldActor);
    }

    private static void killDowned(ServerPlayer player) {
        cleanupDownedState(player);
        player.setHealth(0f);
        player.die(player.damageSources().generic());
    }

    private static void applySlow(ServerPlayer player) {
        var speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null && speed.getModifier(SLOW_ID) == null) {
            speed.addTransientModifier(new AttributeModifier(
                    SLOW_ID, -0.85, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
            ));
        }

        var jump = player.getAttribute(Attributes.JUMP_STRENGTH);
        if (jump != null && jump.getModifier(JUMP_ID) == null) {
            jump.addTransientModifier(new AttributeModifier(
                    JUMP_ID, -0.60, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
            ));
        }
    }

    private static void removeSlow(ServerPlayer player) {
        var speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) speed.removeModifier(SLOW_ID);

        var jump = player.getAttribute(Attributes.JUMP_STRENGTH);
        if (jump != null) jump.removeModifier(JUMP_ID);
    }

    private static void clearHands(ServerPlayer player) {
        stashItem(player, InteractionHand.MAIN_HAND);
        stashItem(player, InteractionHand.OFF_HAND);
    }

    private static void stashItem(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return;

        player.setItemInHand(hand, ItemStack.EMPTY);
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (isDowned(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (isDowned(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (isDowned(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (isDowned(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        if (isDowned(event.getEntity())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onKnockback(LivingKnockBackEvent event) {
        // Stop players from being knocked back while downed
        if (event.getEntity() instanceof Player player && isDowned(player)) {
            event.setCanceled(true);
        }
    }

    private static boolean isDowned(Player player) {
        if (player.level().isClientSide()) {
            return ClientDownedData.selfDowned;
        }
        return player.getData(ModAttachments.DOWNED_STATE).downed;
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().isClientSide()) return;

        if (!(event.getEntity() instanceof ServerPlayer actor)) return;
        if (isDowned(actor)) {
            event.setCanceled(true);
            return;
        }
        if (!(event.getTarget() instanceof ServerPlayer target)) return;
        if (target == actor) return;

        DownedState state = target.getData(ModAttachments.DOWNED_STATE);
        if (!state.downed) return;

        if (target.isPassenger() || actor.isPassenger()) return;

        if (!actor.getMainHandItem().isEmpty()) return;

        target.startRiding(actor, true);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            removeBossBar(player);
        }
    }

    private static void syncTo(ServerPlayer target, UUID extraActorId) {
        DownedState state = target.getData(ModAttachments.DOWNED_STATE);

        SyncPayload payload = new SyncPayload(
                target.getId(),
                state.downed,
                state.bleedoutTicks,
                state.actionKind.ordinal(),
                state.actionTicks,
                state.actionMax()
        );

        PacketDistributor.sendToPlayer(target, payload);

        if (extraActorId != null && !extraActorId.equals(target.getUUID())) {
            ServerPlayer actor = target.getServer().getPlayerList().getPlayer(extraActorId);
            if (actor != null) {
                PacketDistributor.sendToPlayer(actor, payload);
            }
        }
    }
}
