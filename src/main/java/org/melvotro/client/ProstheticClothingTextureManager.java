/*
 * Builds and caches per-player textures derived from the player's skin and clothing mask. The
 * clothing texture copies the skin pixels whose mask bit is set onto a transparent image. The
 * prosthesis texture copies a base prosthesis image but clears any pixel that lies in a
 * second-layer skin region, is marked as clothing and has a fully transparent skin pixel. Both
 * builders map pixels onto a 64x64 grid to look up mask bits, download source images from the GPU,
 * and record the skin location they were built from, so a skin change triggers a rebuild.
 * onClothingMaskUpdated closes and drops the player's clothing texture and all of that player's
 * prosthesis textures.
 */
package org.melvotro.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

import org.melvotro.CripplePlayer;
import org.lwjgl.opengl.GL11;

public class ProstheticClothingTextureManager {
    /**
     * The three maps below share keys: the live texture, its registered location, and the skin
     * location it was built from.
     */
    private static final Map<UUID, DynamicTexture> DYNAMIC_TEXTURES = new HashMap<>();
    private static final Map<UUID, ResourceLocation> TEXTURE_LOCATIONS = new HashMap<>();
    private static final Map<UUID, ResourceLocation> BUILT_SKIN_LOCATIONS = new HashMap<>();

    /**
     * The same trio for prosthesis textures, keyed by the UUID string, an underscore and the base
     * texture location.
     */
    private static final Map<String, DynamicTexture> PROSTHESIS_DYNAMIC_TEXTURES = new HashMap<>();
    private static final Map<String, ResourceLocation> PROSTHESIS_TEXTURE_LOCATIONS = new HashMap<>();
    private static final Map<String, ResourceLocation> PROSTHESIS_BUILT_SKIN_LOCATIONS = new HashMap<>();

    /**
     * Matching keys are collected first because removing from a map while iterating its key set
     * would throw ConcurrentModificationException.
     */
    public static void onProsthesisTextureUpdated(UUID playerId) {
        String prefix = playerId.toString() + "_";
        List<String> keysToRemove = new ArrayList<>();
        for (String key : PROSTHESIS_DYNAMIC_TEXTURES.keySet()) {
            if (key.startsWith(prefix)) {
                keysToRemove.add(key);
            }
        }
        for (String key : keysToRemove) {
            DynamicTexture tex = PROSTHESIS_DYNAMIC_TEXTURES.remove(key);
            if (tex != null) {
                tex.close();
            }
            PROSTHESIS_TEXTURE_LOCATIONS.remove(key);
            PROSTHESIS_BUILT_SKIN_LOCATIONS.remove(key);
        }
    }

    public static void removePlayer(UUID playerId) {
        // Textures are invalidated first; the registry's remove then calls back into
        // onClothingMaskUpdated, which finds nothing left to close.
        onClothingMaskUpdated(playerId);
        ProstheticClothingClientRegistry.remove(playerId);
    }

    public static void clearAll() {
        // Iterates over a copy of the keys because onClothingMaskUpdated removes entries from
        // DYNAMIC_TEXTURES.
        for (UUID uuid : new ArrayList<>(DYNAMIC_TEXTURES.keySet())) {
            onClothingMaskUpdated(uuid);
        }
        DYNAMIC_TEXTURES.clear();
        TEXTURE_LOCATIONS.clear();
        BUILT_SKIN_LOCATIONS.clear();

        for (DynamicTexture tex : PROSTHESIS_DYNAMIC_TEXTURES.values()) {
            if (tex != null) tex.close();
        }
        PROSTHESIS_DYNAMIC_TEXTURES.clear();
        PROSTHESIS_TEXTURE_LOCATIONS.clear();
        PROSTHESIS_BUILT_SKIN_LOCATIONS.clear();

        ProstheticClothingClientRegistry.clearAll();
    }

    public static void onClothingMaskUpdated(UUID playerId) {
        DynamicTexture oldTexture = DYNAMIC_TEXTURES.remove(playerId);
        if (oldTexture != null) {
            oldTexture.close();
        }
        TEXTURE_LOCATIONS.remove(playerId);
        BUILT_SKIN_LOCATIONS.remove(playerId);

        onProsthesisTextureUpdated(playerId);
    }

