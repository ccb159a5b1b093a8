// Stand-in for NeoForge 21.1's payload registration event (not NeoForge's code): the game cannot be fetched here.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /** One game in one process: no other side to compare the version with. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
