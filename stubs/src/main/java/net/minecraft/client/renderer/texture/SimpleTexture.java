// Stand-in for Minecraft's SimpleTexture: a texture read from a resource PNG.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.InputStream;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class SimpleTexture extends AbstractTexture {
    private final ResourceLocation location;

    public SimpleTexture(ResourceLocation location) {
        this.location = location;
    }

    /** Uploads the PNG; a missing or unreadable file leaves the texture empty. */
    public void load(ResourceManager resources) {
        Optional<Resource> resource = resources.getResource(location);
        if (resource.isEmpty()) return;
        try (InputStream stream = resource.get().open()) {
            NativeImage image = NativeImage.read(stream);
            bind();
            // No storage is prepared and the PNG's blur and clamp metadata are ignored, unlike
            // Minecraft's SimpleTexture.
            image.upload(0, 0, 0, false);
            image.close();
        } catch (Exception e) {
            org.slf4j.LoggerFactory.getLogger(SimpleTexture.class).warn("Failed to load texture: {}", location, e);
        }
    }
}