    /**
     * Returns null when the skin cannot be downloaded, has no size, or creation throws.
     */
    public static ResourceLocation getOrCreateClothingTexture(AbstractClientPlayer player) {
        UUID uuid = player.getUUID();
        ResourceLocation skinLoc = player.getSkin().texture();

        // A cached texture is reused only if it was built from the current skin; otherwise all of
        // this player's textures, including prosthesis ones, are dropped and rebuilt.
        if (TEXTURE_LOCATIONS.containsKey(uuid)) {
            ResourceLocation builtLoc = BUILT_SKIN_LOCATIONS.get(uuid);
            if (skinLoc.equals(builtLoc)) {
                return TEXTURE_LOCATIONS.get(uuid);
            }
            onClothingMaskUpdated(uuid);
        }

        try {
            NativeImage skinImage = getTextureImage(skinLoc);
            if (skinImage == null) return null;

            int skinW = skinImage.getWidth();
            int skinH = skinImage.getHeight();

            if (skinW <= 0 || skinH <= 0) {
                skinImage.close();
                return null;
            }

            NativeImage clothingImage = new NativeImage(skinW, skinH, true);
            byte[] mask = ProstheticClothingClientRegistry.getMask(uuid);

            for (int y = 0; y < skinH; y++) {
                for (int x = 0; x < skinW; x++) {
                    // Scales pixel coordinates to the 64x64 mask grid. On a 128x128 skin, pixel
                    // (100, 37) maps to cell (50, 18), index 18*64+50 = 1202, which is byte 150,
                    // bit 2.
                    int maskX = (x * 64) / skinW;
                    int maskY = (y * 64) / skinH;

                    int index = maskY * 64 + maskX;
                    // Bit index%8 of byte index/8, with the lowest bit first; the largest index,
                    // 4095, lands in byte 511.
                    boolean isClothing = (mask[index / 8] & (1 << (index % 8))) != 0;

                    // Clothing pixels keep the skin colour; every other pixel becomes fully
                    // transparent.
                    if (isClothing) {
                        int abgr = skinImage.getPixelRGBA(x, y);
                        clothingImage.setPixelRGBA(x, y, abgr);
                    } else {
                        clothingImage.setPixelRGBA(x, y, 0);
                    }
                }
            }

            // Frees the downloaded skin copy; clothingImage is handed to the DynamicTexture
            // created next.
            skinImage.close();

            DynamicTexture dynamicTexture = new DynamicTexture(clothingImage);
            // Disables blur and mipmaps so the skin pixels stay sharp when magnified.
            dynamicTexture.setFilter(false, false);

            // The path uses the lowercased UUID with dashes turned into underscores, giving one
            // clothing texture location per player.
            ResourceLocation location = ResourceLocation.fromNamespaceAndPath(CripplePlayer.MOD_ID, "dynamic_clothing_" + uuid.toString().toLowerCase().replace("-", "_"));
            Minecraft.getInstance().getTextureManager().register(location, dynamicTexture);

            DYNAMIC_TEXTURES.put(uuid, dynamicTexture);
            TEXTURE_LOCATIONS.put(uuid, location);
            BUILT_SKIN_LOCATIONS.put(uuid, skinLoc);

            return location;
        } catch (Exception e) {
            CripplePlayer.LOGGER.error("Failed to create dynamic clothing texture for " + player.getName().getString(), e);
            return null;
        }
    }

