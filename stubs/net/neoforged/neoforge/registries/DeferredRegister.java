// Stand-in for NeoForge 21.1's deferred registers (not NeoForge's code): the game cannot be fetched here.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceLocation registryKey;
    private final String namespace;
    private boolean registered;

    private DeferredRegister(ResourceLocation registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceLocation registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    /** A holder that makes its value on first read, and throws while the register is not on a mod bus. */
    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace, name);
        return new Supplier<>() {
            private I value;

            @Override
            public I get() {
                if (!registered) throw new IllegalStateException("Registry object not present in " + registryKey + ": " + id);
                if (value == null) value = factory.get();
                return value;
            }
        };
    }

    /** The stand-in has no registry phase: the entries are bound at once. */
    public void register(IEventBus bus) {
        registered = true;
    }
}
