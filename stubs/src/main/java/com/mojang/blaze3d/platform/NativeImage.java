// Stand-in for Blaze3D's NativeImage: pixels in memory, one ABGR int each.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * useCalloc is ignored here and pixels always start at zero, whereas the real class leaves
     * memory uninitialised when it is false.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream stream) throws IOException {
        BufferedImage image = ImageIO.read(stream);
        if (image == null) throw new IOException("Not an image");
        NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                result.setPixelRGBA(x, y, (argb & 0xFF00FF00) | ((argb >> 16) & 0xFF) | ((argb & 0xFF) << 16));
            }
        }
        return result;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    private void check(int x, int y) {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") outside of image bounds (" + width + ", " + height + ")");
        }
    }

    public int getPixelRGBA(int x, int y) {
        check(x, y);
        return pixels[y * width + x];
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        check(x, y);
        pixels[y * width + x] = abgr;
    }

    /** Uploads a copy of the pixels to the bound texture. */
    public void upload(int level, int x, int y, boolean mipmap) {
        NativeImage copy = new NativeImage(width, height, false);
        copy.pixels = pixels.clone();
        GlStateManager.uploadToBound(copy);
    }

    /** Reads the bound texture's pixels into this image. */
    public void downloadTexture(int level, boolean opaque) {
        NativeImage bound = GlStateManager.boundImage();
        if (bound == null || pixels == null) return;
        for (int y = 0; y < Math.min(height, bound.height); y++) {
            for (int x = 0; x < Math.min(width, bound.width); x++) {
                int abgr = bound.pixels[y * bound.width + x];
                pixels[y * width + x] = opaque ? abgr | 0xFF000000 : abgr;
            }
        }
    }

    @Override
    public void close() {
        pixels = null;
    }
}
