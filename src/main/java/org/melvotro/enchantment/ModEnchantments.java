/*
 * Declares two enchantments that only prosthesis stacks accept and adds them to a deferred
 * register under the "cripple_player" namespace. Each supplier builds its instance only when the
 * register runs, so register() must be called during mod setup before either entry is read. Both
 * types pass an empty slot array to the Enchantment constructor.
 */
package org.melvotro.enchantment;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

import org.melvotro.item.ProsthesisItem;

public class ModEnchantments {
    /**
     * Both entries below are added to this register while the class initialises, which happens
     * before register() is invoked.
     */
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create("cripple_player",
            Registries.f_256762_);

    public static final RegistrySupplier<Enchantment> SOUL_LINK = ENCHANTMENTS.register(
            "soul_link",
            () -> new SoulLinkEnchantment(Enchantment.Rarity.RARE, EnchantmentCategory.VANISHABLE, new EquipmentSlot[0]));

    public static final RegistrySupplier<Enchantment> LIGHTWEIGHT = ENCHANTMENTS.register(
            "lightweight",
            () -> new LightweightEnchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.VANISHABLE, new EquipmentSlot[0]));

    public static void register() {
        ENCHANTMENTS.register();
    }

    /**
     * Soul Link enchantment for prostheses.
     */
    public static class SoulLinkEnchantment extends Enchantment {
        public SoulLinkEnchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
            super(rarity, category, slots);
        }

        @Override
        public int m_6183_(int level) {
            // Rises by 10 per level: level 1 gives 10 and level 3 gives 30.
            return 10 + (level - 1) * 10;
        }

        @Override
        public int m_6175_(int level) {
            // Always 30 above the m_6183_ value, so level 2 gives 20 + 30 = 50.
            return this.m_6183_(level) + 30;
        }

        @Override
        public int m_6586_() {
            // Four levels, so m_6183_ spans 10 to 40 and m_6175_ spans 40 to 70.
            return 4;
        }

        @Override
        public boolean m_6081_(ItemStack stack) {
            // Only allow on prosthesis items
            return stack.m_41720_() instanceof ProsthesisItem;
        }
    }

    /**
     * Lightweight enchantment for prostheses.
     */
    public static class LightweightEnchantment extends Enchantment {
        public LightweightEnchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
            super(rarity, category, slots);
        }

        @Override
        public int m_6183_(int level) {
            return 15; // Constant minimum cost
        }

        @Override
        public int m_6175_(int level) {
            // Fixed for every level, 35 above the constant 15 from m_6183_.
            return 50;
        }

        @Override
        public int m_6586_() {
            return 1; // Only level 1
        }

        @Override
        public boolean m_6081_(ItemStack stack) {
            // Only allow on prosthesis items
            return stack.m_41720_() instanceof ProsthesisItem;
        }
    }

}
