/*
 * Holds per-player prosthesis data: the stack in each of the four slots, whether each limb is
 * disabled with no prosthesis covering it, and memoized stacked enchantment levels. update is the
 * only writer of slot and limb data. It compares the four disabled flags and a hash of the
 * equipped stacks with the last stored values, and rebuilds only when one of them differs. Getters
 * return whatever was last stored, so callers need update to have run first.
 */
package org.melvotro.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Cached prosthetic state. Recomputes only when the signature changes via {@link #update}.
 * Per-entity, stored in {@link CrippleState}.
 */
public final class ProsthesisEquipmentCache {

	/**
	 * Indexed by ProsthesisSlot ordinal. Empty slots hold ItemStack.EMPTY rather than null, and
	 * getEquipped turns that back into null.
	 */
	private final ItemStack[] equipped = {
		ItemStack.EMPTY, ItemStack.EMPTY,
		ItemStack.EMPTY, ItemStack.EMPTY
	};

	/**
	 * True when the limb is disabled and no prosthesis sits in its slot; also indexed by ordinal.
	 */
	private final boolean[] trulyDisabled = new boolean[4];

	private boolean leftArmDisabled;
	private boolean rightArmDisabled;
	private boolean leftLegDisabled;
	private boolean rightLegDisabled;

	/**
	 * Starts at 0, which differs from the signature of four empty slots (1 times 31 four times =
	 * 923521), so the first update on a fresh cache rebuilds.
	 */
	private int equippedSignature;

	/**
	 * Filled lazily by getStackedEnchantmentLevel, and cleared whenever slot data is rebuilt or
	 * invalidated.
	 */
	private final Map<Holder<Enchantment>, Integer> stackedEnchantmentLevels = new HashMap<>();

	public void update(Player player, CrippleState state) {
		boolean la = state.cripple_player$isLeftArmDisabled();
		boolean ra = state.cripple_player$isRightArmDisabled();
		boolean ll = state.cripple_player$isLeftLegDisabled();
		boolean rl = state.cripple_player$isRightLegDisabled();
		int signature = computeSignature(player);

		// Unchanged flags and signature mean the stored stacks still match, so the memoized levels
		// are kept as well.
		if (la == leftArmDisabled && ra == rightArmDisabled
			&& ll == leftLegDisabled && rl == rightLegDisabled
			&& signature == equippedSignature) {
			return;
		}

		leftArmDisabled = la;
		rightArmDisabled = ra;
		leftLegDisabled = ll;
		rightLegDisabled = rl;
		equippedSignature = signature;
		stackedEnchantmentLevels.clear();

		for (ProsthesisSlot slot : ProsthesisSlot.ALL) {
			ItemStack stack = ProsthesisUtil.getEquippedProsthesisDirect(player, slot);
			int index = slot.ordinal();
			equipped[index] = stack != null ? stack : ItemStack.EMPTY;
			// A disabled limb with a prosthesis counts as usable, and a limb that is not disabled
			// is never truly disabled.
			trulyDisabled[index] = isLimbDisabled(state, slot) && stack == null;
		}
	}

	/** Force recompute on next {@link #update} call. */
	public void invalidate() {
		// Stale marker: the next update compares its fresh signature against -1 instead of the
		// last real one.
		equippedSignature = -1;
		stackedEnchantmentLevels.clear();
	}

	/** Returns null if empty. */
	public ItemStack getEquipped(ProsthesisSlot slot) {
		ItemStack stack = equipped[slot.ordinal()];
		return stack.isEmpty() ? null : stack;
	}

	public boolean isTrulyDisabled(ProsthesisSlot slot) {
		return trulyDisabled[slot.ordinal()];
	}

	public boolean isLeftArmTrulyDisabled() {
		return trulyDisabled[ProsthesisSlot.LEFT_ARM.ordinal()];
	}

	public boolean isRightArmTrulyDisabled() {
		return trulyDisabled[ProsthesisSlot.RIGHT_ARM.ordinal()];
	}

	public boolean isLeftLegTrulyDisabled() {
		return trulyDisabled[ProsthesisSlot.LEFT_LEG.ordinal()];
	}

	public boolean isRightLegTrulyDisabled() {
		return trulyDisabled[ProsthesisSlot.RIGHT_LEG.ordinal()];
	}

	/** Stacked enchantment level across both paired prostheses. */
	public int getStackedEnchantmentLevel(Holder<Enchantment> enchantment) {
		return stackedEnchantmentLevels.computeIfAbsent(enchantment, this::calculateStackedLevel);
	}

	private int calculateStackedLevel(Holder<Enchantment> enchantment) {
		int legLvl = ProsthesisUtil.calculateStackedLevel(getEquipped(ProsthesisSlot.LEFT_LEG), getEquipped(ProsthesisSlot.RIGHT_LEG), enchantment);
		int armLvl = ProsthesisUtil.calculateStackedLevel(getEquipped(ProsthesisSlot.LEFT_ARM), getEquipped(ProsthesisSlot.RIGHT_ARM), enchantment);
		// Arms and legs are paired separately and the higher pair wins. For example, legs stacking
		// to 3 and arms to 1 give 3.
		return Math.max(legLvl, armLvl);
	}

	private static boolean isLimbDisabled(CrippleState state, ProsthesisSlot slot) {
		return switch (slot) {
			case LEFT_ARM -> state.cripple_player$isLeftArmDisabled();
			case RIGHT_ARM -> state.cripple_player$isRightArmDisabled();
			case LEFT_LEG -> state.cripple_player$isLeftLegDisabled();
			case RIGHT_LEG -> state.cripple_player$isRightLegDisabled();
		};
	}

	private static int computeSignature(Player player) {
		int hash = 1;
		for (ProsthesisSlot slot : ProsthesisSlot.ALL) {
			ItemStack stack = ProsthesisUtil.getEquippedProsthesisDirect(player, slot);
			// This is an order-dependent hash of each slot's item and components, with 0 for an
			// empty slot. Stack count is not part of it, and moving a stack to another slot
			// generally changes the result.
			hash = 31 * hash + (stack == null ? 0 : ItemStack.hashItemAndComponents(stack));
		}
		return hash;
	}
}
