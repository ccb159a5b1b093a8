package com.dalmezo.downed.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers the mod's two payloads: actions from clients, state syncs to clients. */
public class ModPayloads {

    public static void register(RegisterPayloadHandlersEvent event) {
        // Bump this version when a payload's format changes; peers registering a different version
        // cannot connect.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(ActionPayload.TYPE, ActionPayload.STREAM_CODEC, ServerPayloadHandler::handleAction);
        registrar.playToClient(SyncPayload.TYPE, SyncPayload.STREAM_CODEC, ClientPayloadHandler::handleSync);
    }
}
