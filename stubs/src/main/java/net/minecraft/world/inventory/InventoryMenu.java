// Stand-in for Minecraft's InventoryMenu: result (0), crafting (1-4), armour (5-8),
// main (9-35), hotbar (36-44) and offhand (45).
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        addSlot(new Slot(new ResultContainer(), 0, 154, 28));
        SimpleContainer craftSlots = new SimpleContainer(4);
        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(craftSlots, i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        }
        for (int i = 0; i < 4; i++) {
            // Plain slots accept any stack here. Minecraft's armour slots take only items meant
            // for that slot.
            addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        }
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(inventory, i, 8 + (i % 9) * 18, 84 + (i / 9 - 1) * 18));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory, i, 8 + i * 18, 142));
        }
        addSlot(new Slot(inventory, 40, 77, 62));
    }
}
