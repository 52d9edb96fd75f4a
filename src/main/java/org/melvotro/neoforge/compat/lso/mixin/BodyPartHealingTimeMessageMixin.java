/*
 * Stops the server from applying a healing item to a body part whose limb is disabled. The target
 * part is read from the "bodyPartEnum" string in the item's tag.
 */
package org.melvotro.neoforge.compat.lso.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.melvotro.neoforge.compat.lso.LSONeoForgeCompat;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.network.payloads.BodyPartHealingTimeMessage;

@Mixin(value = BodyPartHealingTimeMessage.class, remap = false)
public class BodyPartHealingTimeMessageMixin {

    @Inject(method = "applyHealingItemOnServer", at = @At("HEAD"), cancellable = true)
    private static void cripple_player$onApplyHealingItem(ServerPlayer player, CompoundTag healingItemTag, CallbackInfo ci) {
        try {
            // valueOf throws on an unknown or empty name. The catch then leaves the original
            // method to run unchanged.
            BodyPartEnum bodyPartEnum = BodyPartEnum.valueOf(healingItemTag.getString("bodyPartEnum"));
            if (LSONeoForgeCompat.isLimbDisabled(player, bodyPartEnum)) {
                ci.cancel();
            }
        } catch (Exception ignored) {}
    }
}
