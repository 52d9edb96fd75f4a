/*
 * Stops block breaking on the server while the main arm is truly disabled, and wears arm
 * prostheses after successful work. The HEAD hook makes destroyBlock report false when that arm is
 * out. The RETURN hooks roll 0.06 wear on the arm after a true break result and after any block
 * use whose result consumes the action.
 */
package org.melvotro.crippleplayer.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.melvotro.util.CrippleState;
import org.melvotro.util.ProsthesisUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayerGameMode.class)
public class ServerPlayerGameModeMixin {
    @Shadow
    public ServerPlayer player;

    @Inject(method = "destroyBlock", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onPreDestroyBlock(
            BlockPos pos,
            CallbackInfoReturnable<Boolean> cir) {

        // Without a player there is no limb state to read, so vanilla runs unchanged.
        if (this.player == null)
            return;

        CrippleState state = (CrippleState) this.player;

        boolean isLeftHanded = player.getMainArm() == HumanoidArm.LEFT;
        boolean handDisabled = isLeftHanded ? state.cripple_player$isLeftArmTrulyDisabled()
                : state.cripple_player$isRightArmTrulyDisabled();

        // A false return tells the caller the block was not destroyed.
        if (handDisabled) {
            cir.setReturnValue(false);
            cir.cancel();
        }
    }

    @Inject(method = "destroyBlock", at = @At("RETURN"))
    public void cripple_player$onDestroyBlock(
            BlockPos pos,
            CallbackInfoReturnable<Boolean> cir) {
        // Only a true result wears the arm; refused or failed breaks cost nothing.
        if (cir.getReturnValue()) {
            // Assume MAIN_HAND was used
            ProsthesisUtil.damageArmRandomly(this.player, InteractionHand.MAIN_HAND, 0.06f);
        }
    }

    @Inject(method = "useItemOn", at = @At("RETURN"))
    public void cripple_player$onUseItemOn(
            ServerPlayer player,
            Level level,
            ItemStack stack,
            InteractionHand hand,
            BlockHitResult result,
            CallbackInfoReturnable<InteractionResult> cir) {
        // consumesAction is true only for results that count as doing something, so the hand that
        // actually acted is the one worn.
        if (cir.getReturnValue().consumesAction()) {
            ProsthesisUtil.damageArmRandomly(this.player, hand, 0.06f);
        }
    }
}
