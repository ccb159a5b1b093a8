/*
 * Mod entry point: the constructor registers the downed-state attachment type and the payload
 * listener on the mod bus, then subscribes DownedEvents to the game-wide NeoForge event bus.
 */
package com.dalmezo.downed;

import com.dalmezo.downed.network.ModPayloads;
import com.dalmezo.downed.server.DownedEvents;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(Downed.MODID)
public class Downed {
    public static final String MODID = "downed";

    public Downed(IEventBus modEventBus, ModContainer modContainer) {
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);
        modEventBus.addListener(ModPayloads::register);
        NeoForge.EVENT_BUS.register(DownedEvents.class);
    }
}
