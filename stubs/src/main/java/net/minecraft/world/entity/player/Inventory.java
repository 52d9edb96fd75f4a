// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 hotbar), 4 armour slots
// (36-39) and the offhand (40).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final ItemStack[] items = new ItemStack[INVENTORY_SIZE];
    public final ItemStack[] armor = new ItemStack[4];
    public final ItemStack[] offhand = new ItemStack[1];
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
        Arrays.fill(armor, ItemStack.EMPTY);
        Arrays.fill(offhand, ItemStack.EMPTY);
    }

    @Override
    public int getContainerSize() {
        return 41;
    }

    private ItemStack[] section(int slot) {
        return slot < INVENTORY_SIZE ? items : slot < SLOT_OFFHAND ? armor : offhand;
    }

    private int offset(int slot) {
        return slot < INVENTORY_SIZE ? slot : slot < SLOT_OFFHAND ? slot - INVENTORY_SIZE : slot - SLOT_OFFHAND;
    }

    @Override
    public ItemStack getItem(int slot) {
        return section(slot)[offset(slot)];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        section(slot)[offset(slot)] = stack;
    }

    public static int getSelectionSize() {
        return 9;
    }

    public ItemStack getSelected() {
        // There is no hotbar check here: Minecraft returns an empty stack when selected is outside
        // 0-8, while here an index beyond 35 throws.
        return items[selected];
    }

    /** Merges into matching stacks, then the first free main slot; true when all of it fit. */
    public boolean add(ItemStack stack) {
        // This merges in slot order 0-35 only. Minecraft first tops up the selected hotbar slot
        // and then the offhand.
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack here = items[i];
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int move = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                if (move > 0) {
                    here.grow(move);
                    stack.shrink(move);
                }
            }
        }
        for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            if (items[i].isEmpty()) {
                items[i] = stack.copy();
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    public void dropAll() {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack stack = getItem(i);
            if (!stack.isEmpty()) {
                player.drop(stack, true, false);
                setItem(i, ItemStack.EMPTY);
            }
        }
    }

    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) {
            setItem(i, other.getItem(i));
        }
        selected = other.selected;
    }
}
