// Stand-in for Minecraft's RegistryAccess: the registries a level or server can see.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public RegistryAccess add(Registry<?> registry) {
        registries.put(registry.key(), registry);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return Optional.ofNullable((HolderLookup.RegistryLookup<T>) registries.get(registryKey));
    }
}
