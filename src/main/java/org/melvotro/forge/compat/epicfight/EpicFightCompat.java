package org.melvotro.forge.compat.epicfight;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Epic Fight compatibility for cripple_player.
 * Provides prosthetic limb rendering when Epic Fight is loaded.
 */
public class EpicFightCompat {
    
    private static final String EPIC_FIGHT_MOD_ID = "epicfight";
    
    // Thread-local to track when Epic Fight is rendering us
    private static final ThreadLocal<Boolean> EPIC_FIGHT_RENDERING = ThreadLocal.withInitial(() -> false);
    
    /**
     * Check if Epic Fight is loaded.
     */
    public static boolean isLoaded() {
        // The ModList is queried on every call; nothing is cached.
        return ModList.get().isLoaded(EPIC_FIGHT_MOD_ID);
    }
    
    /**
     * Check if we're currently being rendered by Epic Fight.
     */
    public static boolean isEpicFightRendering() {
        // The flag is ignored whenever Epic Fight is absent, even if it was set.
        return isLoaded() && EPIC_FIGHT_RENDERING.get();
    }
    
    /**
     * Set the Epic Fight rendering flag.
     */
    public static void setEpicFightRendering(boolean rendering) {
        // The flag is per thread and stays set until false is written back, so every true needs a
        // matching reset on the same thread.
        EPIC_FIGHT_RENDERING.set(rendering);
    }
    
    /**
     * Initialize Epic Fight compatibility.
     * Does nothing unless Epic Fight is loaded.
     */
    public static void init(IEventBus modEventBus) {
        // Returning here keeps the Epic Fight classes referenced below from loading when the mod
        // is absent.
        if (!isLoaded()) {
            return;
        }
        
        // Register combat handler that validates skills against disabled limbs
        MinecraftForge.EVENT_BUS.register(EpicFightCombatHandler.class);
        
        // The client compat uses client-only mesh classes, so it is registered only on the client
        // dist.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            EpicFightClientCompat.init(modEventBus);
        }
    }
    
}
