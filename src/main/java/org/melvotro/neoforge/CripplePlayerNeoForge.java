/*
 * NeoForge builds this entrypoint with the mod event bus. It runs the common init and registers a
 * listener that adds the prosthesis crafting mode recipe condition codec. On the physical client
 * it runs early client init at once and queues the late client init during client setup. Both
 * compatibility integrations are initialised on every side.
 */
package org.melvotro.neoforge;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.melvotro.CripplePlayer;
import org.melvotro.CripplePlayerClient;
import org.melvotro.neoforge.compat.epicfight.EpicFightCompat;
import org.melvotro.neoforge.compat.lso.LSONeoForgeCompat;
import org.melvotro.neoforge.recipe.ProsthesisCraftingModeCondition;

/**
 * NeoForge entrypoint for CripplePlayer.
 */
@Mod("cripple_player")
public final class CripplePlayerNeoForge {

	public CripplePlayerNeoForge(IEventBus modEventBus) {
		CripplePlayer.init();
		modEventBus.addListener(this::registerConditions);

		if (FMLEnvironment.dist == Dist.CLIENT) {
			CripplePlayerClient.initEarly();
			// enqueueWork defers initLate to the main thread instead of running it inside the
			// setup event handler.
			modEventBus.addListener(FMLClientSetupEvent.class, event -> event.enqueueWork(() -> CripplePlayerClient.initLate()));
		}

        // Compatibility integrations
        EpicFightCompat.init();
        LSONeoForgeCompat.init();
    }

	private void registerConditions(RegisterEvent event) {
        // RegisterEvent fires once per registry; registering by key means this lambda only runs
        // for the condition codecs registry.
        event.register(NeoForgeRegistries.Keys.CONDITION_CODECS, registry ->
                registry.register(ResourceLocation.fromNamespaceAndPath("cripple_player", "prosthesis_crafting_mode"),
                        ProsthesisCraftingModeCondition.CODEC));
    }
}
