/*
 * Forge entry point. When the mod is constructed, it hands the mod event bus to Architectury, runs
 * shared initialisation, and registers a recipe condition serializer. It then starts the Epic
 * Fight and LSO compat layers, giving each the same bus. Client setup is split into one part that
 * runs at once and one part that waits for client setup.
 */
package org.melvotro.forge;

import dev.architectury.platform.forge.EventBuses;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.melvotro.CripplePlayer;
import org.melvotro.CripplePlayerClient;
import org.melvotro.forge.compat.epicfight.EpicFightCompat;
import org.melvotro.forge.compat.lso.LSOForgeCompat;
import org.melvotro.forge.recipe.ProsthesisCraftingModeCondition;

@Mod("cripple_player")
public final class CripplePlayerForge {
    public CripplePlayerForge() {
        // Submit our event bus to let Architectury API register our content on the right time.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Placed before CripplePlayer.init() so that the bus is already known under this id when
        // shared setup runs.
        EventBuses.registerModEventBus("cripple_player", modEventBus);

        CripplePlayer.init();

        // Register custom crafting conditions
        CraftingHelper.register(ProsthesisCraftingModeCondition.Serializer.INSTANCE);

        // Initialize Epic Fight compatibility
        EpicFightCompat.init(modEventBus);

        // Initialize LSO compatibility
        LSOForgeCompat.init(modEventBus);

        // Client classes are touched only on the physical client, which keeps them out of
        // dedicated-server loading.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            CripplePlayerClient.initEarly();
            modEventBus.addListener((FMLClientSetupEvent event) -> {
                // enqueueWork runs initLate on the main thread after the parallel setup event, not
                // on a worker thread.
                event.enqueueWork(() -> {
                    CripplePlayerClient.initLate(); // Runs during client setup
                });
            });
        }
    }
}
