// Stand-in for NeoForge's DeferredRegister: entries collected now, registered when the RegisterEvent
// for their registry reaches the bus it is attached to.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

public final class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<Identifier, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        return new DeferredRegister<>(registryKey, namespace);
    }

    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> supplier) {
        // A repeated name overwrites the earlier entry here, whereas NeoForge throws.
        entries.put(Identifier.fromNamespaceAndPath(namespace, name), supplier);
        // Each get reruns the factory, whereas NeoForge's holder returns the registered object.
        return supplier::get;
    }

    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, event -> event.register(registryKey,
                helper -> entries.forEach((id, supplier) -> helper.register(ResourceKey.create(registryKey, id), supplier.get()))));
    }
}
