// Stand-in for Minecraft's AbstractTexture: a texture id, allocated on first use.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.GlStateManager;

public abstract class AbstractTexture implements AutoCloseable {
    protected int id = -1;

    public int getId() {
        if (id == -1) id = GlStateManager._genTexture();
        return id;
    }

    public void bind() {
        GlStateManager._bindTexture(getId());
    }

    /** Sampling is GPU state: nothing kept. */
    public void setFilter(boolean blur, boolean mipmap) {
    }

    /**
     * Deletes at once on any thread, while Minecraft defers deletion to the render thread when
     * called from elsewhere.
     */
    public void releaseId() {
        if (id != -1) {
            GlStateManager._deleteTexture(id);
            id = -1;
        }
    }

    @Override
    public void close() {
        releaseId();
    }
}
