// Stand-in for Architectury's DeferredRegister: entries queued per mod, registered on register().
package dev.architectury.registry.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredRegister<T> {
    private final String modId;
    private final Registry<T> registry;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(String modId, Registry<T> registry) {
        this.modId = modId;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, (Registry<T>) BuiltInRegistries.REGISTRY.get(key.location()));
    }

    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) {
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(modId, id);
        entries.put(location, supplier);
        return new RegistrySupplier<>(registry, location);
    }

    /**
     * Registers queued entries immediately on each call, while Architectury waits for the
     * platform's registry event and throws on a second call.
     */
    public void register() {
        entries.forEach((id, supplier) -> Registry.register(registry, id, supplier.get()));
    }
}
