package org.melvotro.util.compat;

import net.minecraft.world.entity.player.Player;

import org.melvotro.util.ProsthesisSlot;

/**
 * Indirection layer for LSO compatibility.
 *
 * Calls are forwarded to {@link #HANDLER} when one is set; while it is
 * {@code null} all bridge methods are no-ops.
 */
public class LSOCompatBridge {

    /**
     * A public mutable hook; while it is null, every bridge call falls back to its default.
     */
    public static Handler HANDLER = null;

    public interface Handler {
        boolean isLimbEligible(Player player, ProsthesisSlot slot);
        void onLimbSevered(Player player, ProsthesisSlot slot);
        void sync(Player player);
    }

    /**
     * Asks the handler whether the given limb slot is eligible to be severed.
     * Returns {@code true} if no handler is set.
     */
    public static boolean isLimbEligible(Player player, ProsthesisSlot slot) {
        if (HANDLER != null) return HANDLER.isLimbEligible(player, slot);
        // With no handler set, every limb is treated as eligible, so severing is not blocked.
        return true;
    }

    public static void onLimbSevered(Player player, ProsthesisSlot slot) {
        if (HANDLER != null) HANDLER.onLimbSevered(player, slot);
    }

    public static void sync(Player player) {
        if (HANDLER != null) HANDLER.sync(player);
    }
}
