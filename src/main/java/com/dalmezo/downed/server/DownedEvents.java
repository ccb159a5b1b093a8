/*
 * Implements a server-side downed state for players: a lethal hit knocks the player down instead
 * of killing them, and they can then be revived, finished off or carried by another player. Damage
 * events route lethal hits into enterDowned, and the per-tick handler advances invulnerability,
 * carrying, revive or kill actions and the bleed-out timer until reviveDowned or killDowned ends
 * the state. Per-player data lives in the DOWNED_STATE attachment, while the static BOSS_BARS and
 * CARRYING maps hold server-wide bars and carrier links that must stay in step with each state's
 * carrierId. Interaction handlers block a downed player's actions and start pickups, and syncTo
 * pushes state to the downed player and the acting player.
 */
package com.dalmezo.downed.server;

import com.dalmezo.downed.DownedState;
import com.dalmezo.downed.ModAttachments;
import com.dalmezo.downed.client.ClientDownedData;
import com.dalmezo.downed.network.ActionPayload;
import com.dalmezo.downed.network.SyncPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public class DownedEvents {
    /**
     * Fixed modifier ids let applySlow detect a modifier it already added and let removeSlow
     * remove exactly those, so repeated calls never stack.
     */
    private static final ResourceLocation SLOW_ID = ResourceLocation.fromNamespaceAndPath("downed", "downed_slow");
    private static final ResourceLocation JUMP_ID = ResourceLocation.fromNamespaceAndPath("downed", "downed_jump");
    /**
     * One bar per downed player, keyed by UUID. It is created lazily and dropped on revive,
     * cleanup, death or logout, and it lives only in memory.
     */
    private static final Map<UUID, ServerBossEvent> BOSS_BARS = new HashMap<>();

    /**
     * Returns the player's existing bar if there is one. A new bar is red with ten notches and no
     * darkening, fog or music, and it starts with no viewers, so the caller must add the player.
     */
    private static ServerBossEvent getOrCreateBossBar(ServerPlayer player) {
        return BOSS_BARS.computeIfAbsent(player.getUUID(), id -> {
            ServerBossEvent bar = new ServerBossEvent(Component.literal("Downed"),
                    BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
            bar.setDarkenScreen(false);
            bar.setCreateWorldFog(false);
            bar.setPlayBossMusic(false);
            return bar;
        });
    }

    /**
     * Taking the bar out of the map and then detaching every viewer hides it on clients. Calling
     * this when no bar exists does nothing.
     */
    private static void removeBossBar(ServerPlayer player) {
        ServerBossEvent bar = BOSS_BARS.remove(player.getUUID());
        if (bar != null) {
            bar.removeAllPlayers();
        }
    }

    /**
     * Maps the carrier's UUID to the carried player's UUID. The carried player's
     * DownedState.carrierId holds the reverse link, and startCarrying and stopCarrying update both
     * sides together.
     */
    private static final Map<UUID, UUID> CARRYING = new HashMap<>();
    /**
     * Used as a squared distance in enterDowned, so 126 blocks becomes 15876.
     */
    private static final double DOWNED_ANNOUNCE_RANGE = 126.0;

    private static void startCarrying(ServerPlayer actor, ServerPlayer target) {
        DownedState state = target.getData(ModAttachments.DOWNED_STATE);
        state.carrierId = actor.getUUID();
        CARRYING.put(actor.getUUID(), target.getUUID());
        // Fall distance gathered before the pickup is cleared so it does not count toward later
        // fall damage.
        target.fallDistance = 0f;
    }

    /**
     * Works from the carried player's side: the carrier's map entry is found through carrierId.
     * Does nothing if the player is not being carried.
     */
    private static void stopCarrying(ServerPlayer target) {
        DownedState state = target.getData(ModAttachments.DOWNED_STATE);
        if (state.carrierId != null) {
            CARRYING.remove(state.carrierId);
            state.carrierId = null;
        }
    }

    public static boolean isCarrying(ServerPlayer actor) {
        return CARRYING.containsKey(actor.getUUID());
    }

    /**
     * If the carried player is still online, both links are cleared through stopCarrying.
     * Otherwise only the actor's stale map entry is removed, since the other player's state cannot
     * be reached.
     */
    public static void dropCarried(ServerPlayer actor) {
        UUID carriedId = CARRYING.get(actor.getUUID());
        if (carriedId == null) return;
        ServerPlayer carried = actor.getServer().getPlayerList().getPlayer(carriedId);
        if (carried != null) {
            stopCarrying(carried);
            actor.sendSystemMessage(Component.literal(
                    "Set " + carried.getName().getString() + " down").withStyle(ChatFormatting.GRAY));
        } else {
            CARRYING.remove(actor.getUUID());
        }
    }

    /**
     * Result of tryPickup, returned in the order that method checks its rules. sendPickupFeedback
     * turns each failure into a chat line.
     */
    public enum PickupResult {
        SUCCESS,
        NOT_DOWNED,
        ALREADY_CARRIED,
        ALREADY_CARRYING,
        ACTOR_DOWNED,
        HAND_NOT_EMPTY,
        TOO_FAR
    }

    /**
     * The first rule that fails decides the result, so an actor who is already carrying gets
     * ALREADY_CARRYING even when the target is not downed. The limit of 16.0 is a squared distance
     * of 4 blocks: a target 3 blocks away gives 9 and passes, while one 5 blocks away gives 25 and
     * fails.
     */
    public static PickupResult tryPickup(ServerPlayer actor, ServerPlayer target) {
        if (target == actor) return PickupResult.NOT_DOWNED;
        if (isCarrying(actor)) return PickupResult.ALREADY_CARRYING;
        if (isDowned(actor)) return PickupResult.ACTOR_DOWNED;
        DownedState state = target.getData(ModAttachments.DOWNED_STATE);
        if (!state.downed) return PickupResult.NOT_DOWNED;
        if (state.carrierId != null) return PickupResult.ALREADY_CARRIED;
        if (!actor.getMainHandItem().isEmpty()) return PickupResult.HAND_NOT_EMPTY;
        if (actor.distanceToSqr(target) > 16.0) return PickupResult.TOO_FAR;
        startCarrying(actor, target);
        return PickupResult.SUCCESS;
    }

    /**
     * Scans every online player in the actor's level for a downed player nobody is carrying within
     * 4 blocks, and keeps the nearest. Because the test is <=, a later player at the same distance
     * replaces an earlier one. Returns null if no player qualifies.
     */
    public static ServerPlayer findNearbyDowned(ServerPlayer actor) {
        ServerPlayer closest = null;
        double closestDistSq = 16.0;
        for (ServerPlayer other : actor.getServer().getPlayerList().getPlayers()) {
            if (other == actor || other.level() != actor.level()) continue;
            DownedState state = other.getData(ModAttachments.DOWNED_STATE);
            if (!state.downed || state.carrierId != null) continue;
            double distSq = actor.distanceToSqr(other);
            if (distSq <= closestDistSq) {
                closestDistSq = distSq;
                closest = other;
            }
        }
        return closest;
    }

    /**
     * Keeps NOT_DOWNED silent, for callers where clicking a player who is standing is normal.
     */
    public static void sendPickupFeedback(ServerPlayer actor, PickupResult result) {
        sendPickupFeedback(actor, result, false);
    }

    /**
     * SUCCESS gives no message because callers send their own "Picked up" line.
     */
    public static void sendPickupFeedback(ServerPlayer actor, PickupResult result, boolean includeNotDowned) {
        String msg = switch (result) {
            case SUCCESS -> null;
            case NOT_DOWNED -> includeNotDowned ? "That player isn't downed" : null;
            case ALREADY_CARRIED -> "Someone else is already carrying them";
            case ALREADY_CARRYING -> "You're already carrying someone";
            case ACTOR_DOWNED -> "You can't pick anyone up while downed";
            case HAND_NOT_EMPTY -> "Your hand needs to be empty to pick someone up";
            case TOO_FAR -> "Too far away to pick them up";
        };
        if (msg != null) {
            actor.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Runs before the damage is applied. The attacker check comes first, so a downed attacker
     * deals zero damage to anything. Then, for a victim who is not in creative or spectator mode,
     * a lethal hit either downs the player or, if they are already downed and their
     * invulnerability has run out, clears the downed state so the hit kills them.
     */
    @SubscribeEvent
    public static void onDamagePre(LivingDamageEvent.Pre event) {
        // [DBG] report every hit on a server player — who dealt it, how, and who the projectile came from
        if (event.getEntity() instanceof ServerPlayer debugVictim) {
            // getEntity is the entity responsible for the hit, such as a shooter, and
            // getDirectEntity is what struck the victim, such as an arrow.
            Entity srcEntity = event.getSource().getEntity();
            Entity directEntity = event.getSource().getDirectEntity();
            Entity directOwner = directEntity instanceof Projectile proj ? proj.getOwner() : null;
            String msg = "[DBG] dmg=" + event.getNewDamage()
                    + " srcType=" + event.getSource().getMsgId()
                    + " entity=" + debugDescribe(srcEntity)
                    + " direct=" + debugDescribe(directEntity)
                    + " directOwner=" + debugDescribe(directOwner);
            debugVictim.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.YELLOW));
            // The attacker gets the same line, unless the victim damaged themselves.
            if (srcEntity instanceof ServerPlayer atk && atk != debugVictim) {
                atk.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.YELLOW));
            }
        }

        // downed players can't deal damage
        if (event.getSource().getEntity() instanceof ServerPlayer attacker) {
            DownedState attackerState = attacker.getData(ModAttachments.DOWNED_STATE);
            if (attackerState.downed) {
                // Returning here also skips the victim checks below, so a downed player can never
                // down anyone.
                event.setNewDamage(0f);
                return;
            }
        }

        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.isCreative() || player.isSpectator()) return;

        DownedState state = player.getData(ModAttachments.DOWNED_STATE);

        if (state.downed) {
            // While invulnTicks counts down in onPlayerTick, every hit on a downed player is
            // reduced to zero.
            if (state.invulnTicks > 0) {
                event.setNewDamage(0f);
                return;
            }
            // The damage is left unchanged. Cleanup clears the downed state first, so this lethal
            // hit goes on to a normal death. Non-lethal hits still land, and onHeal stops the lost
            // health from coming back.
            if (event.getNewDamage() >= player.getHealth() && player.getHealth() > 0f) {
                cleanupDownedState(player);
            }
            return;
        }

        // Damage from falling out of the world takes the normal path and never puts the player
        // into the downed state.
        if (event.getSource().is(DamageTypes.FELL_OUT_OF_WORLD)) return;

        // For example, at 5 health a hit of 7 is lethal: the damage becomes 0 and the player is
        // downed instead. A hit of 4 passes through unchanged.
        if (event.getNewDamage() >= player.getHealth() && player.getHealth() > 0f) {
            event.setNewDamage(0f);
            enterDowned(player);
        }
    }

    private static String debugDescribe(Entity e) {
        if (e == null) return "null";
        String name = e.getClass().getSimpleName();
        return e instanceof ServerPlayer sp ? name + "(" + sp.getGameProfile().getName() + ")" : name;
    }

    /**
     * Returns early if the player is already downed, so a repeated call does not reset the timers.
     * Clearing the action fields stops an old revive or kill from carrying over.
     */
    public static void enterDowned(ServerPlayer player) {
        DownedState state = player.getData(ModAttachments.DOWNED_STATE);
        if (state.downed) return;
        state.downed = true;
        state.bleedoutTicks = DownedState.MAX_BLEEDOUT_TICKS;
        state.invulnTicks = DownedState.KNOCKDOWN_INVULN_TICKS;
        state.actionKind = DownedState.ActionKind.NONE;
        state.actorId = null;
        state.actionTicks = 0;

        // A player who is carrying someone sets them down when downed, because a downed actor
        // cannot carry.
        if (isCarrying(player)) {
            dropCarried(player);
        }

        // Health is set to 14, or to max health if that is lower; a player with a max of 10 gets
        // 10.
        player.setHealth(Math.min(14f, player.getMaxHealth()));
        player.stopUsingItem();
        // Held items are moved out of the hands, not destroyed; see stashItem.
        clearHands(player);
        applySlow(player);
        // The forced SWIMMING pose keeps the player lying prone whatever they do. The swimming
        // flag is cleared here and again on every tick.
        player.setForcedPose(Pose.SWIMMING);
        player.setSwimming(false);

        // The bar starts full. After this, onPlayerTick works out its progress and seconds from
        // bleedoutTicks.
        ServerBossEvent bar = getOrCreateBossBar(player);
        bar.addPlayer(player);
        bar.setProgress(1.0f);
        bar.setName(Component.literal("DOWNED - 60s").withStyle(ChatFormatting.RED));

        // Sent to every player in the same level within DOWNED_ANNOUNCE_RANGE, including the
        // downed player.
        Component announcement = Component.literal(player.getName().getString() + " has been downed!").withStyle(ChatFormatting.RED);
        double rangeSq = DOWNED_ANNOUNCE_RANGE * DOWNED_ANNOUNCE_RANGE;
        for (ServerPlayer other : player.getServer().getPlayerList().getPlayers()) {
            if (other.level() == player.level() && other.distanceToSqr(player) <= rangeSq) {
                other.sendSystemMessage(announcement);
            }
        }

        // No action has started yet, so only the downed player is synced.
        syncTo(player, null);
    }

    /**
     * Runs at LOWEST priority, after other listeners for the Post tick. For a downed player each
     * tick it clears the hands again, counts down invulnerability, moves the player with their
     * carrier, advances or cancels an action, then bleeds out, updates the bar and syncs every
     * fifth tick.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        DownedState state = player.getData(ModAttachments.DOWNED_STATE);
        if (!state.downed) return;

        // keep the swim pose stable
        player.setSwimming(false);
        // Runs every tick so that anything put into a hand while downed is moved out again.
        clearHands(player);

        if (state.invulnTicks > 0) state.invulnTicks--;

        // A carried player is kept on top of the carrier. The link breaks if the carrier goes
        // offline, dies or is in another level.
        if (state.carrierId != null) {
            ServerPlayer carrier = player.getServer().getPlayerList().getPlayer(state.carrierId);
            if (carrier != null && carrier.isAlive() && carrier.level() == player.level()) {
                // Placing the player 0.05 above the top of the carrier's bounding box keeps the
                // two boxes from overlapping.
                double headY = carrier.getY() + carrier.getBbHeight() + 0.05;
                player.teleportTo(carrier.getX(), headY, carrier.getZ());
                // Cleared every tick so being carried never builds up fall damage.
                player.fallDistance = 0f;
                // broadcast a teleport packet so other clients see the carried player move every tick
                player.serverLevel().getChunkSource().broadcast(player, new ClientboundTeleportEntityPacket(player));

                // [DBG] log carried and carrier positions once a second
                if (player.tickCount % 20 == 0) {
                    // Coordinates are formatted to two decimals and sent only to the carrier, once
                    // every 20 ticks.
                    String msg = "[DBG-CARRY] carried=" + String.format("%.2f,%.2f,%.2f", player.getX(), player.getY(), player.getZ())
                            + " carrier=" + String.format("%.2f,%.2f,%.2f", carrier.getX(), carrier.getY(), carrier.getZ());
                    carrier.sendSystemMessage(Component.literal(msg).withStyle(ChatFormatting.AQUA));
                }
            } else {
                stopCarrying(player);
            }
        }

        if (state.actionKind != DownedState.ActionKind.NONE) {
            // Each tick the actor must be online, alive, not downed and within 4 blocks. If any of
            // these fails, the action is cancelled and its progress goes back to zero rather than
            // pausing.
            ServerPlayer actor = state.actorId == null ? null : player.getServer().getPlayerList().getPlayer(state.actorId);
            boolean valid = actor != null && actor.isAlive() && !isDowned(actor) && actor.distanceToSqr(player) <= 16.0;
            if (valid) {
                // Progress goes up by one tick until it reaches actionMax. REVIVE revives the
                // player and any other kind kills them. The return then skips the bleed-out step,
                // because the downed state has ended.
                state.actionTicks++;
                if (state.actionTicks >= state.actionMax()) {
                    if (state.actionKind == DownedState.ActionKind.REVIVE) {
                        reviveDowned(player);
                    } else {
                        killDowned(player);
                    }
                    return;
                }
                // While the action runs, the downed player and the actor both get its progress
                // every tick.
                syncTo(player, state.actorId);
            } else {
                // The old actor is saved before the fields are cleared so they can be told the
                // action ended.
                UUID oldActor = state.actorId;
                state.actionKind = DownedState.ActionKind.NONE;
                state.actorId = null;
                state.actionTicks = 0;
                syncTo(player, oldActor);
            }
        }

        if (!state.downed) return;

        // Bleed-out pauses while an action is running or someone is carrying the player. Otherwise
        // it loses one tick, and the player dies when it reaches zero.
        if (state.actionKind == DownedState.ActionKind.NONE && state.carrierId == null) {
            state.bleedoutTicks--;
            if (state.bleedoutTicks <= 0) {
                killDowned(player);
                return;
            }
        }

        ServerBossEvent bar = BOSS_BARS.get(player.getUUID());
        if (bar != null) {
            // If bleedoutTicks is half of MAX_BLEEDOUT_TICKS, progress is 0.5. Seconds round up:
            // 21 ticks gives (21+19)/20 = 2, and 20 ticks or 1 tick both give 1.
            bar.setProgress(Mth.clamp(state.bleedoutTicks / (float) DownedState.MAX_BLEEDOUT_TICKS, 0f, 1f));
            int secondsLeft = (state.bleedoutTicks + 19) / 20;
            bar.setName(Component.literal("DOWNED - " + secondsLeft + "s").withStyle(ChatFormatting.RED));
        }

        // Syncing every fifth tick keeps the client's countdown current when no action is running.
        // actorId is null then, so only the downed player receives it.
        if (player.tickCount % 5 == 0) {
            syncTo(player, state.actorId);
        }
    }

    /**
     * Starts a revive or a kill. It is ignored if the actor is downed, the target is not downed,
     * another action is already running, or the target is more than 4 blocks away. onPlayerTick
     * then advances the action's progress.
     */
    public static void startAction(ServerPlayer actor, ServerPlayer target, DownedState.ActionKind kind) {
        if (isDowned(actor)) return;
        DownedState state = target.getData(ModAttachments.DOWNED_STATE);
        if (!state.downed || state.actionKind != DownedState.ActionKind.NONE) return;
        if (actor.distanceToSqr(target) > 16.0) return;
        state.actionKind = kind;
        state.actorId = actor.getUUID();
        state.actionTicks = 0;
        syncTo(target, actor.getUUID());
    }

    /**
     * Only the actor who started the action can stop it. Calling equals on the actor's UUID also
     * copes with a null actorId.
     */
    public static void stopAction(ServerPlayer actor, ServerPlayer target) {
        DownedState state = target.getData(ModAttachments.DOWNED_STATE);
        if (!actor.getUUID().equals(state.actorId)) return;
        state.actionKind = DownedState.ActionKind.NONE;
        state.actorId = null;
        state.actionTicks = 0;
        syncTo(target, actor.getUUID());
    }

    /**
     * oldActor is read before reset clears actorId, so the reviver still gets the final sync. The
     * player's pose and speed return to normal, and health is set to 6, or to max health if that
     * is lower.
     */
    private static void reviveDowned(ServerPlayer player) {
        DownedState state = player.getData(ModAttachments.DOWNED_STATE);
        UUID oldActor = state.actorId;

        stopCarrying(player);
        state.reset();
        removeSlow(player);
        player.setForcedPose(null);
        player.setHealth(Math.min(6f, player.getMaxHealth()));
        removeBossBar(player);
        syncTo(player, oldActor);
    }

    /**
     * Does the same teardown as a revive but leaves health alone, because it is used when the
     * player is about to die and the lethal hit or killDowned sets the health.
     */
    private static void cleanupDownedState(ServerPlayer player) {
        DownedState state = player.getData(ModAttachments.DOWNED_STATE);
        UUID oldActor = state.actorId;

        stopCarrying(player);
        state.reset();
        removeSlow(player);
        player.setForcedPose(null);
        removeBossBar(player);
        syncTo(player, oldActor);
    }

    /**
     * Cleanup runs first, so the player is no longer downed when death is processed. The death
     * uses a generic damage source.
     */
    private static void killDowned(ServerPlayer player) {
        cleanupDownedState(player);
        player.setHealth(0f);
        player.die(player.damageSources().generic());
    }

    /**
     * Cancels all healing for a downed player, so their health changes only through damage or a
     * revive.
     */
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && isDowned(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * ADD_MULTIPLIED_TOTAL with -0.85 multiplies the final speed by 0.15, so a speed of 0.1
     * becomes 0.015. The jump modifier of -0.6 leaves 40% of jump strength. Transient modifiers
     * are not saved with the player.
     */
    private static void applySlow(ServerPlayer player) {
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null && speed.getModifier(SLOW_ID) == null) {
            speed.addTransientModifier(new AttributeModifier(SLOW_ID, -0.85, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        AttributeInstance jump = player.getAttribute(Attributes.JUMP_STRENGTH);
        if (jump != null && jump.getModifier(JUMP_ID) == null) {
            jump.addTransientModifier(new AttributeModifier(JUMP_ID, -0.6, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }

    /**
     * Removes the modifiers by id and has no effect if they are absent.
     */
    private static void removeSlow(ServerPlayer player) {
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            speed.removeModifier(SLOW_ID);
        }
        AttributeInstance jump = player.getAttribute(Attributes.JUMP_STRENGTH);
        if (jump != null) {
            jump.removeModifier(JUMP_ID);
        }
    }

    private static void clearHands(ServerPlayer player) {
        stashItem(player, InteractionHand.MAIN_HAND);
        stashItem(player, InteractionHand.OFF_HAND);
    }

    /**
     * The stack goes into the first empty slot of the main inventory that is not the selected
     * slot. If there is no such slot, it is dropped into the world.
     */
    private static void stashItem(ServerPlayer player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty()) return;
        player.setItemInHand(hand, ItemStack.EMPTY);
        // the main hand is the selected hotbar slot: put the stack in another free slot, not back in the hand
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.items.size(); slot++) {
            if (slot != inventory.selected && inventory.items.get(slot).isEmpty()) {
                inventory.items.set(slot, stack);
                return;
            }
        }
        player.drop(stack, false);
    }

    /**
     * isDowned works on both sides, so this handler and the ones below also cancel the interaction
     * on the client through the synced flag.
     */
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

    /**
     * Hits do not push a downed player.
     */
    @SubscribeEvent
    public static void onKnockback(LivingKnockBackEvent event) {
        if (event.getEntity() instanceof Player player && isDowned(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * On the client this returns the local player's synced flag, whichever player is passed in.
     */
    private static boolean isDowned(Player player) {
        if (player.level().isClientSide()) {
            return ClientDownedData.selfDowned;
        }
        return player.getData(ModAttachments.DOWNED_STATE).downed;
    }

    /**
     * Runs on the server only. A downed actor's clicks on entities are cancelled. Otherwise,
     * clicking another player tries a pickup, and on success the normal interaction is cancelled.
     * NOT_DOWNED stays silent, since clicking a player who is standing is common.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getLevel().isClientSide()) return;
        if (!(event.getEntity() instanceof ServerPlayer actor)) return;

        if (isDowned(actor)) {
            event.setCanceled(true);
            return;
        }

        if (!(event.getTarget() instanceof ServerPlayer target)) return;

        PickupResult result = tryPickup(actor, target);
        if (result == PickupResult.SUCCESS) {
            event.setCanceled(true);
            actor.sendSystemMessage(Component.literal(
                    "Picked up " + target.getName().getString()).withStyle(ChatFormatting.GRAY));
        } else if (result != PickupResult.NOT_DOWNED) {
            sendPickupFeedback(actor, result);
        }
    }

    @SubscribeEvent
    public static void onRightClickEmpty(PlayerInteractEvent.RightClickEmpty event) {
        // only the client sees this event: the server runs this handler when the PICKUP payload arrives
        if (event.getLevel().isClientSide()) {
            // The client forwards the click to the server as a PICKUP payload.
            PacketDistributor.sendToServer(new ActionPayload(ActionPayload.ActionType.PICKUP.ordinal(), -1));
            return;
        }
        // On the server this picks up the nearest downed player within reach, and failures stay
        // silent.
        if (!(event.getEntity() instanceof ServerPlayer actor)) return;
        // These checks repeat tryPickup's preconditions so the scan over every player is skipped
        // when a pickup cannot succeed.
        if (isDowned(actor) || isCarrying(actor)) return;
        if (!actor.getMainHandItem().isEmpty()) return;

        ServerPlayer target = findNearbyDowned(actor);
        if (target == null) return;

        PickupResult result = tryPickup(actor, target);
        if (result == PickupResult.SUCCESS) {
            actor.sendSystemMessage(Component.literal(
                    "Picked up " + target.getName().getString()).withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * On logout the bar is removed and anyone the player carries is set down. A player who is
     * still downed is killed rather than staying downed, and a carried player who is not downed is
     * released.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            removeBossBar(player);
            if (isCarrying(player)) {
                dropCarried(player);
            }
            DownedState state = player.getData(ModAttachments.DOWNED_STATE);
            if (state.downed) {
                killDowned(player);
            } else if (state.carrierId != null) {
                stopCarrying(player);
            }
        }
    }

    /**
     * Builds one payload from the target's state and sends it to the target. It also goes to
     * extraActorId when that is a different player who is online. The action kind is sent as an
     * ordinal, so the client must use the same enum order.
     */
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
            if (actor != null) PacketDistributor.sendToPlayer(actor, payload);
        }
    }
}