    /**
     * Binds the texture, reads its level-0 size from OpenGL and copies level 0 into a new image;
     * this calls OpenGL directly and so needs the current GL context. Returns null if the texture
     * is not registered or any step throws.
     */
    public static NativeImage getTextureImage(ResourceLocation textureLocation) {
        try {
            AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(textureLocation);
            if (texture == null) return null;

            int textureId = texture.getId();
            GlStateManager._bindTexture(textureId);

            int width = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
            int height = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);

            // A zero or negative reported size falls back to 64x64.
            if (width <= 0 || height <= 0) {
                width = 64;
                height = 64;
            }

            // The caller owns the returned image and closes it when done.
            NativeImage nativeImage = new NativeImage(width, height, false);
            nativeImage.downloadTexture(0, false);
            return nativeImage;
        } catch (Exception e) {
            CripplePlayer.LOGGER.error("Failed to download texture: " + textureLocation, e);
            return null;
        }
    }

    public static ResourceLocation getOrCreateProsthesisTexture(AbstractClientPlayer player, ResourceLocation baseProsthesisLoc) {
        UUID uuid = player.getUUID();
        String cacheKey = uuid.toString() + "_" + baseProsthesisLoc.toString();
        ResourceLocation skinLoc = player.getSkin().texture();

        // If the skin changed, every prosthesis entry for this player is dropped, not just this
        // base texture's entry.
        if (PROSTHESIS_TEXTURE_LOCATIONS.containsKey(cacheKey)) {
            ResourceLocation builtLoc = PROSTHESIS_BUILT_SKIN_LOCATIONS.get(cacheKey);
            if (skinLoc.equals(builtLoc)) {
                return PROSTHESIS_TEXTURE_LOCATIONS.get(cacheKey);
            }
            onProsthesisTextureUpdated(uuid);
        }

        try {
            NativeImage skinImage = getTextureImage(skinLoc);
            // Every failure path returns the unmodified base texture rather than null, so the
            // prosthesis still renders.
            if (skinImage == null) return baseProsthesisLoc;

            NativeImage prosthesisImage = getTextureImage(baseProsthesisLoc);
            if (prosthesisImage == null) {
                skinImage.close();
                return baseProsthesisLoc;
            }

            int skinW = skinImage.getWidth();
            int skinH = skinImage.getHeight();
            int protW = prosthesisImage.getWidth();
            int protH = prosthesisImage.getHeight();

            if (skinW <= 0 || skinH <= 0 || protW <= 0 || protH <= 0) {
                skinImage.close();
                prosthesisImage.close();
                return baseProsthesisLoc;
            }

            NativeImage modifiedProsthesisImage = new NativeImage(protW, protH, true);
            byte[] mask = ProstheticClothingClientRegistry.getMask(uuid);

            for (int y = 0; y < protH; y++) {
                for (int x = 0; x < protW; x++) {
                    int maskX = (x * 64) / protW;
                    int maskY = (y * 64) / protH;

                    int index = maskY * 64 + maskX;
                    // The region test uses mask-grid coordinates, so it works whatever the
                    // prosthesis texture size.
                    boolean isSecondLayer = isSecondLayerPixel(maskX, maskY);
                    boolean isClothing = (mask[index / 8] & (1 << (index % 8))) != 0;

                    // Samples the skin at the same relative position: on a 32x32 prosthesis and a
                    // 64x64 skin, pixel (10, 20) reads skin pixel (20, 40).
                    int skinX = (x * skinW) / protW;
                    int skinY = (y * skinH) / protH;
                    int skinRGBA = skinImage.getPixelRGBA(skinX, skinY);
                    // getPixelRGBA packs the colour as ABGR, so the top byte is alpha.
                    int skinAlpha = (skinRGBA >> 24) & 0xFF;

                    int originalProsthesisPixel = prosthesisImage.getPixelRGBA(x, y);

                    // A pixel is cleared only if all three conditions hold; in every other case it
                    // keeps the prosthesis colour.
                    if (isSecondLayer && isClothing && skinAlpha == 0) {
                        modifiedProsthesisImage.setPixelRGBA(x, y, 0);
                    } else {
                        modifiedProsthesisImage.setPixelRGBA(x, y, originalProsthesisPixel);
                    }
                }
            }

            skinImage.close();
            prosthesisImage.close();

            DynamicTexture dynamicTexture = new DynamicTexture(modifiedProsthesisImage);
            dynamicTexture.setFilter(false, false);

            ResourceLocation location = ResourceLocation.fromNamespaceAndPath(CripplePlayer.MOD_ID,
                    "dynamic_prosthesis_" + uuid.toString().toLowerCase().replace("-", "_") + "_" + baseProsthesisLoc.getPath().replace("/", "_").replace(".png", ""));

            Minecraft.getInstance().getTextureManager().register(location, dynamicTexture);

            PROSTHESIS_DYNAMIC_TEXTURES.put(cacheKey, dynamicTexture);
            PROSTHESIS_TEXTURE_LOCATIONS.put(cacheKey, location);
            PROSTHESIS_BUILT_SKIN_LOCATIONS.put(cacheKey, skinLoc);

            return location;
        } catch (Exception e) {
            CripplePlayer.LOGGER.error("Failed to create dynamic prosthesis texture for " + player.getName().getString(), e);
            return baseProsthesisLoc;
        }
    }

    /**
     * Tests a cell of the 64x64 skin layout against the overlay regions below, each with half-open
     * bounds; for example, (50, 40) falls in the 40..55 by 32..47 block and returns true, while
     * (20, 20) returns false.
     */
    public static boolean isSecondLayerPixel(int x, int y) {
        if (x >= 48 && x < 64 && y >= 48 && y < 64) return true; /* Left Arm */
        if (x >= 40 && x < 56 && y >= 32 && y < 48) return true; /* Right Arm */
        if (x >= 0 && x < 16 && y >= 48 && y < 64) return true;  /* Left Leg */
        if (x >= 0 && x < 16 && y >= 32 && y < 48) return true;  /* Right Leg */
        if (x >= 16 && x < 40 && y >= 32 && y < 48) return true; /* Body */
        if (x >= 32 && x < 64 && y >= 0 && y < 16) return true;  /* Head */
        return false;
    }
}
