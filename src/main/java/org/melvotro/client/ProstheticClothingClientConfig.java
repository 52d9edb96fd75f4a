/*
 * Persists the local player's clothing settings in config/cripple_player_clothing.dat as
 * fixed-offset bytes. The layout is 512 mask bytes, then one render byte (1 means true), then four
 * colour bytes with the most significant first. Each loader opens the file on its own and checks
 * its length before reading. A loader returns null when the file is absent, too short or
 * unreadable; the colour loader returns magenta 0xFF00FF instead. Errors are only logged and never
 * thrown.
 */
package org.melvotro.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import net.minecraft.client.Minecraft;

import org.melvotro.CripplePlayer;

public class ProstheticClothingClientConfig {
    private static File getConfigFile() {
        File configDir = new File(Minecraft.getInstance().gameDirectory, "config");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        return new File(configDir, "cripple_player_clothing.dat");
    }

    public static void save(byte[] mask, boolean render) {
        // Keeps the stored colour by reading it before the file is rewritten; if there is no valid
        // file, the magenta default is written.
        save(mask, render, loadColor());
    }

    public static void save(byte[] mask, boolean render, int color) {
        try {
            File file = getConfigFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // The mask is written as given, so its length decides where the later bytes land;
                // the loaders read at offsets that assume exactly 512 mask bytes.
                fos.write(mask);
                fos.write(render ? 1 : 0);
                // Big-endian split: 0xFF00FF is written as 00 FF 00 FF.
                fos.write((color >> 24) & 0xFF);
                fos.write((color >> 16) & 0xFF);
                fos.write((color >> 8) & 0xFF);
                fos.write(color & 0xFF);
            }
        } catch (Exception e) {
            CripplePlayer.LOGGER.error("Failed to save client clothing config", e);
        }
    }

    public static int loadColor() {
        try {
            File file = getConfigFile();
            // 517 is 512 mask bytes plus 1 render byte plus 4 colour bytes.
            if (!file.exists() || file.length() < 517) return 0xFF00FF; // Default Magenta
            try (FileInputStream fis = new FileInputStream(file)) {
                long skipped = fis.skip(513);
                if (skipped != 513) return 0xFF00FF;
                int b1 = fis.read();
                int b2 = fis.read();
                int b3 = fis.read();
                int b4 = fis.read();
                if (b1 == -1 || b2 == -1 || b3 == -1 || b4 == -1) return 0xFF00FF;
                // Reassembles the bytes in the order they were written, so 00 FF 00 FF gives back
                // 0xFF00FF.
                return (b1 << 24) | (b2 << 16) | (b3 << 8) | b4;
            }
        } catch (Exception e) {
            CripplePlayer.LOGGER.error("Failed to load client clothing config", e);
            return 0xFF00FF;
        }
    }

    public static byte[] loadMask() {
        try {
            File file = getConfigFile();
            // At least 513 bytes are required, so a file holding a mask without its render byte is
            // rejected.
            if (!file.exists() || file.length() < 513) return null;
            byte[] mask = new byte[512];
            try (FileInputStream fis = new FileInputStream(file)) {
                int read = fis.read(mask);
                if (read != 512) return null;
                return mask;
            }
        } catch (Exception e) {
            CripplePlayer.LOGGER.error("Failed to load client clothing config", e);
            return null;
        }
    }

    public static Boolean loadRender() {
        try {
            File file = getConfigFile();
            if (!file.exists() || file.length() < 513) return null;
            try (FileInputStream fis = new FileInputStream(file)) {
                long skipped = fis.skip(512);
                if (skipped == 512) {
                    int val = fis.read();
                    // Any stored byte other than 1 reads as false.
                    if (val != -1) return val == 1;
                }
            }
            return null;
        } catch (Exception e) {
            CripplePlayer.LOGGER.error("Failed to load client clothing config", e);
            return null;
        }
    }
}
