// Stand-in for the Curios API's IDynamicStackHandler: the stacks of one slot type.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);

    /** Puts the stack in the slot if it is free and the item may go there; returns what is left. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);
}
