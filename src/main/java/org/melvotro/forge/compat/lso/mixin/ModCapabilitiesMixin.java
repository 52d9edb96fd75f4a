/*
 * After LSO's death handler runs on a cloned player, hands the new player to
 * LSOForgeCompat.onRespawn. This happens only when the clone came from a death and the config does
 * not restore limbs on death.
 */
package org.melvotro.forge.compat.lso.mixin;

import net.minecraftforge.event.entity.player.PlayerEvent;

import org.melvotro.config.CripplePlayerConfig;
import org.melvotro.forge.compat.lso.LSOForgeCompat;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sfiomn.legendarysurvivaloverhaul.common.capabilities.ModCapabilities;

@Mixin(value = ModCapabilities.class, remap = false)
public class ModCapabilitiesMixin {

    /**
     * TAIL makes sure LSO's own clone handling has finished before onRespawn runs.
     */
    @Inject(method = "deathHandler", at = @At("TAIL"))
    private static void cripple_player$onDeathHandler(PlayerEvent.Clone event, CallbackInfo ci) {
        if (event.isWasDeath() && !CripplePlayerConfig.getInstance().restoreLimbsOnDeath) {
            LSOForgeCompat.onRespawn(event.getEntity());
        }
    }
}
