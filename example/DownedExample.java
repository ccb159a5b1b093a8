// Plays the game's part for one short scene: Alex is downed and Steve, the local client, revives him.
// The game itself is the stand-in under stubs/; run after the build: java -cp target/classes example/DownedExample.java
import java.util.UUID;

import com.dalmezo.downed.Downed;
import com.dalmezo.downed.client.DownedClient;
import com.dalmezo.downed.client.ModKeyMappings;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.DeltaTracker;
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

public class DownedExample {
    public static void main(String[] args) {
        // Load the mod as the game does: its @Mod classes on a new mod bus, then the registration events.
        Minecraft mc = Minecraft.getInstance();
        // The constructors only add listeners to modBus, so they must run before the registration
        // events are posted; posted earlier, the events reach no one and nothing registers.
        EventBus modBus = new EventBus();
        new Downed(modBus, new ModContainer());
        new DownedClient(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent(mc.options));
        modBus.post(new RegisterGuiLayersEvent(mc.gui.layers));

        // Two players on a server; the local client plays Steve, two blocks from Alex, and looks at him.
        MinecraftServer server = new MinecraftServer();
        ServerPlayer alex = join(server, "Alex", 0);
        ServerPlayer steve = join(server, "Steve", 2);
        mc.singleplayerServer = server;
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level, steve.getGameProfile());
        // Client and server players are separate objects here, and a matching entity id is what
        // ties each client copy to its server player.
        mc.player.setId(steve.getId());
        RemotePlayer alexSeen = new RemotePlayer(mc.level, alex.getGameProfile());
        // The action sent to the server names its target by entity id, so the client's view of
        // Alex must carry Alex's server id.
        alexSeen.setId(alex.getId());
        mc.hitResult = new EntityHitResult(alexSeen);

        // 30 damage is lethal, so Alex is downed instead of killed and gets a bleed-out boss bar.
        alex.hurt(new DamageSource(DamageTypes.GENERIC), 30f);
        System.out.println("Alex's boss bar: " + alex.bossEvents.iterator().next().getName().getString());

        // Steve holds REVIVE through client and server ticks until Alex's boss bar is gone.
        ModKeyMappings.REVIVE.setDown(true);
        int tick = 0;
        // A revive takes 140 ticks, so the loop should end there; the 200 cap only stops an
        // endless loop if it never completes.
        while (!alex.bossEvents.isEmpty() && tick < 200) {
            tick++;
            mc.tick();
            server.tickServer();
            // Tick 70 is halfway through the 140-tick revive, so the HUD shows 50%.
            if (tick == 70) {
                GuiGraphics frame = new GuiGraphics(427, 240);
                mc.gui.render(frame, DeltaTracker.ZERO);
                System.out.println("Steve's HUD at tick 70:");
                frame.drawn.forEach(line -> System.out.println("  " + line));
            }
        }
        ModKeyMappings.REVIVE.setDown(false);
        // One more client tick is needed for the release to be seen.
        mc.tick();
        System.out.println("Revived after " + tick + " ticks");

        System.out.println("Alex's chat:");
        alex.chat.forEach(line -> System.out.println("  " + line));
        System.out.println("Steve's chat:");
        steve.chat.forEach(line -> System.out.println("  " + line));
        System.out.println("Alex's boss bars left: " + alex.bossEvents.size());
        System.out.println("Health: Alex " + alex.getHealth() + ", Steve " + steve.getHealth());
    }

    private static ServerPlayer join(MinecraftServer server, String name, double x) {
        ServerPlayer player = new ServerPlayer(server.overworld(), new GameProfile(UUID.randomUUID(), name));
        player.setPos(x, 64, 0);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }
}
