/*
 * Tests the rules and error paths the jobs depend on. These cover who can be downed, the damage
 * grace period, when bleed-out pauses, what stops a running action, what a downed player can't do,
 * why a pickup is refused, what happens to items and the carried player on knockdown, and how an
 * action number outside the enum is handled. Scenes come from the GameTest helpers, and each
 * assertion checks a count, state or chat line.
 */
package com.dalmezo.downed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.dalmezo.downed.DownedState.ActionKind;
import com.dalmezo.downed.client.ModKeyMappings;
import com.dalmezo.downed.network.ActionPayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The rules and error paths the jobs rest on. */
class RulesTest extends GameTest {

    @Test
    void creativeSpectatorAndVoidDamageAreNotDowned() {
        ServerPlayer creative = join("Creative", 0);
        creative.setGameMode(GameType.CREATIVE);
        ServerPlayer spectator = join("Spectator", 0);
        spectator.setGameMode(GameType.SPECTATOR);
        ServerPlayer fallen = join("Fallen", 0);
        down(creative);
        down(spectator);
        fallen.hurt(new DamageSource(DamageTypes.FELL_OUT_OF_WORLD), 100f);
        for (ServerPlayer player : List.of(creative, spectator, fallen)) {
            assertFalse(state(player).downed, player.getGameProfile().getName());
        }
        assertFalse(fallen.isAlive());
    }

    @Test
    void damageIsIgnoredForFortyTicksThenLethalDamageKills() {
        ServerPlayer alex = join("Alex", 0);
        down(alex);
        // At 39 ticks after the downing, even 100 damage is ignored and health stays at 14.
        tick(39);
        alex.hurt(new DamageSource(DamageTypes.GENERIC), 100f);
        assertEquals(14f, alex.getHealth());
        // From tick 40, damage counts: 4 damage takes Alex to 10 and he stays downed. A further 10
        // damage reaches 0 and kills him.
        tick(1);
        alex.hurt(new DamageSource(DamageTypes.GENERIC), 4f);
        assertEquals(10f, alex.getHealth());
        assertTrue(state(alex).downed);
        alex.hurt(new DamageSource(DamageTypes.GENERIC), 10f);
        assertFalse(alex.isAlive());
        assertFalse(state(alex).downed);
        assertTrue(alex.bossEvents.isEmpty());
    }

    @Test
    void bleedOutPausesWhileCarriedAndWhileAnActionRuns() {
        steveFacesDownedAlex();
        press(ModKeyMappings.PICKUP_DROP);
        // Being carried for 50 ticks and a 50-tick execute both leave bleed-out at 1200.
        tick(50);
        assertEquals(1200, state(alex).bleedoutTicks);
        press(ModKeyMappings.PICKUP_DROP);
        ModKeyMappings.EXECUTE.setDown(true);
        tick(50);
        assertEquals(1200, state(alex).bleedoutTicks);
        ModKeyMappings.EXECUTE.setDown(false);
        // With no action running, bleed-out drops one per tick, so 10 ticks take it to 1190.
        tick(10);
        assertEquals(1190, state(alex).bleedoutTicks);
    }

    @Test
    void anActionStopsOnReleaseOutOfRangeOrWhenTheActorDies() {
        steveFacesDownedAlex();
        ModKeyMappings.REVIVE.setDown(true);
        tick(20);
        ModKeyMappings.REVIVE.setDown(false);
        // Releasing the key ends the action within one tick and clears the HUD.
        tick(1);
        assertEquals(ActionKind.NONE, state(alex).actionKind);
        assertEquals(List.of(), frame().drawn);

        ModKeyMappings.REVIVE.setDown(true);
        tick(20);
        // At 4.1 blocks the action stops, while at 2 blocks it runs, so the range lies between
        // those distances.
        steve.setPos(4.1, 64, 0);
        tick(1);
        assertEquals(ActionKind.NONE, state(alex).actionKind);

        ModKeyMappings.REVIVE.setDown(false);
        tick(1);
        steve.setPos(2, 64, 0);
        ModKeyMappings.REVIVE.setDown(true);
        tick(20);
        assertEquals(ActionKind.REVIVE, state(alex).actionKind);
        // The actor's death stops the action, but the target stays downed.
        steve.die(steve.damageSources().generic());
        tick(1);
        assertEquals(ActionKind.NONE, state(alex).actionKind);
        assertTrue(state(alex).downed);
    }

