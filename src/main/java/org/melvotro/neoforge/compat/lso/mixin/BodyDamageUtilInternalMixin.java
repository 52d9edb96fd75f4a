/*
 * Mixin that cancels LSO's healing-time, heal and hurt calls at their start for a body part whose
 * limb is disabled, so the values LSONeoForgeCompat writes are not altered by them. A hurt aimed
 * at such a part instead damages the equipped prosthesis, on the server only.
 */
package org.melvotro.neoforge.compat.lso.mixin;

import net.minecraft.world.entity.player.Player;

import org.melvotro.neoforge.compat.lso.LSONeoForgeCompat;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.util.internal.BodyDamageUtilInternal;

/**
 * remap = false makes the target method names match as written.
 */
@Mixin(value = BodyDamageUtilInternal.class, remap = false)
public class BodyDamageUtilInternalMixin {

    @Inject(method = "applyHealingTimeBodyPart", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onApplyHealingTime(Player playerEntity, BodyPartEnum bodyPartEnum, float healAmount, int healToTime, CallbackInfo ci) {
        // isLimbDisabled returns false for non-CrippleState players and unmapped parts, so those
        // calls run normally.
        if (LSONeoForgeCompat.isLimbDisabled(playerEntity, bodyPartEnum)) {
            ci.cancel();
        }
    }

    @Inject(method = "healBodyPart", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onHealBodyPart(Player playerEntity, BodyPartEnum bodyPartEnum, float healAmount, CallbackInfo ci) {
        if (LSONeoForgeCompat.isLimbDisabled(playerEntity, bodyPartEnum)) {
            ci.cancel();
        }
    }

    @Inject(method = "hurtBodyPart", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onHurtBodyPart(Player playerEntity, BodyPartEnum bodyPartEnum, float damageValue, CallbackInfo ci) {
        if (LSONeoForgeCompat.isLimbDisabled(playerEntity, bodyPartEnum)) {
            ci.cancel();
            // The limb is already known to be disabled, so a slot is normally found. The null
            // check still guards the prosthesis calls.
            ProsthesisSlot slot = LSONeoForgeCompat.getSlotForBodyPart(bodyPartEnum);
            if (slot != null && !playerEntity.level().isClientSide && ProsthesisUtil.isProsthesisEquipped(playerEntity, slot)) {
                // The damage is truncated to int with a floor of 1: 0.4 gives 1 and 2.7 gives 2.
                ProsthesisUtil.damageEquippedProsthesis(playerEntity, slot, (int) Math.max(1, damageValue));
            }
        }
    }
}
