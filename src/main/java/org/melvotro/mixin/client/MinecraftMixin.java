/*
 * These client game-loop hooks restrict input according to the local player's CrippleState. They
 * drain pending offhand-swap and hotbar key presses, cancel attacks with a disabled main arm, and
 * cancel item use. On disconnect, cached prosthetic clothing textures are cleared. Each input hook
 * first checks the shadowed player, which is null outside a world, so nothing is blocked on menus.
 */
package org.melvotro.mixin.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.HumanoidArm;

import org.melvotro.client.ProstheticClothingTextureManager;
import org.melvotro.util.CrippleState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
	
	/**
	 * Shadowed client player field; every hook below reads it and skips its work when it is null.
	 */
	@Shadow public LocalPlayer player;
	
	@Inject(method = "disconnect(Lnet/minecraft/client/gui/screens/Screen;)V", at = @At("HEAD"))
    private void cripple_player$onDisconnect(CallbackInfo ci) {
        // Runs at HEAD, so the texture cache is emptied before the disconnect itself proceeds.
        ProstheticClothingTextureManager.clearAll();
    }

	@Inject(method = "handleKeybinds", at = @At("HEAD"))
	public void cripple_player$handleKeybinds(CallbackInfo ci) {
		if (player != null) {
			CrippleState state = (CrippleState) player;
			
			// Looping on consumeClick empties every queued press, so the vanilla keybind handling
			// that follows sees none. Losing either arm is enough to block the offhand swap.
			if (state.cripple_player$isLeftArmTrulyDisabled() || state.cripple_player$isRightArmTrulyDisabled()) {
				while (((Minecraft)(Object)this).options.keySwapOffhand.consumeClick());
			}

			// Hotbar switching uses the combined arms check, not the per-arm checks above, so one
			// disabled arm alone leaves it working.
			if (state.cripple_player$isArmsTrulyDisabled()) {
				for (KeyMapping key : ((Minecraft)(Object)this).options.keyHotbarSlots) {
					while (key.consumeClick());
				}
			}
		}
	}

	@Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
	private void cripple_player$onStartAttack(CallbackInfoReturnable<Boolean> cir) {
		if (player != null) {
			CrippleState state = (CrippleState) player;
			// The main arm decides which arm's state matters: a left-handed player with only the
			// right arm disabled can still attack.
			boolean isLeftHanded = player.getMainArm() == HumanoidArm.LEFT;
			boolean handDisabled = isLeftHanded ? state.cripple_player$isLeftArmTrulyDisabled() : state.cripple_player$isRightArmTrulyDisabled();
			
			if (handDisabled) {
				// Returning false tells the caller that no attack started.
				cir.setReturnValue(false);
				cir.cancel();
			}
		}
	}

	@Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true)
	private void cripple_player$onContinueAttack(boolean leftClick, CallbackInfo ci) {
		if (player != null) {
			CrippleState state = (CrippleState) player;
			boolean isLeftHanded = player.getMainArm() == HumanoidArm.LEFT;
			boolean handDisabled = isLeftHanded ? state.cripple_player$isLeftArmTrulyDisabled() : state.cripple_player$isRightArmTrulyDisabled();
			
			if (handDisabled) {
				// Cancels the per-tick continued attack as well, so holding the button with a
				// disabled main arm does nothing either.
				ci.cancel();
			}
		}
	}

	@Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
	private void cripple_player$onStartUseItem(CallbackInfo ci) {
		if (player != null) {
			CrippleState state = (CrippleState) player;
			
			 // Item use is blocked only by the combined arms check, so use stays possible with one
			 // working arm.
			 if (state.cripple_player$isArmsTrulyDisabled()) {
				ci.cancel();
			}
		}
	}
}
