/*
 * Has one test for each job of the mod, each checked through what the game shows. The jobs covered
 * are state and payload wiring, key and HUD registration, knockdown instead of death, bleed-out on
 * the boss bar, hold-to-revive and hold-to-execute with HUD progress, carrying, actions blocked
 * while downed, the client heartbeat and gray screen, and logout. Each test builds its scene with
 * the GameTest helpers and moves time with tick. The tick counts asserted here therefore pin the
 * mod's timings.
 */
package com.dalmezo.downed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import com.dalmezo.downed.client.ClientDownedData;
import com.dalmezo.downed.client.ModKeyMappings;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

/** One test for each job in JOBS.md. */
class JobsTest extends GameTest {

    @Test
    void modStartAttachesStateAndJoinsPayloadsAndHandlers() {
        ServerPlayer alex = join("Alex", 0);
        ServerPlayer steve = join("Steve", 1);
        // Each player must get its own state object. If they shared one, downing Alex would also
        // down Steve.
        assertNotSame(state(alex), state(steve));
        playAs(alex);
        down(alex);
        assertTrue(state(alex).downed);
        assertFalse(state(steve).downed);
        // No tick has run yet, so the client learns of the downing as soon as the damage lands.
        assertTrue(ClientDownedData.selfDowned);
        press(ModKeyMappings.PICKUP_DROP);
        // The server's refusal appears in Alex's chat. This shows the key press reached the server
        // through the action payload and was handled there.
        assertEquals("No one downed nearby to pick up", last(alex));
    }

    @Test
    void clientStartRegistersKeysHudLayerAndTick() throws IOException {
        KeyMapping[] keys = mc.options.keyMappings;
        assertEquals(List.of("key.downed.revive", "key.downed.execute", "key.downed.pickup_drop"),
                Arrays.stream(keys).map(KeyMapping::getName).toList());
        // These are the GLFW codes for comma, period and semicolon.
        assertEquals(List.of(44, 46, 59), Arrays.stream(keys).map(key -> key.getKey().value()).toList());
        // getResourceAsStream returns null if the file is missing, and the read would then throw
        // NullPointerException.
        try (InputStream lang = getClass().getResourceAsStream("/assets/downed/lang/en_us.json")) {
            String text = new String(lang.readAllBytes(), StandardCharsets.UTF_8);
            for (KeyMapping key : keys) {
                assertEquals("key.categories.downed", key.getCategory());
                assertTrue(text.contains("\"" + key.getName() + "\""), key.getName());
            }
            assertTrue(text.contains("\"key.categories.downed\""));
        }
        // With nobody downed and no action running, the HUD layer draws nothing.
        assertEquals(List.of(), frame().drawn);

        steveFacesDownedAlex();
        ModKeyMappings.REVIVE.setDown(true);
        // A single client tick with no server tick is enough for the server state to show REVIVE.
        mc.tick();
        assertEquals(DownedState.ActionKind.REVIVE, state(alex).actionKind);
        assertTrue(frame().drawn.contains("text \"Reviving... 0%\" #9BFF9B"));
    }

