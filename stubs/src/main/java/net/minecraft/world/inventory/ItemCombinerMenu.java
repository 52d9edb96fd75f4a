// Stand-in for Minecraft's ItemCombinerMenu: two inputs and a result, rebuilt when an input
// changes.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ResultContainer resultSlots = new ResultContainer();
    protected final Container inputSlots;
    protected final Player player;

    public ItemCombinerMenu(MenuType type, int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(type, containerId);
        this.player = inventory.player;
        this.inputSlots = new SimpleContainer(2) {
            @Override
            public void setChanged() {
                ItemCombinerMenu.this.slotsChanged(this);
            }
        };
        addSlot(new Slot(inputSlots, 0, 27, 47));
        addSlot(new Slot(inputSlots, 1, 76, 47));
        // This is a plain slot. Unlike Minecraft's result slot, the result can be placed into, and
        // taking it does not use up the inputs.
        addSlot(new Slot(resultSlots, 0, 134, 47));
    }

    public abstract void createResult();

    @Override
    public void slotsChanged(Container container) {
        if (container == inputSlots) createResult();
    }
}
