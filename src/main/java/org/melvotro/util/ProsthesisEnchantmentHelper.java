package org.melvotro.util;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/** Enchantment query helpers for prosthetic items. */
public final class ProsthesisEnchantmentHelper {

	private ProsthesisEnchantmentHelper() {
	}

	/** Checks if a prosthetic item has a specific enchantment */
	public static boolean hasEnchantment(ItemStack stack, LivingEntity entity, String enchantmentId) {
		// Any level of 1 or more counts as present.
		return getEnchantmentLevel(stack, entity, enchantmentId) > 0;
	}

	/**
	 * Gets the level of an enchantment on a prosthetic item
	 *
	 * @param stack the prosthetic item to check
	 * @param entity the owner entity (used to access enchantment registry)
	 * @param enchantmentId the enchantment ID (without namespace, assumes minecraft: except for the mod's own enchantments)
	 * @return the enchantment level, or 0 if not present
	 */
	public static int getEnchantmentLevel(ItemStack stack, LivingEntity entity, String enchantmentId) {
		// An empty or null stack returns 0 before the entity is read.
		if (stack == null || stack.isEmpty()) {
			return 0;
		}

		// A bare id resolves to the minecraft namespace. Only these two ids map to cripple_player.
		// Any other id is looked up under minecraft.
		ResourceLocation id = ResourceLocation.withDefaultNamespace(enchantmentId);
		if (enchantmentId.equals("lightweight") || enchantmentId.equals("soul_link")) {
			id = ResourceLocation.fromNamespaceAndPath("cripple_player", enchantmentId);
		}

		// A missing registry and an unknown id both yield 0 rather than throwing.
		Optional<HolderLookup.RegistryLookup<Enchantment>> lookup = entity.level().registryAccess().lookup(Registries.ENCHANTMENT);

		if (lookup.isPresent()) {
			Optional<Holder.Reference<Enchantment>> enchant = lookup.get().get(ResourceKey.create(Registries.ENCHANTMENT, id));
			if (enchant.isPresent()) {
				return EnchantmentHelper.getItemEnchantmentLevel(enchant.get(), stack);
			}
		}

		return 0;
	}

}
