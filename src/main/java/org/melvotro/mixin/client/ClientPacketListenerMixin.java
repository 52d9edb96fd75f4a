/*
 * Cancels the vanilla slot-update handling when a packet targets the local player's inventory menu
 * with a slot index that is negative or not below the menu's slot count. Updates for other
 * containers, and any update while there is no player, pass through untouched.
 */
package org.melvotro.mixin.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {
	@Inject(method = "handleContainerSetSlot", at = @At("HEAD"), cancellable = true)
	public void cripple_player$onHandleContainerSetSlot(
		ClientboundContainerSetSlotPacket packet,
		CallbackInfo ci
	) {
		Minecraft client = Minecraft.getInstance();
		// Drop player inventory slot updates whose slot index is out of range
		if (
			client.player != null &&
			packet.getContainerId() == client.player.inventoryMenu.containerId &&
			(
				packet.getSlot() >= client.player.inventoryMenu.slots.size() ||
				packet.getSlot() < 0
			)
		) {
			// Cancelling at HEAD skips the whole vanilla method. With 46 slots, index 46 or -1 is
			// dropped and index 45 is handled normally.
			ci.cancel();
		}
	}
}