    @Test
    void knockdownDownsInsteadOfKilling() {
        ServerPlayer alex = join("Alex", 0);
        ServerPlayer near = join("Near", 120);
        ServerPlayer far = join("Far", 130);
        ItemStack sword = new ItemStack("diamond_sword", 1);
        ItemStack shield = new ItemStack("shield", 1);
        alex.setItemInHand(InteractionHand.MAIN_HAND, sword);
        alex.setItemInHand(InteractionHand.OFF_HAND, shield);

        // The test expects 14 health afterwards. Speed is 0.1 × 0.15 = 0.015 and jump strength is
        // 0.42 × 0.4 = 0.168.
        alex.hurt(new DamageSource(DamageTypes.GENERIC), 25f);

        assertTrue(alex.isAlive());
        assertEquals(14f, alex.getHealth());
        assertEquals(0.1 * 0.15, alex.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
        assertEquals(0.42 * 0.4, alex.getAttribute(Attributes.JUMP_STRENGTH).getValue(), 1e-9);
        assertEquals(Pose.SWIMMING, alex.getForcedPose());
        assertTrue(alex.getMainHandItem().isEmpty());
        assertTrue(alex.getItemInHand(InteractionHand.OFF_HAND).isEmpty());
        // Both held items move into the inventory, the sword into slot 1 and the shield into slot
        // 2.
        assertEquals(List.of(sword, shield), alex.getInventory().items.subList(1, 3));
        ServerBossEvent bar = alex.bossEvents.iterator().next();
        assertEquals("DOWNED - 60s", bar.getName().getString());
        assertEquals(BossEvent.BossBarColor.RED, bar.getColor());
        // Near, at 120 blocks, hears the broadcast and Far, at 130 blocks, does not, so the reach
        // lies between those two distances.
        assertTrue(near.chat.contains("Alex has been downed!"));
        assertFalse(far.chat.contains("Alex has been downed!"));
    }

    @Test
    void bleedOutCountsDownOnTheBossBarThenKills() {
        ServerPlayer alex = join("Alex", 0);
        down(alex);
        tick(20);
        ServerBossEvent bar = alex.bossEvents.iterator().next();
        assertEquals("DOWNED - 59s", bar.getName().getString());
        // 20 ticks is one second. 1180 of 1200 ticks remain, and the title rounds this to 59s.
        assertEquals(1180 / 1200f, bar.getProgress(), 1e-6);
        // 20 + 1179 = 1199 ticks still leaves Alex alive. Death comes exactly on tick 1200.
        tick(1179);
        assertTrue(alex.isAlive());
        tick(1);
        assertFalse(alex.isAlive());
        assertFalse(state(alex).downed);
        assertTrue(alex.bossEvents.isEmpty());
    }

    @Test
    void holdingReviveRevivesAfter140Ticks() {
        steveFacesDownedAlex();
        ModKeyMappings.REVIVE.setDown(true);
        tick(70);
        // 70 of 140 ticks is 50%, which fills 91 of the bar's 182 pixels.
        assertTrue(frame().drawn.containsAll(List.of("text \"Reviving... 50%\" #9BFF9B",
                "sprite minecraft:hud/experience_bar_progress 91x5 of 182x5")));
        // 70 + 69 = 139 ticks still leaves Alex downed. The revive lands on tick 140.
        tick(69);
        assertTrue(state(alex).downed);
        tick(1);
        assertFalse(state(alex).downed);
        assertEquals(6f, alex.getHealth());
        assertNull(alex.getForcedPose());
        assertEquals(0.1, alex.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1e-9);
        assertTrue(alex.bossEvents.isEmpty());
        // Once the revive is done, the HUD layer draws nothing again.
        assertEquals(List.of(), frame().drawn);
    }

    @Test
    void holdingExecuteKillsAfter100Ticks() {
        steveFacesDownedAlex();
        ModKeyMappings.EXECUTE.setDown(true);
        tick(50);
        // 50 of 100 ticks is also 50%, but executing uses an orange colour and the notched
        // boss-bar sprite.
        assertTrue(frame().drawn.containsAll(List.of("text \"Executing... 50%\" #CC6600",
                "sprite minecraft:boss_bar/notched_10_progress 91x5 of 182x5")));
        tick(49);
        assertTrue(alex.isAlive());
        tick(1);
        assertFalse(alex.isAlive());
        assertTrue(alex.bossEvents.isEmpty());
    }

    @Test
    void pickupCarriesAboveTheHeadAndSetsDown() {
        steveFacesDownedAlex();
        press(ModKeyMappings.PICKUP_DROP);
        assertEquals("Picked up Alex", last(steve));
        // The carrier moves to (10, 70, 5). Alex follows at the same x and z, 1.8 + 0.05 above the
        // carrier's feet.
        steve.setPos(10, 70, 5);
        tick(100);
        assertEquals(10.0, alex.getX());
        assertEquals(70 + 1.8 + 0.05, alex.getY(), 1e-6);
        assertEquals(5.0, alex.getZ());
        // Alex's bleed-out stays at 1200 after 100 ticks of being carried.
        assertEquals(1200, state(alex).bleedoutTicks);
        press(ModKeyMappings.PICKUP_DROP);
        assertEquals("Set Alex down", last(steve));
        assertNull(state(alex).carrierId);

        // Right-clicking the downed player also picks them up. The event is cancelled, so the
        // usual interaction doesn't run.
        ICancellableEvent click = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(steve, alex));
        assertTrue(click.isCanceled());
        assertEquals("Picked up Alex", last(steve));
        assertEquals(steve.getUUID(), state(alex).carrierId);

        // The key sets Alex down. Then an empty-hand right click while still aiming at him picks
        // him up again.
        press(ModKeyMappings.PICKUP_DROP);
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(mc.player, InteractionHand.MAIN_HAND));
        assertEquals("Picked up Alex", last(steve));
    }

    @Test
    void downedPlayerCannotInteractAttackHealOrBeKnockedBack() {
        ServerPlayer alex = join("Alex", 0);
        ServerPlayer steve = join("Steve", 1);
        down(alex);
        for (ICancellableEvent event : List.of(new PlayerInteractEvent.RightClickBlock(alex),
                new PlayerInteractEvent.RightClickItem(alex), new PlayerInteractEvent.LeftClickBlock(alex),
                new PlayerInteractEvent.EntityInteractSpecific(alex),
                new PlayerInteractEvent.EntityInteract(alex, steve), new AttackEntityEvent(alex),
                new LivingKnockBackEvent(alex))) {
            // Every one of these events is cancelled when it comes from, or targets, the downed
            // player.
            NeoForge.EVENT_BUS.post((Event) event);
            assertTrue(event.isCanceled(), event.getClass().getSimpleName());
        }
        // The same attack from a standing player goes through.
        assertFalse(NeoForge.EVENT_BUS.post(new AttackEntityEvent(steve)).isCanceled());

        // A hit from a downed attacker does no damage, and healing a downed player leaves their
        // health unchanged.
        steve.hurt(new DamageSource(DamageTypes.PLAYER_ATTACK, alex, alex), 5f);
        assertEquals(20f, steve.getHealth());
        alex.heal(4f);
        assertEquals(14f, alex.getHealth());
    }

    @Test
    void downedClientSwimsGraysOutAndHearsTheHeartbeat() {
        ServerPlayer alex = join("Alex", 0);
        playAs(alex);
        List<ClientLevel.PlayedSound> sounds = mc.level.sounds;
        down(alex);
        assertEquals(Pose.SWIMMING, mc.player.getForcedPose());
        tick(1);
        // One tick after the downing, the gray post effect is active.
        PostChain effect = mc.gameRenderer.currentEffect();
        assertEquals("downed:shaders/post/grayscale.json", effect.getName());
        float early = effect.uniforms.get("Intensity");
        assertEquals(SoundEvents.WARDEN_HEARTBEAT, sounds.get(0).sound());
        // This counts the beats in the first 300 ticks. The next checks compare them with ticks
        // 900 to 1199, which must have more beats, a louder last beat and a stronger gray.
        tick(299);
        int earlyBeats = sounds.size();
        tick(600);
        int before = sounds.size();
        tick(299);
        assertTrue(sounds.size() - before > earlyBeats, "faster");
        assertTrue(sounds.get(sounds.size() - 1).volume() > sounds.get(0).volume(), "louder");
        assertTrue(effect.uniforms.get("Intensity") > early);

        // Tick 1200 ends the bleed-out. Within 40 ticks after that, the effect is cleared and no
        // more beats play.
        tick(1);
        assertFalse(alex.isAlive());
        assertNull(mc.player.getForcedPose());
        int beats = sounds.size();
        tick(40);
        assertNull(mc.gameRenderer.currentEffect());
        assertEquals(beats, sounds.size());
    }

    @Test
    void logoutKillsTheDownedAndFreesTheCarried() {
        ServerPlayer alex = join("Alex", 0);
        ServerPlayer steve = join("Steve", 1);
        ServerPlayer carrier = join("Carrier", 2);
        down(alex);
        down(steve);
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(carrier, steve));
        assertEquals(carrier.getUUID(), state(steve).carrierId);

        // Logging out while downed kills the player.
        server.getPlayerList().remove(alex);
        assertFalse(alex.isAlive());
        assertTrue(alex.bossEvents.isEmpty());

        // When the carrier logs out, the carried player is freed and bleed-out resumes: 1200
        // becomes 1199 after one tick.
        server.getPlayerList().remove(carrier);
        assertNull(state(steve).carrierId);
        tick(1);
        assertEquals(1199, state(steve).bleedoutTicks);
    }
}
