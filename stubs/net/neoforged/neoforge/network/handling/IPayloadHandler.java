// Stand-in for NeoForge 21.1's payload handlers (not NeoForge's code): the game cannot be fetched here.
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
