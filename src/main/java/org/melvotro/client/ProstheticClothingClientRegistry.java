/*
 * Client-side store of each player's 512-byte clothing mask and render flag, keyed by UUID. Both
 * put and remove invalidate that player's cached textures so they are rebuilt. An unknown player
 * reads as an all-zero mask with rendering on.
 */
package org.melvotro.client;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ProstheticClothingClientRegistry {
    private static final Map<UUID, byte[]> CLOTHING_MASKS = new HashMap<>();
    private static final Map<UUID, Boolean> RENDER_ON_PROSTHETICS = new HashMap<>();

    public static void put(UUID playerId, byte[] mask, boolean render) {
        // A null mask becomes all zeros, and any other length is padded or cut to 512 bytes.
        CLOTHING_MASKS.put(playerId, mask == null ? new byte[512] : (mask.length == 512 ? mask : Arrays.copyOf(mask, 512)));
        RENDER_ON_PROSTHETICS.put(playerId, render);
        ProstheticClothingTextureManager.onClothingMaskUpdated(playerId);
    }

    public static byte[] getMask(UUID playerId) {
        return CLOTHING_MASKS.getOrDefault(playerId, new byte[512]);
    }

    public static boolean shouldRender(UUID playerId) {
        return RENDER_ON_PROSTHETICS.getOrDefault(playerId, true);
    }

    public static void remove(UUID playerId) {
        CLOTHING_MASKS.remove(playerId);
        RENDER_ON_PROSTHETICS.remove(playerId);
        ProstheticClothingTextureManager.onClothingMaskUpdated(playerId);
    }

    public static void clearAll() {
        CLOTHING_MASKS.clear();
        RENDER_ON_PROSTHETICS.clear();
    }
}
