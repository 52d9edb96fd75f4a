// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack and clicks.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    /** Times the menu contents were resent to the client. */
    public int broadcasts;

    protected AbstractContainerMenu(MenuType type, int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public void broadcastChanges() {
        // This only counts calls. Minecraft compares every slot and the carried stack with what
        // was last sent, and sends the differences.
        broadcasts++;
    }

    public void slotsChanged(net.minecraft.world.Container container) {
    }

    /** SWAP exchanges the slot with inventory slot {@code button} (0-8 hotbar, 40 offhand). */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.SWAP) {
            ItemStack other = player.getInventory().getItem(button);
            ItemStack inSlot = slot.getItem();
            if (other.isEmpty() || slot.mayPlace(other)) {
                player.getInventory().setItem(button, inSlot);
                slot.set(other);
            }
        }
    }
}
