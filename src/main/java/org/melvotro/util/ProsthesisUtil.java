package org.melvotro.util;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ProsthesisUtil {
    /**
     * Any non-null stack from the lookup counts as equipped.
     */
    public static boolean isProsthesisEquipped(Player player, ProsthesisSlot slot) {
        return getEquippedProsthesis(player, slot) != null;
    }

    /**
     * Players carrying a CrippleState read from their equipment cache; any other player falls back
     * to the platform lookup.
     */
    public static ItemStack getEquippedProsthesis(Player player, ProsthesisSlot slot) {
        if (player instanceof CrippleState cs) {
            return cs.cripple_player$getEquipmentCache().getEquipped(slot);
        }
        return getEquippedProsthesisDirect(player, slot);
    }

    public static ItemStack getEquippedProsthesisDirect(Player player, ProsthesisSlot slot) {
        return org.melvotro.platform.ProsthesisPlatform.getEquippedProsthesis(player, slot);
    }

    /**
     * Damages the equipped prosthesis in the given slot.
     * Netherite prostheses take no damage while the player is in lava, burning,
     * or was last hurt by fire.
     */
    public static void damageEquippedProsthesis(Player player, ProsthesisSlot slot, int amount) {
        ItemStack stack = getEquippedProsthesisDirect(player, slot);
        // Durability only changes on the server. A null stack means nothing is equipped, so
        // nothing is damaged.
        if (stack != null && !player.level().isClientSide()) {
            // Netherite is spared while the player is in lava, still burning, or was last hurt by
            // a fire-tagged source.
            if (stack.getItem() instanceof org.melvotro.item.ProsthesisItem proItem &&
                proItem.getMaterial() == org.melvotro.item.ProsthesisItem.ProsthesisMaterial.NETHERITE &&
                (player.isInLava() || player.getRemainingFireTicks() > 0 ||
                (player.getLastDamageSource() != null && player.getLastDamageSource().is(net.minecraft.tags.DamageTypeTags.IS_FIRE)))) {
                return;
            }
            stack.hurtAndBreak(amount, player, EquipmentSlot.MAINHAND);
        }
    }

    /**
     * Damages the prosthesis on the arm corresponding to the given hand with the specified chance.
     */
    public static void damageArmRandomly(Player player, InteractionHand hand, float chance) {
        // Durability and the random roll happen only on the server.
        if (player.level().isClientSide) return;

        ProsthesisSlot targetSlot = ProsthesisSlot.forInteractionHand(player, hand);
        ItemStack stack = getEquippedProsthesisDirect(player, targetSlot);

        // Both null and empty stacks are skipped, and only ProsthesisItem stacks can take damage.
        if (stack != null && !stack.isEmpty()) {
            if (stack.getItem() instanceof org.melvotro.item.ProsthesisItem proItem) {
                if (proItem.getMaterial() == org.melvotro.item.ProsthesisItem.ProsthesisMaterial.NETHERITE && (player.isInLava() || player.getRemainingFireTicks() > 0 ||
                        (player.getLastDamageSource() != null && player.getLastDamageSource().is(net.minecraft.tags.DamageTypeTags.IS_FIRE)))) {
                    return;
                }
                // nextFloat is in [0, 1), so a chance of 0 never damages and 1 always does; 0.3
                // damages about three times in ten.
                if (player.getRandom().nextFloat() < chance) {
                    stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
                }
            }
        }
    }

    /**
     * Damages a random subset of equipped prosthesis from a given
     * list of {@link ProsthesisSlot} values. Each slot is rolled independently against a
     * specified chance; damage is applied only if the roll succeeds.
     *
     * @param player  the player whose prosthesis is damageable
     * @param slots   the slots to roll against
     * @param chance  probability [0.0–1.0] that each equipped prosthesis takes 1 damage point
     */
    public static void damageRandomly(Player player, ProsthesisSlot[] slots, float chance) {
        if (player.level().isClientSide) return;

        // Each slot is rolled separately, so one call can damage several slots or none.
        for (ProsthesisSlot slot : slots) {
            ItemStack stack = getEquippedProsthesisDirect(player, slot);
            if (stack != null && !stack.isEmpty() && stack.getItem() instanceof org.melvotro.item.ProsthesisItem proItem) {
                if (proItem.getMaterial() == org.melvotro.item.ProsthesisItem.ProsthesisMaterial.NETHERITE && (player.isInLava() || player.getRemainingFireTicks() > 0 ||
                        (player.getLastDamageSource() != null && player.getLastDamageSource().is(net.minecraft.tags.DamageTypeTags.IS_FIRE)))) {
                    continue;
                }
                if (player.getRandom().nextFloat() < chance) {
                    stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
                }
            }
        }
    }

    /**
     * Gets the stacked level of an enchantment over the player's prostheses:
     * the leg pair and the arm pair are each stacked, and the higher result is returned.
     */
    public static int getStackedEnchantmentLevel(Player player, net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment> enchantment) {
        // Legs and arms are stacked as separate pairs and never summed across pairs. For example,
        // legs at 2 and 2 give 3 and arms at 4 and 0 give 4, so the result is 4.
        if (player instanceof CrippleState cs) {
            return cs.cripple_player$getEquipmentCache().getStackedEnchantmentLevel(enchantment);
        }
        
        // Fall back to direct lookups when the player has no equipment cache
        int legLvl = calculateStackedLevel(
            getEquippedProsthesisDirect(player, ProsthesisSlot.LEFT_LEG),
            getEquippedProsthesisDirect(player, ProsthesisSlot.RIGHT_LEG), 
            enchantment
        );
        
        int armLvl = calculateStackedLevel(
            getEquippedProsthesisDirect(player, ProsthesisSlot.LEFT_ARM),
            getEquippedProsthesisDirect(player, ProsthesisSlot.RIGHT_ARM), 
            enchantment
        );
        
        return Math.max(legLvl, armLvl);
    }

    /**
     * Two stacks with the same level give one level more; otherwise the higher level counts.
     */
    public static int calculateStackedLevel(ItemStack stack1, ItemStack stack2, net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment> enchantment) {
        // A missing or empty stack counts as level 0, so a single enchanted prosthesis keeps its
        // own level.
        int lvl1 = stack1 != null && !stack1.isEmpty() ? net.minecraft.world.item.enchantment.EnchantmentHelper.getItemEnchantmentLevel(enchantment, stack1) : 0;
        int lvl2 = stack2 != null && !stack2.isEmpty() ? net.minecraft.world.item.enchantment.EnchantmentHelper.getItemEnchantmentLevel(enchantment, stack2) : 0;

        if (lvl1 > 0 && lvl2 > 0) {
            if (lvl1 == lvl2) {
                // Matching levels earn one bonus level: 2 and 2 give 3, while 2 and 3 give 3.
                return lvl1 + 1;
            }
            return Math.max(lvl1, lvl2);
        }

        return Math.max(lvl1, lvl2);
    }

    /**
     * Calculates the total fall damage reduction multiplier based on which leg prosthesis are equipped.
     * Each leg prosthesis contributes 25% to the reduction.
     *
     * @param player The player to check
     * @return The total fall damage reduction (0.0 to 0.50)
     */
    public static float calculateFallDamageReduction(Player player) {
        // Each equipped leg adds 0.25, so no legs give 0.0, one leg gives 0.25 and both give 0.50.
        if (player instanceof CrippleState cs) {
            ProsthesisEquipmentCache cache = cs.cripple_player$getEquipmentCache();
            float reduction = 0.0f;
            if (cache.getEquipped(ProsthesisSlot.LEFT_LEG) != null) reduction += 0.25f;
            if (cache.getEquipped(ProsthesisSlot.RIGHT_LEG) != null) reduction += 0.25f;
            return reduction;
        }
        
        float reduction = 0.0f;
        if (getEquippedProsthesisDirect(player, ProsthesisSlot.LEFT_LEG) != null) {
            reduction += 0.25f;
        }
        if (getEquippedProsthesisDirect(player, ProsthesisSlot.RIGHT_LEG) != null) {
            reduction += 0.25f;
        }
        return reduction;
    }

    public static float calculateFireDamageReduction(Player player) {
        // Each netherite prosthesis adds 0.10 with no cap, so two netherite slots give 0.20.
        if (player instanceof CrippleState cs) {
            ProsthesisEquipmentCache cache = cs.cripple_player$getEquipmentCache();
            float reduction = 0.0f;
            for (ProsthesisSlot slot : ProsthesisSlot.ALL) {
                ItemStack stack = cache.getEquipped(slot);
                if (stack != null && stack.getItem() instanceof org.melvotro.item.ProsthesisItem proItem && proItem.getMaterial() == org.melvotro.item.ProsthesisItem.ProsthesisMaterial.NETHERITE) {
                    reduction += 0.10f;
                }
            }
            return reduction;
        }

        float reduction = 0.0f;
        for (ProsthesisSlot slot : ProsthesisSlot.ALL) {
            ItemStack stack = getEquippedProsthesisDirect(player, slot);
            if (stack != null && stack.getItem() instanceof org.melvotro.item.ProsthesisItem proItem) {
                if (proItem.getMaterial() == org.melvotro.item.ProsthesisItem.ProsthesisMaterial.NETHERITE) {
                    reduction += 0.10f;
                }
            }
        }
        return reduction;
    }

    /**
     * Category of a {@link DamageSource} for prosthesis amputation, as returned by
     * {@link #getDamageCategory(DamageSource)}.
     */
    public enum AmputationDamageCategory {
        FALL, FIRE, COMBAT, EXPLOSION, INELIGIBLE
    }

    /**
     * Order decides the category when a source matches several checks. Ineligible types win first,
     * then fall, then fire, so a fire-tagged explosion counts as FIRE. Everything left over is
     * COMBAT.
     */
    public static AmputationDamageCategory getDamageCategory(DamageSource source) {
        if (source.is(DamageTypes.DROWN)
                || source.is(DamageTypes.FELL_OUT_OF_WORLD)
                || source.is(DamageTypes.GENERIC_KILL)
                || source.is(DamageTypes.STARVE)) {
            return AmputationDamageCategory.INELIGIBLE;
        }

        if (source.is(DamageTypes.FALL)) {
            return AmputationDamageCategory.FALL;
        }

        if (source.is(DamageTypeTags.IS_FIRE)) {
            return AmputationDamageCategory.FIRE;
        }

        if (source.is(DamageTypeTags.IS_EXPLOSION)) {
            return AmputationDamageCategory.EXPLOSION;
        }

        return AmputationDamageCategory.COMBAT;
    }

    /**
     * Damages a prosthesis with wood material penalty (3x damage).
     * Netherite prosthetics are immune to this damage.
     */
    public static void damageProsthesisWithWoodCheck(Player player, ProsthesisSlot slot, int amount) {
        ItemStack stack = getEquippedProsthesisDirect(player, slot);
        if (stack != null && stack.getItem() instanceof org.melvotro.item.ProsthesisItem prosthesis) {
            // Netherite returns here whatever the fire state, unlike damageEquippedProsthesis,
            // which spares it only around fire.
            if (prosthesis.getMaterial() == org.melvotro.item.ProsthesisItem.ProsthesisMaterial.NETHERITE) {
                return;
            }
            // Wood takes triple damage: an amount of 2 becomes 6.
            int finalAmount = prosthesis.isWood() ? amount * 3 : amount;
            damageEquippedProsthesis(player, slot, finalAmount);
        }
    }
}
