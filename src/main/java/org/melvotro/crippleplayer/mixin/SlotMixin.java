/*
 * Guards Slot accessors against an index that falls outside its container, and keeps items out of
 * the offhand slot while the offhand arm is disabled. Every accessor hook calls the shared
 * validity check at HEAD. For an invalid slot, reads return empty or false, set is ignored and
 * placement is refused, so vanilla never indexes the container. Valid slots fall through to
 * vanilla, except that an offhand placement may be refused.
 */
package org.melvotro.crippleplayer.mixin;

import net.minecraft.world.Container;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.melvotro.util.CrippleState;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Slot.class)
public abstract class SlotMixin {

    @Shadow
    @Final
    public Container container;

    @Shadow
    @Final
    private int slot;

    /**
     * A null container or a negative index is invalid. A ResultContainer is only invalid when it
     * has no slots, whatever the index. Any other container needs index < size: with size 9, index
     * 8 is valid and 9 is not.
     */
    @Unique
    private boolean cripple_player$isInvalidSlot() {
        if (this.container == null || this.slot < 0) {
            return true;
        }

        if (this.container instanceof ResultContainer) {
            return this.container.getContainerSize() <= 0;
        }

        return this.slot >= this.container.getContainerSize();
    }

    @Inject(method = "getItem", at = @At("HEAD"), cancellable = true)
    public void cripple_player$safeGetItem(CallbackInfoReturnable<ItemStack> cir) {
        if (cripple_player$isInvalidSlot()) {
            cir.setReturnValue(ItemStack.EMPTY);
        }
    }

    @Inject(method = "hasItem", at = @At("HEAD"), cancellable = true)
    public void cripple_player$safeHasItem(CallbackInfoReturnable<Boolean> cir) {
        if (cripple_player$isInvalidSlot()) {
            cir.setReturnValue(false);
        }
    }

    /**
     * The write is dropped silently; callers get no sign the item was not stored.
     */
    @Inject(method = "set", at = @At("HEAD"), cancellable = true)
    public void cripple_player$safeSet(ItemStack stack, CallbackInfo ci) {
        if (cripple_player$isInvalidSlot()) {
            ci.cancel();
        }
    }

    @Inject(method = "remove", at = @At("HEAD"), cancellable = true)
    public void cripple_player$safeRemove(int amount, CallbackInfoReturnable<ItemStack> cir) {
        if (cripple_player$isInvalidSlot()) {
            cir.setReturnValue(ItemStack.EMPTY);
        }
    }

    @Inject(method = "mayPlace", at = @At("HEAD"), cancellable = true)
    public void cripple_player$mayPlace(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        if (cripple_player$isInvalidSlot()) {
            cir.setReturnValue(false);
            return;
        }

        if (container instanceof Inventory inv) {
            // Slot 40 is the offhand slot. Slot 36-39 are equipment.
            // Nothing may be placed in the offhand slot while the offhand arm is disabled
            if (this.slot == Inventory.SLOT_OFFHAND) {
                CrippleState state = (CrippleState) inv.player;
                // The offhand is the arm opposite the main arm: a right-handed player with the
                // left arm disabled gets false. Otherwise nothing is set and vanilla mayPlace
                // decides.
                boolean isLeftHanded = inv.player.getMainArm() == HumanoidArm.LEFT;
                boolean offhandDisabled = isLeftHanded ? state.cripple_player$isRightArmTrulyDisabled()
                        : state.cripple_player$isLeftArmTrulyDisabled();
                if (offhandDisabled) {
                    cir.setReturnValue(false);
                }
            }
        }
    }
}
