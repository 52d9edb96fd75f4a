// Stand-in for Minecraft's Enchantment, as read from a data pack's enchantment file.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
    public int getMaxLevel() {
        return maxLevel;
    }
}
