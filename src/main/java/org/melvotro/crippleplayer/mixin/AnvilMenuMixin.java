/*
 * Filters the enchantments on an anvil result whose item is a prosthesis, after vanilla has built
 * that result. Extending ItemCombinerMenu gives the mixin direct access to the resultSlots and
 * inputSlots containers. A whitelist decides which enchantments are kept, and the filtered set is
 * written back to the result stack. If the outcome then matches the left input in enchantments,
 * name and damage, the result slot is emptied so the anvil offers nothing.
 */
package org.melvotro.crippleplayer.mixin;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.item.ItemStack;

import org.melvotro.item.ProsthesisItem;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin extends ItemCombinerMenu {

    public AnvilMenuMixin(int containerId, Inventory inventory) {
        super(null, containerId, inventory, null);
    }

    @Inject(method = "createResult", at = @At("RETURN"))
    private void cripple_player$onAnvilResult(CallbackInfo ci) {
        ItemStack resultStack = this.resultSlots.getItem(0);
        if (resultStack.isEmpty()) return;

        if (!(resultStack.getItem() instanceof ProsthesisItem item)) return;

        // The item counts as a leg only when its registry path contains "leg", and only legs get
        // the extra leg whitelist below.
        boolean isLeg = net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item).getPath().contains("leg");

        net.minecraft.world.item.enchantment.ItemEnchantments enchants = net.minecraft.world.item.enchantment.EnchantmentHelper.getEnchantmentsForCrafting(resultStack);
        net.minecraft.world.item.enchantment.ItemEnchantments.Mutable mutable = new net.minecraft.world.item.enchantment.ItemEnchantments.Mutable(net.minecraft.world.item.enchantment.ItemEnchantments.EMPTY);

        // Keep only the enchantments allowed on prostheses
        for (it.unimi.dsi.fastutil.objects.Object2IntMap.Entry<net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment>> entry : enchants.entrySet()) {
            net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment> enchant = entry.getKey();
            int level = entry.getIntValue();

            java.util.Optional<net.minecraft.resources.ResourceKey<net.minecraft.world.item.enchantment.Enchantment>> optionalKey = enchant.unwrapKey();
            // A holder without a registry key cannot be matched by id, so its enchantment is
            // dropped from the result.
            if (optionalKey.isEmpty()) continue;

            net.minecraft.resources.ResourceLocation id = optionalKey.get().location();
            String namespace = id.getNamespace();
            String path = id.getPath();

            // Every enchantment in this mod's own namespace passes, whatever the item kind.
            if (namespace.equals("cripple_player")) {
                mutable.set(enchant, level);
                continue;
            }

            // These four vanilla ids are matched by path alone, so an enchantment from any
            // namespace with the same path also passes.
            if (path.equals("mending") || path.equals("unbreaking") || path.equals("binding_curse") || path.equals("vanishing_curse")) {
                mutable.set(enchant, level);
                continue;
            }

            if (isLeg) {
                if (path.equals("depth_strider") || path.equals("feather_falling") || path.equals("frost_walker")) {
                    mutable.set(enchant, level);
                }
                else if (path.equals("soul_speed")) {
                    // Soul Speed is capped at level 1 on legs: a Soul Speed III input comes out as
                    // level I. Any other enchantment reaching this point is dropped.
                    mutable.set(enchant, Math.min(1, level));
                }
            }
        }

        net.minecraft.world.item.enchantment.ItemEnchantments finalEnchants = mutable.toImmutable();
        // The filtered set overwrites the result's enchantments before the comparison, so the
        // check below sees what the player would actually receive.
        net.minecraft.world.item.enchantment.EnchantmentHelper.setEnchantments(resultStack, finalEnchants);

        // Nothing changed compared to the input: clear the result
        ItemStack leftStack = this.inputSlots.getItem(0);
        net.minecraft.world.item.enchantment.ItemEnchantments leftEnchants = net.minecraft.world.item.enchantment.EnchantmentHelper.getEnchantmentsForCrafting(leftStack);

        // The result is cleared only when the enchantments, the name and the durability all match
        // the left input. A rename or a repair on its own still produces an output.
        if (leftEnchants.equals(finalEnchants)) {
            String newName = resultStack.getHoverName().getString();
            String oldName = leftStack.getHoverName().getString();
            if (newName.equals(oldName) && resultStack.getDamageValue() == leftStack.getDamageValue()) {
                this.resultSlots.setItem(0, ItemStack.EMPTY);
            }
        }
    }
}
