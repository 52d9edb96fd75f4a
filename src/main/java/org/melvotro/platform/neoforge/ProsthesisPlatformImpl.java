/*
 * Implements prosthesis handling on NeoForge through the Curios inventory, where each limb is a
 * Curios slot identified by its slot name. Lookups scan the player's Curios stacks for
 * ProsthesisItem stacks, either in one limb slot or across all slots. updateProsthesisSlots keeps
 * each limb slot in step with the cripple state by removing and re-adding a per-slot capacity
 * modifier, handing prosthetics back when a limb is intact. The two registration methods walk the
 * same ModItems entry list, covering each arm and leg item plus any mirrored variant, and attach
 * Curios item behaviour and a renderer that defers to ProsthesisRendererCore.
 */
package org.melvotro.platform.neoforge;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.melvotro.client.render.ProsthesisRendererCore;
import org.melvotro.item.ModItems;
import org.melvotro.item.ProsthesisItem;
import org.melvotro.neoforge.compat.epicfight.EpicFightCompat;
import org.melvotro.util.CrippleState;
import org.melvotro.util.ProsthesisSlot;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.api.client.ICurioRenderer;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class ProsthesisPlatformImpl {
    private static final ResourceLocation MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("cripple_player", "prosthesis_slot");

    /**
     * Returns the first non-empty ProsthesisItem stack in the named limb slot, or null when the
     * player has no Curios inventory, has no slot of that name, or has no prosthesis there, so
     * callers must check for null.
     */
    public static ItemStack getEquippedProsthesis(Player player, ProsthesisSlot slot) {
        Optional<ICuriosItemHandler> curiosHandlerOpt = CuriosApi.getCuriosInventory(player);
        if (curiosHandlerOpt.isPresent()) {
            ICuriosItemHandler curiosHandler = curiosHandlerOpt.get();
            Optional<ICurioStacksHandler> stacksHandlerOpt = curiosHandler.getStacksHandler(slot.getSlotName());

            if (stacksHandlerOpt.isPresent()) {
                IDynamicStackHandler stacks = stacksHandlerOpt.get().getStacks();
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    if (!stack.isEmpty() && stack.getItem() instanceof ProsthesisItem) {
                        return stack;
                    }
                }
            }
        }

        return null;
    }

    /** Returns all equipped prosthesis items across every Curios slot. */
    public static List<ItemStack> getAllEquippedProstheses(Player player) {
        List<ItemStack> result = new ArrayList<>();

        Optional<ICuriosItemHandler> curiosHandlerOpt = CuriosApi.getCuriosInventory(player);
        if (curiosHandlerOpt.isPresent()) {
            ICuriosItemHandler curiosHandler = curiosHandlerOpt.get();

            for (ICurioStacksHandler stacksHandler : curiosHandler.getCurios().values()) {
                IDynamicStackHandler stacks = stacksHandler.getStacks();
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    if (!stack.isEmpty() && stack.getItem() instanceof ProsthesisItem) {
                        result.add(stack);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Applies each of the four limb flags to its own slot; without a Curios inventory nothing
     * changes.
     */
    public static void updateProsthesisSlots(Player player, CrippleState state) {
        Optional<ICuriosItemHandler> curiosHandlerOpt = CuriosApi.getCuriosInventory(player);
        if (curiosHandlerOpt.isPresent()) {
            ICuriosItemHandler curiosHandler = curiosHandlerOpt.get();

            updateSlot(player, curiosHandler, ProsthesisSlot.LEFT_ARM, state.cripple_player$isLeftArmDisabled());
            updateSlot(player, curiosHandler, ProsthesisSlot.RIGHT_ARM, state.cripple_player$isRightArmDisabled());
            updateSlot(player, curiosHandler, ProsthesisSlot.LEFT_LEG, state.cripple_player$isLeftLegDisabled());
            updateSlot(player, curiosHandler, ProsthesisSlot.RIGHT_LEG, state.cripple_player$isRightLegDisabled());
        }
    }

    /**
     * Leaves the slot untouched for a dead or dying player, and also when the slot name is not
     * registered for this player.
     */
    private static void updateSlot(Player player, ICuriosItemHandler curiosHandler, ProsthesisSlot slot, boolean disabled) {
        if (player.isDeadOrDying()) return;

        Optional<ICurioStacksHandler> stacksHandlerOpt = curiosHandler.getStacksHandler(slot.getSlotName());
        if (stacksHandlerOpt.isEmpty()) return;

        ICurioStacksHandler stacksHandler = stacksHandlerOpt.get();
        // The id is unique per slot, so a slot named left_arm gets prosthesis_slot_left_arm and
        // limbs never clear each other's modifier.
        ResourceLocation modifierId = ResourceLocation.fromNamespaceAndPath("cripple_player", "prosthesis_slot_" + slot.getSlotName());
        // Removing first makes repeated calls idempotent: a disabled limb ends with no modifier
        // and its base capacity, and an intact limb ends with exactly one minus-one modifier
        // instead of a growing stack of them.
        stacksHandler.removeModifier(modifierId);

        if (!disabled) {
            // Limb is intact: give back any prosthetics in the slot before the slot is closed
            var stacks = stacksHandler.getStacks();
            // Only ProsthesisItem stacks are moved out; any other item in the slot stays where it
            // is.
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (!stack.isEmpty() && stack.getItem() instanceof ProsthesisItem) {
                    // The slot is emptied before the stack is handed over, so the same item never
                    // exists in both places.
                    stacks.setStackInSlot(i, ItemStack.EMPTY);
                    // If the main inventory does not accept the stack, it is dropped at the
                    // player's position instead of being lost.
                    if (!player.getInventory().add(stack)) {
                        player.drop(stack, false);
                    }
                }
            }
            // Negative transient modifier reduces the slot capacity so it cannot be used
            stacksHandler.addTransientModifier(new AttributeModifier(modifierId, -1.0, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    /**
     * For each entry the arm and leg items are registered, and then their mirrored variants, which
     * are looked up with LEFT_ARM for arms and RIGHT_LEG for legs and skipped when getMirroredItem
     * returns null.
     */
    public static void registerItemCapabilities() {
        for (ModItems.ProsthesisEntry entry : ModItems.PROSTHESIS_ENTRIES) {
            registerCurioFor(entry.arm().get());
            Item mirroredArm = ModItems.getMirroredItem(entry.arm().get(), org.melvotro.util.ProsthesisSlot.LEFT_ARM);
            if (mirroredArm != null) {
                registerCurioFor(mirroredArm);
            }
            registerCurioFor(entry.leg().get());
            Item mirroredLeg = ModItems.getMirroredItem(entry.leg().get(), org.melvotro.util.ProsthesisSlot.RIGHT_LEG);
            if (mirroredLeg != null) {
                registerCurioFor(mirroredLeg);
            }
        }
    }

    private static void registerCurioFor(Item item) {
        CuriosApi.registerCurio(item, new ICurioItem() {
            @Override
            public boolean canEquip(SlotContext slotContext, ItemStack stack) {
                if (slotContext.entity() == null) return true;
                return switch (slotContext.identifier()) {
                    case "left_arm", "right_arm", "left_leg", "right_leg" -> true;
                    default -> false;
                };
            }

            @Override
            public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, boolean recentlyHit, ItemStack stack) {
                if (stack.getItem() instanceof ProsthesisItem prosthesisItem) {
                    if (prosthesisItem.shouldKeepOnDeath(stack, slotContext.entity().level())) {
                        return ICurio.DropRule.ALWAYS_KEEP;
                    }
                }

                return ICurio.DropRule.DEFAULT;
            }

            @Override
            public Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(SlotContext slotContext, ResourceLocation id, ItemStack stack) {
                Multimap<Holder<Attribute>, AttributeModifier> modifiers = LinkedHashMultimap.create();

                if (stack.getItem() instanceof ProsthesisItem prosthesis && slotContext.entity() instanceof Player player) {
                    AttributeModifier modifier = prosthesis.createDepthStriderModifier(stack, player, slotContext.identifier());
                    if (modifier != null) {
                        // The prosthesis supplies a depth-strider-style bonus through the water
                        // movement efficiency attribute, tied to the slot identifier it is worn
                        // in.
                        modifiers.put(Attributes.WATER_MOVEMENT_EFFICIENCY, modifier);
                    }
                }

                return modifiers;
            }
        });
    }

    /**
     * Follows the same entry and mirroring walk as registerItemCapabilities, passing the entry's
     * material so each variant renders with the material of its entry.
     */
    public static void registerRenderers() {
        for (ModItems.ProsthesisEntry entry : ModItems.PROSTHESIS_ENTRIES) {
            String material = entry.material();
            registerRendererFor(entry.arm().get(), material);
            Item mirroredArm = ModItems.getMirroredItem(entry.arm().get(), org.melvotro.util.ProsthesisSlot.LEFT_ARM);
            if (mirroredArm != null) {
                registerRendererFor(mirroredArm, material);
            }
            registerRendererFor(entry.leg().get(), material);
            Item mirroredLeg = ModItems.getMirroredItem(entry.leg().get(), org.melvotro.util.ProsthesisSlot.RIGHT_LEG);
            if (mirroredLeg != null) {
                registerRendererFor(mirroredLeg, material);
            }
        }
    }

    private static void registerRendererFor(Item item, String material) {
        // The renderer is supplied lazily, so an instance is created only when Curios asks for it,
        // and it keeps the captured material string.
        CuriosRendererRegistry.register(item, () -> new ICurioRenderer() {
            @Override
            public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext,
                                                                                   PoseStack matrixStack, RenderLayerParent<T, M> renderLayerParent,
                                                                                   MultiBufferSource renderTypeBuffer, int light,
                                                                                   float limbSwing, float limbSwingAmount,
                                                                                   float partialTicks, float ageInTicks,
                                                                                   float netHeadYaw, float headPitch) {
                // Skip Curios rendering for players while Epic Fight is doing the rendering
                if (EpicFightCompat.isEpicFightRendering() && slotContext.entity() instanceof AbstractClientPlayer) {
                    // Only client players are skipped, and only while Epic Fight rendering is
                    // active; other living entities are still drawn through Curios.
                    return;
                }

                // The slot identifier is passed on so the core renderer can tell which limb the
                // stack is worn on.
                ProsthesisRendererCore.render(stack, slotContext.identifier(), slotContext.entity(), matrixStack, renderTypeBuffer, light, material);
            }
        });
    }
}
