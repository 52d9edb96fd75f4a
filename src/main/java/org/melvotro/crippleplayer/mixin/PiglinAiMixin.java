/*
 * Extends the piglin gold check at its return point: a false vanilla result becomes true when the
 * entity is a player and any equipped prosthesis reports isGold().
 */
package org.melvotro.crippleplayer.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.piglin.PiglinAi;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.melvotro.item.ProsthesisItem;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Piglins treat players wearing golden prostheses as gold-wearing.
 */
@Mixin(PiglinAi.class)
public class PiglinAiMixin {

    @Inject(method = "isWearingGold", at = @At("RETURN"), cancellable = true)
    private static void cripple_player$isWearingGold(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        // A true vanilla result is left as it is, and the prosthesis slots are not scanned.
        if (cir.getReturnValue()) return;

        if (entity instanceof Player player) {
            // Stops at the first golden prosthesis. Empty slots and non-prosthesis stacks are
            // ignored, and non-player entities keep the vanilla false.
            for (org.melvotro.util.ProsthesisSlot slot : org.melvotro.util.ProsthesisSlot.ALL) {
                ItemStack stack = org.melvotro.util.ProsthesisUtil.getEquippedProsthesis(player, slot);
                if (stack != null && stack.getItem() instanceof ProsthesisItem p) {
                    if (p.isGold()) {
                        cir.setReturnValue(true);
                        return;
                    }
                }
            }
        }
    }
}
