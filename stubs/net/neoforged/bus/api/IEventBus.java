// Stand-in for NeoForge 21.1's event bus interface (not NeoForge's code): the game cannot be fetched here.
package net.neoforged.bus.api;

import java.io.Serializable;
import java.util.function.Consumer;

public interface IEventBus {
    /** A listener whose event type the stand-in reads from its serialized form, as the real bus reads it from the lambda. */
    interface Listener<T extends Event> extends Consumer<T>, Serializable { }

    /** Subscribes the static {@link SubscribeEvent} methods of a class. */
    void register(Object target);

    <T extends Event> void addListener(Listener<T> listener);

    <T extends Event> T post(T event);
}
