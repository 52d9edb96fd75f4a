/*
 * Cancels three LSO body-damage routines at their start whenever LSOForgeCompat.isLimbDisabled is
 * true for the player and body part. A disabled part then skips timed healing, direct healing and
 * damage. Damage aimed at such a part goes to the prosthesis equipped in the matching slot
 * instead.
 */
package org.melvotro.forge.compat.lso.mixin;

import net.minecraft.world.entity.player.Player;

import org.melvotro.forge.compat.lso.LSOForgeCompat;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.util.internal.BodyDamageUtilInternal;

@Mixin(value = BodyDamageUtilInternal.class, remap = false)
public class BodyDamageUtilInternalMixin {

    /**
     * Timed and direct healing are separate entry points, so each one gets its own cancel.
     */
    @Inject(method = "applyHealingTimeBodyPart", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onApplyHealingTime(Player player, BodyPartEnum bodyPartEnum, float healingValue, int healingTime, CallbackInfo ci) {
        if (LSOForgeCompat.isLimbDisabled(player, bodyPartEnum)) {
            ci.cancel();
        }
    }

    @Inject(method = "healBodyPart", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onHealBodyPart(Player player, BodyPartEnum bodyPartEnum, float healingValue, CallbackInfo ci) {
        if (LSOForgeCompat.isLimbDisabled(player, bodyPartEnum)) {
            ci.cancel();
        }
    }

    @Inject(method = "hurtBodyPart", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onHurtBodyPart(Player player, BodyPartEnum bodyPartEnum, float damageValue, CallbackInfo ci) {
        if (LSOForgeCompat.isLimbDisabled(player, bodyPartEnum)) {
            ci.cancel();
            // Damage the equipped prosthesis instead
            ProsthesisSlot slot = LSOForgeCompat.getSlotForBodyPart(bodyPartEnum);
            // The prosthesis is damaged only when the part maps to a slot, the world flag test
            // passes and a prosthesis is equipped. Otherwise the hit is simply dropped.
            if (slot != null && !player.m_9236_().f_46443_
                    && ProsthesisUtil.isProsthesisEquipped(player, slot)) {
                // Damage is cast to an int with a floor of 1, so 0.4 becomes 1 and 3.7 becomes 3.
                ProsthesisUtil.damageEquippedProsthesis(player, slot, (int) Math.max(1.0F, damageValue));
            }
        }
    }
}
