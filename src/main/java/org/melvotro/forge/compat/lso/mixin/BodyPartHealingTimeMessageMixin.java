/*
 * Blocks the server-side use of a healing item when the body part named in the packet's NBT
 * belongs to a disabled limb.
 */
package org.melvotro.forge.compat.lso.mixin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.melvotro.forge.compat.lso.LSOForgeCompat;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.network.packets.BodyPartHealingTimeMessage;

@Mixin(value = BodyPartHealingTimeMessage.class, remap = false)
public class BodyPartHealingTimeMessageMixin {

    @Inject(method = "applyHealingItemOnServer", at = @At("HEAD"), cancellable = true)
    private static void cripple_player$onApplyHealingItem(ServerPlayer player, CompoundTag nbt, CallbackInfo ci) {
        try {
            // The part is read by name. A name that matches no BodyPartEnum constant makes valueOf
            // throw, and the empty catch then lets the original heal run unchanged.
            BodyPartEnum bodyPartEnum = BodyPartEnum.valueOf(nbt.m_128461_("bodyPartEnum"));
            if (LSOForgeCompat.isLimbDisabled(player, bodyPartEnum)) {
                ci.cancel();
            }
        } catch (Exception ignored) {
        }
    }
}
