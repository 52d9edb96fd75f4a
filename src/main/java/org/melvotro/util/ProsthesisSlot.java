/*
 * Names the four limbs that can take a prosthesis, each with a lowercase string id, and maps a
 * player's hands to arm slots using the player's main arm. Declaration order fixes each ordinal,
 * which ProsthesisEquipmentCache uses as an array index, so reordering shifts those indexes.
 */
package org.melvotro.util;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;

/** Limb slot for prosthetic items. */
public enum ProsthesisSlot {
	LEFT_ARM("left_arm"),
	RIGHT_ARM("right_arm"),
	LEFT_LEG("left_leg"),
	RIGHT_LEG("right_leg");

	public static final ProsthesisSlot[] ARMS = {LEFT_ARM, RIGHT_ARM};

	public static final ProsthesisSlot[] LEGS = {LEFT_LEG, RIGHT_LEG};

	/**
	 * values() builds a new array on each call, but this one is shared, so callers must not write
	 * into it.
	 */
	public static final ProsthesisSlot[] ALL = values();

	private final String slotName;

	ProsthesisSlot(String slotName) {
		this.slotName = slotName;
	}

	public String getSlotName() {
		return slotName;
	}

	public boolean isArm() {
		return this == LEFT_ARM || this == RIGHT_ARM;
	}

	public boolean isLeg() {
		return this == LEFT_LEG || this == RIGHT_LEG;
	}

	public static ProsthesisSlot fromSlotName(String name) {
		for (ProsthesisSlot slot : values()) {
			if (slot.slotName.equals(name)) {
				return slot;
			}
		}
		// Unknown names, names in a different case, and null all give null.
		return null;
	}

	/** Returns LEFT_ARM or RIGHT_ARM based on the player's main hand. */
	public static ProsthesisSlot forMainHand(Player player) {
		return player.getMainArm() == HumanoidArm.LEFT ? LEFT_ARM : RIGHT_ARM;
	}

	/** Returns the opposite arm of {@link #forMainHand}. */
	public static ProsthesisSlot forOffHand(Player player) {
		return player.getMainArm() == HumanoidArm.LEFT ? RIGHT_ARM : LEFT_ARM;
	}

	/**
	 * For example, a left-handed player's OFF_HAND maps to RIGHT_ARM.
	 */
	public static ProsthesisSlot forInteractionHand(Player player, InteractionHand hand) {
		return hand == InteractionHand.MAIN_HAND ? forMainHand(player) : forOffHand(player);
	}
}