    @Test
    void aDownedPlayerCannotReviveExecuteOrPickUp() {
        steveFacesDownedAlex();
        ModKeyMappings.REVIVE.setDown(true);
        tick(20);
        // Downing the reviver cancels the revive they were holding.
        down(steve);
        tick(1);
        assertEquals(ActionKind.NONE, state(alex).actionKind);
        ModKeyMappings.REVIVE.setDown(false);
        tick(1);
        // While downed, neither key can start an action.
        for (KeyMapping key : List.of(ModKeyMappings.REVIVE, ModKeyMappings.EXECUTE)) {
            key.setDown(true);
            tick(1);
            assertEquals(ActionKind.NONE, state(alex).actionKind, key.getName());
            key.setDown(false);
        }
        press(ModKeyMappings.PICKUP_DROP);
        assertEquals("You can't pick anyone up while downed", last(steve));
        assertNull(state(alex).carrierId);
    }

    @Test
    void eachPickupRefusalSaysWhy() {
        ServerPlayer alex = join("Alex", 0);
        ServerPlayer steve = join("Steve", 2);
        ServerPlayer other = join("Other", 3);
        ServerPlayer dave = join("Dave", 10);
        playAs(steve);
        // With nobody downed anywhere, the key gives the first refusal.
        press(ModKeyMappings.PICKUP_DROP);
        assertEquals("No one downed nearby to pick up", last(steve));

        down(alex);
        down(dave);
        steve.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack("torch", 1));
        press(ModKeyMappings.PICKUP_DROP);
        // The main hand must be empty. The torch blocks the pickup even though Alex is downed 2
        // blocks away.
        assertEquals("Your hand needs to be empty to pick someone up", last(steve));
        steve.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);

        // Other picks up Alex first, so Steve's attempt is refused. Other then can't take Dave as
        // well.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(other, alex));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(steve, alex));
        assertEquals("Someone else is already carrying them", last(steve));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(other, dave));
        assertEquals("You're already carrying someone", last(other));
        // Dave is 8 blocks from Steve, so Steve's pickup is refused as too far.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(steve, dave));
        assertEquals("Too far away to pick them up", last(steve));
    }

    @Test
    void knockdownDropsWhatTheInventoryCannotHoldAndSetsTheCarriedDown() {
        steveFacesDownedAlex();
        ItemStack torch = new ItemStack("torch", 1);
        // Slots 1 to 35 are filled with full stacks and slot 0 is left empty, so the pickup below
        // still succeeds.
        for (int slot = 1; slot < 36; slot++) steve.getInventory().items.set(slot, new ItemStack("dirt", 64));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(steve, alex));
        assertEquals(steve.getUUID(), state(alex).carrierId);
        steve.setItemInHand(InteractionHand.OFF_HAND, torch);
        down(steve);
        // With no free slot left, the off-hand torch is dropped.
        assertEquals(List.of(torch), steve.dropped);
        assertNull(state(alex).carrierId);
        // The set-down notice is followed by one more chat line, so it is second from last.
        assertEquals("Set Alex down", steve.chat.get(steve.chat.size() - 2));
    }

    @Test
    void anActionNumberOutsideTheEnumIsIgnored() {
        steveFacesDownedAlex();
        // values().length is one past the last ordinal and -1 is below the first. Neither changes
        // any state, and Steve's chat still holds only the knockdown broadcast.
        PacketDistributor.sendToServer(new ActionPayload(ActionPayload.ActionType.values().length, alex.getId()));
        PacketDistributor.sendToServer(new ActionPayload(-1, alex.getId()));
        assertEquals(ActionKind.NONE, state(alex).actionKind);
        assertNull(state(alex).carrierId);
        assertEquals(List.of("Alex has been downed!"), steve.chat);
    }
}
