package org.melvotro.util;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Shared inventory helpers. */
public final class PlayerLimbInventoryHelper {

	private PlayerLimbInventoryHelper() {
	}

	/** Drops item in an equipment slot into the player's inventory, or on the ground. Clears the slot. */
	public static void forceDropOrUnequip(Player player, EquipmentSlot equipSlot) {
		ItemStack stack = player.getItemBySlot(equipSlot);
		if (stack.isEmpty()) return;

		// The copy is taken before the slot is cleared, so the ejected stack does not depend on
		// the instance that was removed.
		ItemStack toEject = stack.copy();
		player.setItemSlot(equipSlot, ItemStack.EMPTY);
		putInInventoryOrDrop(player, toEject);
	}

	/** Drops item in a hand into the player's inventory, or on the ground. Clears the hand. */
	public static void forceDropHandItem(Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (stack.isEmpty()) return;

		ItemStack toEject = stack.copy();
		player.setItemInHand(hand, ItemStack.EMPTY);
		putInInventoryOrDrop(player, toEject);
	}

	/** Places stack into main inventory slots (9-35) in order, filling empty slots or merging. Drops remainder. */
	public static void putInInventoryOrDrop(Player player, ItemStack toEject) {
		Inventory inv = player.getInventory();
		// Only main inventory slots 9-35 are used, so hotbar slots 0-8 never receive ejected
		// items. The loop stops as soon as nothing is left.
		for (int i = Inventory.getSelectionSize(); i < Inventory.INVENTORY_SIZE && !toEject.isEmpty(); i++) {
			ItemStack slotStack = inv.getItem(i);
			// The first empty slot takes the whole remainder, even if a later slot could have
			// merged it.
			if (slotStack.isEmpty()) {
				inv.setItem(i, toEject.copy());
				toEject.setCount(0);
				break;
			}
			if (ItemStack.isSameItemSameComponents(slotStack, toEject)) {
				int space = slotStack.getMaxStackSize() - slotStack.getCount();
				// Full matching stacks are skipped. For example, a slot holding 64 of 64 has 0
				// space.
				if (space <= 0) continue;
				int move = Math.min(toEject.getCount(), space);
				slotStack.grow(move);
				toEject.shrink(move);
			}
		}
		if (!toEject.isEmpty()) {
			player.drop(toEject, false, false);
		}
	}

}
