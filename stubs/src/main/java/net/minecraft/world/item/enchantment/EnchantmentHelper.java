// Stand-in for Minecraft's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class EnchantmentHelper {
    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getEnchantments().getLevel(enchantment);
    }

    /** The highest level of the enchantment over the entity's equipment slots. */
    public static int getEnchantmentLevel(Holder<Enchantment> enchantment, LivingEntity entity) {
        int max = 0;
        // Every equipment slot counts here, while Minecraft counts only the slots named in the
        // enchantment's definition.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            max = Math.max(max, getItemEnchantmentLevel(enchantment, entity.getItemBySlot(slot)));
        }
        return max;
    }

    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.is(Items.ENCHANTED_BOOK) ? stack.getStoredEnchantments() : stack.getEnchantments();
    }

    public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) {
        if (stack.is(Items.ENCHANTED_BOOK)) {
            stack.setStoredEnchantments(enchantments);
        } else {
            stack.setEnchantments(enchantments);
        }
    }
}
