/*
 * Base class for the mod's tests, which plays the game's part. A static block loads the mod once
 * and the single shared client is reused by every test. Each test instance gets its own server.
 * Before each test the client is pointed at that server with no player, target or downed HUD
 * state. After each test every key is released. Helpers build a scene in order: join players,
 * choose whom the client plays and looks at, down someone, then step ticks.
 */
package com.dalmezo.downed;

import java.util.UUID;

import com.dalmezo.downed.client.ClientDownedData;
import com.dalmezo.downed.client.DownedClient;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.EventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Plays the game's part: loads the mod once, as the example does, and gives each test a new server and client. */
abstract class GameTest {
    static final Minecraft mc = Minecraft.getInstance();

    static {
        // This block runs once when the class loads, so the registered keys and the global-bus
        // listeners are shared by every test.
        EventBus modBus = new EventBus();
        new Downed(modBus, new ModContainer());
        new DownedClient(modBus);
        // The registration events must be posted after the two constructors above have added their
        // listeners.
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(mc.options));
        modBus.post(new RegisterGuiLayersEvent(mc.gui.layers));
    }

    /**
     * JUnit creates a new instance for each test method, so each test gets a new server and new
     * players.
     */
    final MinecraftServer server = new MinecraftServer();
    ServerPlayer alex;
    ServerPlayer steve;

    @BeforeEach
    void connectClient() {
        mc.singleplayerServer = server;
        mc.level = new ClientLevel();
        // The client and ClientDownedData are static and shared, so leftovers from an earlier test
        // are cleared here.
        mc.player = null;
        mc.hitResult = null;
        ClientDownedData.selfDowned = false;
        ClientDownedData.actionKind = 0;
    }

    @AfterEach
    void releaseKeys() {
        // The key objects are shared statics, so a key left held would carry over into the next
        // test.
        for (KeyMapping key : mc.options.keyMappings) key.setDown(false);
        // One client tick lets the release take effect, but only when a test set a player.
        if (mc.player != null) mc.tick();
    }

    /** Alex is downed at x 0; the local client plays Steve, 2 blocks away, looking at him. */
    void steveFacesDownedAlex() {
        alex = join("Alex", 0);
        steve = join("Steve", 2);
        playAs(steve);
        lookAt(alex);
        down(alex);
    }

    ServerPlayer join(String name, double x) {
        ServerPlayer player = new ServerPlayer(server.overworld(), new GameProfile(UUID.randomUUID(), name));
        // Every player stands at y 64 and z 0, so the distance between two players is just the gap
        // in x. For example, x 0 and x 2 are 2 blocks apart.
        player.setPos(x, 64, 0);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    void playAs(ServerPlayer player) {
        mc.player = new LocalPlayer(mc.level, player.getGameProfile());
        // The client copy takes the server player's id, so an entity id means the same player on
        // both sides.
        mc.player.setId(player.getId());
    }

    void lookAt(ServerPlayer player) {
        RemotePlayer seen = new RemotePlayer(mc.level, player.getGameProfile());
        seen.setId(player.getId());
        // This sets what the client is aiming at. Only the copied id ties the target to the server
        // player.
        mc.hitResult = new EntityHitResult(seen);
    }

    void tick(int ticks) {
        // Each step runs the client tick before the server tick, the same order the example loop
        // uses.
        for (int i = 0; i < ticks; i++) {
            mc.tick();
            server.tickServer();
        }
    }

    /**
     * The key is held for one client tick and then released for one, giving the mod a single press
     * and release.
     */
    static void press(KeyMapping key) {
        key.setDown(true);
        mc.tick();
        key.setDown(false);
        mc.tick();
    }

    static GuiGraphics frame() {
        GuiGraphics graphics = new GuiGraphics(427, 240);
        mc.gui.render(graphics, DeltaTracker.ZERO);
        return graphics;
    }

    static String last(ServerPlayer player) {
        // This throws IndexOutOfBoundsException if the player has no chat lines yet.
        return player.chat.get(player.chat.size() - 1);
    }

    static void down(ServerPlayer player) {
        // 100 damage is far more than the 20 health a new player has.
        player.hurt(new DamageSource(DamageTypes.GENERIC), 100f);
    }

    static DownedState state(ServerPlayer player) {
        return player.getData(ModAttachments.DOWNED_STATE);
    }
}
