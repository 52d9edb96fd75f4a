package org.melvotro.neoforge.compat.epicfight;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;

/**
 * Coordinator for Epic Fight compatibility.
 * Provides detection and initialization of Epic Fight integration.
 */
public class EpicFightCompat {

    public static final String MOD_ID = "epicfight";

    // Thread-local flag to indicate when the epic fight renderer is currently running
    private static final ThreadLocal<Boolean> EPIC_FIGHT_RENDERING = ThreadLocal.withInitial(() -> false);

    /**
     * Check if Epic Fight is loaded.
     */
    public static boolean isLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }

    /**
     * Check if we're currently in Epic Fight rendering context.
     */
    public static boolean isEpicFightRendering() {
        // Returns false whenever Epic Fight is absent, whatever the flag holds. The flag is per
        // thread and defaults to false, so it is only true on the thread that set it.
        return isLoaded() && EPIC_FIGHT_RENDERING.get();
    }

    /**
     * Set the epic fight rendering context flag.
     */
    public static void setEpicFightRendering(boolean rendering) {
        // Callers must set this back to false afterwards, or the thread keeps reporting rendering.
        EPIC_FIGHT_RENDERING.set(rendering);
    }

    /**
     * Initialize Epic Fight compatibility hooks.
     */
    public static void init() {
        // Returns early so no Epic Fight class is touched when the mod is absent.
        if (!isLoaded()) return;

        // Register combat handlers (common to both sides)
        EpicFightCombatHandler.init();

        // Register client-side rendering hooks if on client
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Rendering hooks use client-only mesh classes, so they are registered only on the
            // client.
            EpicFightClientCompat.init();
        }
    }
}
