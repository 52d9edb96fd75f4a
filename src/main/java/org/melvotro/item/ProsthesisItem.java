package org.melvotro.item;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;

/**
 * ProsthesisItem:
 * Representa un item de prótesis en el mod.
 * Centraliza toda la lógica de habilidades/bonificadores de material y enchants.
 */
public class ProsthesisItem extends Item {
    private final ResourceLocation texture;
    private final ProsthesisMaterial material;

    public ProsthesisItem(Properties settings, String textureName, ProsthesisMaterial material) {
        super(settings);
        this.material = material;
        // For example, "iron_prosthesis" becomes cripple_player:textures/item/iron_prosthesis.png.
        // The arm and leg of one material share this file.
        this.texture = ResourceLocation.fromNamespaceAndPath(
                "cripple_player",
                "textures/item/" + textureName + ".png"
        );
    }

    public ResourceLocation getTexture() { return texture; }
    public ProsthesisMaterial getMaterial() { return material; }

    /**
     * Wood can never be enchanted, which matches its enchantability of 0.
     */
    @Override
    public boolean isEnchantable(ItemStack stack) { return this.material != ProsthesisMaterial.WOOD; }

    @Override
    public int getEnchantmentValue() { return material.getEnchantability(); }

    // --- LOGICA Y MODIFICADORES ---

    /**
     * Comprueba si este item tiene soul_link para evitar que se caiga al morir.
     */
    public boolean shouldKeepOnDeath(ItemStack stack, Level level) {
        // This is true only when soul_link is at level 1 or higher. If the registry lookup or the
        // enchantment is absent, the item is not kept.
        ResourceLocation soulLink = ResourceLocation.fromNamespaceAndPath("cripple_player", "soul_link");
        Optional<HolderLookup.RegistryLookup<Enchantment>> enchantLookup = level.registryAccess().lookup(Registries.ENCHANTMENT);

        if (enchantLookup.isPresent()) {
            Optional<Holder.Reference<Enchantment>> enchantHolder = enchantLookup.get().get(ResourceKey.create(Registries.ENCHANTMENT, soulLink));
            if (enchantHolder.isPresent()) {
                return EnchantmentHelper.getItemEnchantmentLevel(enchantHolder.get(), stack) > 0;
            }
        }
        return false;
    }

    /**
     * Crea el modificador de Depth Strider según el nivel acumulado en las piernas del jugador.
     * Devuelve null si no corresponde aplicar ninguno a este slot.
     */
    public AttributeModifier createDepthStriderModifier(ItemStack stack, Player player, String slotName) {
        ResourceLocation dsId = ResourceLocation.withDefaultNamespace("depth_strider");
        Optional<HolderLookup.RegistryLookup<Enchantment>> enchantLookup = player.level().registryAccess().lookup(Registries.ENCHANTMENT);

        if (enchantLookup.isEmpty()) return null;
        Optional<Holder.Reference<Enchantment>> enchantHolder = enchantLookup.get().get(ResourceKey.create(Registries.ENCHANTMENT, dsId));
        if (enchantHolder.isEmpty()) return null;

        // Null is returned when the registry or depth_strider cannot be found, when another slot
        // should carry the modifier, or when the summed level is zero.
        ItemStack leftLeg = ProsthesisUtil.getEquippedProsthesis(player, ProsthesisSlot.LEFT_LEG);
        boolean isLeftLegSlot = slotName.equals(ProsthesisSlot.LEFT_LEG.getSlotName());
        boolean hasLeftLeg = leftLeg != null && !leftLeg.isEmpty();

        // un solo slot lleva el modificador para evitar duplicar: el izquierdo si hay pierna izquierda, si no el derecho
        if (hasLeftLeg ? !isLeftLegSlot : !slotName.equals(ProsthesisSlot.RIGHT_LEG.getSlotName())) return null;

        // The level is summed across the worn legs, and each level adds one third. For example, a
        // total of 2 gives 2 × 0.33333334 ≈ 0.667 added, and a total of 3 gives about 1.0.
        int stackedLevel = ProsthesisUtil.getStackedEnchantmentLevel(player, enchantHolder.get());
        if (stackedLevel <= 0) return null;

        // cada nivel acumulado suma un tercio
        float efficiency = stackedLevel * 0.33333334f;

        // el id incluye el nombre del slot para que los modificadores de cada slot no colisionen
        return new AttributeModifier(
                ResourceLocation.fromNamespaceAndPath("cripple_player", "prosthesis_ds_" + slotName),
                efficiency,
                AttributeModifier.Operation.ADD_VALUE
        );
    }

    /* El escudo solo se puede usar con prótesis que no sean de madera ni de cobre */
    public boolean canUseShield() {
        return this.material != ProsthesisMaterial.WOOD && this.material != ProsthesisMaterial.COPPER;
    }

    /* Solo las prótesis de hierro, diamante y netherita pueden picar piedra */
    public boolean canBreakStone() {
        return this.material == ProsthesisMaterial.IRON ||
                this.material == ProsthesisMaterial.DIAMOND ||
                this.material == ProsthesisMaterial.NETHERITE;
    }

    /**
     * Gold gives 2.0. Iron, diamond and netherite give 1.2. Wood and copper give 1.0, which leaves
     * sinking unchanged.
     */
    public float getSinkingMultiplier() {
        if (this.material == ProsthesisMaterial.GOLD) return 2.0f; // se hunde muy muy muy rapido
        else if (this.material == ProsthesisMaterial.IRON ||
                this.material == ProsthesisMaterial.DIAMOND ||
                this.material == ProsthesisMaterial.NETHERITE) return 1.2f; // mas pesado
        else return 1.0f;
    }

    public boolean canFlyElytra() {
        // ni el oro ni la netherita permiten volar con elytra
        return this.material != ProsthesisMaterial.GOLD &&
                this.material != ProsthesisMaterial.NETHERITE;
    }

    public boolean isGold() {
        return this.material == ProsthesisMaterial.GOLD;
    }

    public boolean isWood() {
        return this.material == ProsthesisMaterial.WOOD;
    }

    public enum ProsthesisMaterial {
        /**
         * These values feed getEnchantmentValue, and a higher value gives better enchanting-table
         * results. Gold is highest at 22, and diamond equals copper at 10.
         */
        WOOD(0),
        COPPER(10),
        IRON(14),
        GOLD(22),
        DIAMOND(10),
        NETHERITE(15);

        private final int enchantability;

        ProsthesisMaterial(int enchantability) {
            this.enchantability = enchantability;
        }

        public int getEnchantability() {
            return this.enchantability;
        }
    }
}
