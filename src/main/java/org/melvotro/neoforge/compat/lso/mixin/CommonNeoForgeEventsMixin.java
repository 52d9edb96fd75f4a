/*
 * After LSO's respawn handler runs, this mixin kills disabled limbs again when restoreLimbsOnDeath
 * is off.
 */
package org.melvotro.neoforge.compat.lso.mixin;

import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.melvotro.config.CripplePlayerConfig;
import org.melvotro.neoforge.compat.lso.LSONeoForgeCompat;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sfiomn.legendarysurvivaloverhaul.common.events.CommonNeoForgeEvents;

@Mixin(value = CommonNeoForgeEvents.class, remap = false)
public class CommonNeoForgeEventsMixin {

    /**
     * TAIL runs after the whole body of LSO's handler, so these damage values are the last written
     * in that call.
     */
    @Inject(method = "onPlayerRespawn", at = @At("TAIL"))
    private static void cripple_player$onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event, CallbackInfo ci) {
        if (!CripplePlayerConfig.getInstance().restoreLimbsOnDeath) {
            LSONeoForgeCompat.onRespawn(event.getEntity());
        }
    }
}
