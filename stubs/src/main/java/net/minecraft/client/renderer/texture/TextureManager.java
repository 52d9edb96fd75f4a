// Stand-in for Minecraft's TextureManager: textures by location, loaded from the resources
// the first time they are asked for, and released (closed and forgotten) on request.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();
    private final ResourceManager resourceManager;

    public TextureManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public void register(ResourceLocation location, AbstractTexture texture) {
        AbstractTexture old = byPath.put(location, texture);
        if (old != null && old != texture) {
            old.close();
        }
    }

    public void release(ResourceLocation location) {
        AbstractTexture texture = byPath.remove(location);
        if (texture != null) {
            texture.close();
        }
    }

    public AbstractTexture getTexture(ResourceLocation location) {
        return byPath.computeIfAbsent(location, loc -> {
            SimpleTexture texture = new SimpleTexture(loc);
            // A failed load keeps the empty texture under this location, where Minecraft
            // substitutes its missing-texture placeholder.
            texture.load(resourceManager);
            return texture;
        });
    }
}
