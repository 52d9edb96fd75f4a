/*
 * Holds the server's tuning values as a Gson-mapped object, kept in one static instance that other
 * code reads through getInstance(). load() replaces that instance with the contents of
 * config/cripple_player_server.json. When the file is absent, load() writes the defaults there
 * through save() instead. Until load() runs, getInstance() returns a default-built object, and
 * code that kept a reference from before a load keeps the old values.
 */
package org.melvotro.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.melvotro.CripplePlayer;

public class CripplePlayerConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Relative path, so it resolves against the process working directory.
     */
    private static final File CONFIG_FILE = new File("config/cripple_player_server.json");

    public float baseTriggerChance = 0.08f;
    public int cooldownSeconds = 1200;
    public boolean disableOnPeaceful = true;
    public boolean allowOnHardcore = true;
    public boolean restoreLimbsOnDeath = false;
    public String prosthesisCraftingMode = "vanilla";

    /**
     * The constructor fills each list with four default tiers in ascending threshold order; in
     * every default tier the four weights add up to 1.0, for example 0.20 + 0.40 + 0.30 + 0.10 in
     * the top general tier.
     */
    public List<OverkillTier> generalTiers = new ArrayList<>();
    public List<OverkillTier> explosionTiers = new ArrayList<>();

    public static class OverkillTier {
        public double threshold;
        public double oneLimbWeight;
        public double twoLimbWeight;
        public double threeLimbWeight;
        public double fourLimbWeight;

        public OverkillTier() {}

        public OverkillTier(double threshold, double w1, double w2, double w3, double w4) {
            this.threshold = threshold;
            this.oneLimbWeight = w1;
            this.twoLimbWeight = w2;
            this.threeLimbWeight = w3;
            this.fourLimbWeight = w4;
        }
    }

    private static CripplePlayerConfig instance = new CripplePlayerConfig();

    /**
     * Gson calls this no-argument constructor before filling fields, so keys missing from the file
     * keep these defaults, while a list present in the file replaces the default list rather than
     * adding to it.
     */
    public CripplePlayerConfig() {
        generalTiers.add(new OverkillTier(0.0, 1.0, 0.0, 0.0, 0.0));
        generalTiers.add(new OverkillTier(0.5, 0.70, 0.30, 0.0, 0.0));
        generalTiers.add(new OverkillTier(1.0, 0.40, 0.40, 0.20, 0.0));
        generalTiers.add(new OverkillTier(2.0, 0.20, 0.40, 0.30, 0.10));
        
        explosionTiers.add(new OverkillTier(0.0, 0.60, 0.40, 0.0, 0.0));
        explosionTiers.add(new OverkillTier(0.5, 0.40, 0.50, 0.10, 0.0));
        explosionTiers.add(new OverkillTier(1.0, 0.20, 0.50, 0.20, 0.10));
        explosionTiers.add(new OverkillTier(2.0, 0.10, 0.30, 0.40, 0.20));
    }

    public static CripplePlayerConfig getInstance() {
        return instance;
    }

    /**
     * Parses the stored string on every call, so an unknown value logs a warning each time it is
     * read.
     */
    public ProsthesisCraftingMode getProsthesisCraftingMode() {
        return ProsthesisCraftingMode.fromString(prosthesisCraftingMode);
    }

    public static void load() {
        try {
            File dir = CONFIG_FILE.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }

            if (CONFIG_FILE.exists()) {
                try (FileReader reader = new FileReader(CONFIG_FILE)) {
                    CripplePlayerConfig loaded = GSON.fromJson(reader, CripplePlayerConfig.class);
                    // fromJson yields null for an empty file, and the current instance is then
                    // kept; malformed JSON throws instead and ends in the catch block, also
                    // leaving the instance unchanged.
                    if (loaded != null) {
                        instance = loaded;
                        CripplePlayer.LOGGER.info("Successfully loaded cripple_player_server.json config (prosthesisCraftingMode={})",
                            instance.getProsthesisCraftingMode().getId());
                    }
                }
            } else {
                save();
            }
        } catch (Exception e) {
            CripplePlayer.LOGGER.error("Failed to load server config", e);
        }
    }

    public static void save() {
        try {
            File dir = CONFIG_FILE.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                GSON.toJson(instance, writer);
            }
        } catch (Exception e) {
            CripplePlayer.LOGGER.error("Failed to save server config", e);
        }
    }
}
