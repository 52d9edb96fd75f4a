/*
 * Cancels an inventory click before vanilla handles it when the click is an offhand swap and
 * either of the player's arms is reported as truly disabled, so nothing can be swapped into or out
 * of the offhand in that state.
 */
package org.melvotro.crippleplayer.mixin;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public abstract class AbstractContainerMenuMixin {

    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onClicked(int slotId, int button, ClickType actionType, Player player, CallbackInfo ci) {
        // Button 40 is the offhand swap key; block it if either arm is disabled
        if (actionType == ClickType.SWAP && button == Inventory.SLOT_OFFHAND) {
            // The cast relies on the player object implementing CrippleState, which supplies the
            // arm checks.
            org.melvotro.util.CrippleState gamePlayer = (org.melvotro.util.CrippleState) player;
            if (gamePlayer.cripple_player$isLeftArmTrulyDisabled() || gamePlayer.cripple_player$isRightArmTrulyDisabled()) {
                ci.cancel();
            }
        }
    }
}
