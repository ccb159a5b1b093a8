// Stand-in for NeoForge 21.1's cancellable events (not NeoForge's code): the game cannot be fetched here.
package net.neoforged.bus.api;

public interface ICancellableEvent {
    default void setCanceled(boolean canceled) {
        ((Event) this).canceled = canceled;
    }

    default boolean isCanceled() {
        return ((Event) this).canceled;
    }
}
