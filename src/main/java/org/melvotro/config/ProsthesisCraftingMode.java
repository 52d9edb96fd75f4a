/*
 * Maps the config's prosthesisCraftingMode string to an enum constant by case-insensitive id
 * match, so "Create" gives CREATE. Null and unrecognised values fall back to VANILLA, and an
 * unrecognised value also logs a warning.
 */
package org.melvotro.config;

import org.melvotro.CripplePlayer;

public enum ProsthesisCraftingMode {
    
    VANILLA("vanilla"),
    CREATE("create");

    private final String id;

    ProsthesisCraftingMode(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
    public static ProsthesisCraftingMode fromString(String value) {
        if (value == null) return VANILLA;
        for (ProsthesisCraftingMode mode : values()) {
            if (mode.id.equalsIgnoreCase(value)) {
                return mode;
            }
        }
        CripplePlayer.LOGGER.warn("Unknown prosthesisCraftingMode '{}', defaulting to vanilla", value);
        return VANILLA;
    }
}
