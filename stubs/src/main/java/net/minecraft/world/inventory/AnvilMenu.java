// Stand-in for Minecraft's AnvilMenu: the result is the left item with the right item's (or
// book's) enchantments merged in, repaired by a second item of its kind (its durability left plus
// 12% of the maximum), and the typed name; no change gives no result.
package net.minecraft.world.inventory;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class AnvilMenu extends ItemCombinerMenu {
    private String itemName;

    public AnvilMenu(int containerId, Inventory inventory) {
        super(MenuType.ANVIL, containerId, inventory, ContainerLevelAccess.NULL);
    }

    public boolean setItemName(String name) {
        this.itemName = name;
        createResult();
        return true;
    }

    @Override
    public void createResult() {
        ItemStack left = inputSlots.getItem(0);
        ItemStack right = inputSlots.getItem(1);
        if (left.isEmpty()) {
            resultSlots.setItem(0, ItemStack.EMPTY);
            return;
        }
        ItemStack result = left.copy();
        boolean changed = false;
        if (!right.isEmpty() && (right.is(Items.ENCHANTED_BOOK) || right.is(left.getItem()))) {
            ItemEnchantments.Mutable merged = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(left));
            // There is no compatibility check here. Minecraft skips enchantments the left item
            // cannot take or that clash with ones it already has.
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : EnchantmentHelper.getEnchantmentsForCrafting(right).entrySet()) {
                int current = merged.getLevel(entry.getKey());
                int level = current == entry.getIntValue() ? current + 1 : Math.max(current, entry.getIntValue());
                level = Math.min(level, entry.getKey().value().getMaxLevel());
                if (level != current) {
                    merged.set(entry.getKey(), level);
                    changed = true;
                }
            }
            EnchantmentHelper.setEnchantments(result, merged.toImmutable());
        }
        if (right.is(left.getItem()) && left.getDamageValue() > 0) {
            int restored = right.getMaxDamage() - right.getDamageValue() + left.getMaxDamage() * 12 / 100;
            result.setDamageValue(left.getDamageValue() - restored);
            changed = true;
        }
        // A blank name leaves the item's custom name alone here, where Minecraft's anvil removes
        // it.
        if (itemName != null && !itemName.isBlank() && !itemName.equals(left.getHoverName().getString())) {
            result.setCustomName(Component.literal(itemName));
            changed = true;
        }
        // No level cost is set, unlike Minecraft.
        resultSlots.setItem(0, changed ? result : ItemStack.EMPTY);
    }
}
