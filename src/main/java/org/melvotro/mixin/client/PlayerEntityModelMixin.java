/*
 * Runs after the player model's vanilla pose setup and hides each disabled limb together with its
 * outer layer, the sleeve or pants, based on the entity's CrippleState. Because it runs at TAIL,
 * these hidden flags override whatever vanilla set for the frame. Visibility is only ever switched
 * off here.
 */
package org.melvotro.mixin.client;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.world.entity.LivingEntity;

import org.melvotro.util.CrippleState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerModel.class)
public abstract class PlayerEntityModelMixin<T extends LivingEntity> {
	
	@Inject(
			method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V",
			at = @At("TAIL")
	)
	public void cripple_player$setupAnim(T livingEntity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
		// Entities that do not implement CrippleState keep the vanilla visibility.
		if (livingEntity instanceof CrippleState state) {
			PlayerModel<?> model = (PlayerModel<?>)(Object) this;
			
			if (state.cripple_player$isLeftArmDisabled()) {
				model.leftArm.visible = false;
				model.leftSleeve.visible = false;
			}
			if (state.cripple_player$isRightArmDisabled()) {
				model.rightArm.visible = false;
				model.rightSleeve.visible = false;
			}
			if (state.cripple_player$isLeftLegDisabled()) {
				model.leftLeg.visible = false;
				model.leftPants.visible = false;
			}
			if (state.cripple_player$isRightLegDisabled()) {
				model.rightLeg.visible = false;
				model.rightPants.visible = false;
			}
		}
	}
}
