package org.melvotro.util;

import net.minecraft.world.entity.player.Player;

import org.melvotro.platform.ProsthesisPlatform;

/**
 * Updates prosthetic slot accessors on player equipment.
 */
public final class PlayerProsthesisSlotHelper {

	private PlayerProsthesisSlotHelper() {}

	/** Updates prosthetic slot accessors on player equipment */
	public static void updateProsthesisSlots(Player player, CrippleState state) {
		// This is a thin wrapper, and all the work is done by ProsthesisPlatform.
		ProsthesisPlatform.updateProsthesisSlots(player, state);
	}

}
