/*
 * Exposes prosthesis lookup, limb-slot updates and capability and renderer registration as static
 * entry points marked with the Architectury ExpectPlatform annotation. Each of the five methods
 * forwards its arguments unchanged to the matching method on the NeoForge implementation class.
 */
package org.melvotro.platform;

import dev.architectury.injectables.annotations.ExpectPlatform;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.melvotro.platform.neoforge.ProsthesisPlatformImpl;
import org.melvotro.util.CrippleState;
import org.melvotro.util.ProsthesisSlot;

public class ProsthesisPlatform {
    /**
     * The annotation marks the method for platform replacement at build time, while the body here
     * calls the NeoForge version directly; a null return for an empty slot passes straight
     * through.
     */
    @ExpectPlatform
    public static ItemStack getEquippedProsthesis(Player player, ProsthesisSlot slot) {
        return ProsthesisPlatformImpl.getEquippedProsthesis(player, slot);
    }

    @ExpectPlatform
    public static List<ItemStack> getAllEquippedProstheses(Player player) {
        return ProsthesisPlatformImpl.getAllEquippedProstheses(player);
    }

    /**
     * Callers pass the current CrippleState, whose four limb flags decide which Curios limb slots
     * are opened or closed.
     */
    @ExpectPlatform
    public static void updateProsthesisSlots(Player player, CrippleState crippleState) {
        ProsthesisPlatformImpl.updateProsthesisSlots(player, crippleState);
    }

    @ExpectPlatform
    public static void registerItemCapabilities() {
        ProsthesisPlatformImpl.registerItemCapabilities();
    }

    @ExpectPlatform
    public static void registerRenderers() {
        ProsthesisPlatformImpl.registerRenderers();
    }
}
