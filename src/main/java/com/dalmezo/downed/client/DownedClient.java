/*
 * Sets up the client side of the mod. Building this client-only entry with the mod bus adds
 * listeners for key-mapping and HUD-layer registration to that bus, and a per-tick hook to the
 * game-wide bus. Nothing is registered until the host posts those events; after that, each client
 * tick calls ClientActionHandler.tick.
 */
package com.dalmezo.downed.client;

import com.dalmezo.downed.Downed;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = Downed.MODID, dist = Dist.CLIENT)
public class DownedClient {

    /**
     * The constructor only adds listeners, so the host must post the registration events on this
     * same bus afterwards.
     */
    public DownedClient(IEventBus modEventBus) {
        modEventBus.addListener(DownedClient::registerKeyMappings);
        modEventBus.addListener(DownedClient::registerGuiLayers);
        // This listener goes on the game-wide bus rather than the mod bus, because that is where
        // client tick events are posted.
        NeoForge.EVENT_BUS.addListener(DownedClient::onClientTick);
    }

    private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // JobsTest expects the three keys in exactly this order in mc.options.keyMappings.
        event.register(ModKeyMappings.REVIVE);
        event.register(ModKeyMappings.EXECUTE);
        event.register(ModKeyMappings.PICKUP_DROP);
    }

    private static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // The layer is drawn above every other HUD layer, under the mod's namespace.
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath(Downed.MODID, "downed_hud"), DownedHud::render);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        ClientActionHandler.tick();
    }
}
