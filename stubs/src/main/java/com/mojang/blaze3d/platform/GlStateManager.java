// Stand-in for Blaze3D's GlStateManager. There is no GPU here: texture ids name in-memory
// images (what was last uploaded to them), and the bound id is kept.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class GlStateManager {
    private static final Map<Integer, NativeImage> TEXTURES = new HashMap<>();
    private static int nextId = 1;
    private static int boundTexture;

    /**
     * Ids count up from 1 and are never reused; the real method asks OpenGL for a texture name.
     */
    public static int _genTexture() {
        int id = nextId++;
        TEXTURES.put(id, null);
        return id;
    }

    public static void _deleteTexture(int id) {
        TEXTURES.remove(id);
    }

    public static void _bindTexture(int id) {
        boundTexture = id;
    }

    /** The image last uploaded to the bound texture, or null. */
    static NativeImage boundImage() {
        return TEXTURES.get(boundTexture);
    }

    static void uploadToBound(NativeImage image) {
        if (TEXTURES.containsKey(boundTexture)) TEXTURES.put(boundTexture, image);
    }

    public static int boundWidth() {
        NativeImage image = boundImage();
        return image == null ? 0 : image.getWidth();
    }

    public static int boundHeight() {
        NativeImage image = boundImage();
        return image == null ? 0 : image.getHeight();
    }

    public enum SourceFactor {
        ONE, ONE_MINUS_DST_COLOR
    }

    public enum DestFactor {
        ZERO
    }
}
