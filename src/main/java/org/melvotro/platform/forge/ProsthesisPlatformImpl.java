package org.melvotro.platform.forge;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.melvotro.client.render.ProsthesisRendererCore;
import org.melvotro.forge.compat.epicfight.EpicFightCompat;
import org.melvotro.item.ModItems;
import org.melvotro.item.ProsthesisItem;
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

/**
 * Forge implementation of prosthesis platform bridge using Curios.
 *
 * <p>This class connects prosthesis slot semantics to Curios APIs for:</p>
 * <ul>
 *     <li>Reading equipped prosthesis from named slots.</li>
 *     <li>Hiding the slots of limbs that are not disabled via slot modifiers.</li>
 *     <li>Registering item capability behavior (slot validation and death-drop policy).</li>
 *     <li>Registering renderer bindings for multi-slot prosthesis items.</li>
 * </ul>
 */
public class ProsthesisPlatformImpl {

    /** Slot modifier UUID for the left arm slot. */
    private static final UUID LEFT_ARM_MODIFIER_ID = UUID.fromString("6a04874c-832d-4d7a-b9c1-43e6a0d0a52f");
    /** Slot modifier UUID for the right arm slot. */
    private static final UUID RIGHT_ARM_MODIFIER_ID = UUID.fromString("6a04874c-832d-4d7a-b9c1-43e6a0d0a530");
    /** Slot modifier UUID for the left leg slot. */
    private static final UUID LEFT_LEG_MODIFIER_ID = UUID.fromString("6a04874c-832d-4d7a-b9c1-43e6a0d0a531");
    /** Slot modifier UUID for the right leg slot. */
    private static final UUID RIGHT_LEG_MODIFIER_ID = UUID.fromString("6a04874c-832d-4d7a-b9c1-43e6a0d0a532");

    /**
     * Resolves the modifier UUID used for a specific prosthesis slot.
     *
     * @param slot logical prosthesis slot
     * @return stable modifier UUID for that slot
     */
    private static UUID getModifierId(ProsthesisSlot slot) {
        // The switch is exhaustive. A new ProsthesisSlot constant will not compile until it gets
        // its own UUID. The UUIDs must stay distinct and unchanged, or modifiers added earlier can
        // no longer be removed by ID.
        return switch (slot) {
            case LEFT_ARM -> LEFT_ARM_MODIFIER_ID;
            case RIGHT_ARM -> RIGHT_ARM_MODIFIER_ID;
            case LEFT_LEG -> LEFT_LEG_MODIFIER_ID;
            case RIGHT_LEG -> RIGHT_LEG_MODIFIER_ID;
        };
    }

    /**
     * Returns the first prosthesis item equipped in the requested prosthesis slot.
     *
     * @param player player to inspect
     * @param slot target prosthesis slot
     * @return equipped stack or {@code null} if none found
     */
    public static ItemStack getEquippedProsthesis(Player player, ProsthesisSlot slot) {
        // A missing Curios inventory returns null, not an empty stack, so callers must check for
        // null.
        Optional<ICuriosItemHandler> invOpt = CuriosApi.getCuriosInventory(player).resolve();
        if (invOpt.isEmpty())
            return null;

        ICuriosItemHandler curiosInv = invOpt.get();
        Optional<ICurioStacksHandler> stacksHandlerOpt = curiosInv.getStacksHandler(slot.getSlotName());

        if (stacksHandlerOpt.isPresent()) {
            IDynamicStackHandler stacks = stacksHandlerOpt.get().getStacks();
            // Only the first prosthesis in the slot type is returned. Any later ones in the same
            // handler are ignored.
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof ProsthesisItem) {
                    return stack;
                }
            }
        }

        return null;
    }

    /**
     * Collects all prosthesis items currently equipped in any Curios slot.
     *
     * @param player player to inspect
     * @return new list of the equipped prosthesis stacks
     */
    public static List<ItemStack> getAllEquippedProstheses(Player player) {
        // Every Curios slot type is scanned, not only the four limb slots. The result is empty
        // when there is no Curios inventory.
        List<ItemStack> list = new ArrayList<>();
        Optional<ICuriosItemHandler> invOpt = CuriosApi.getCuriosInventory(player).resolve();

        if (invOpt.isPresent()) {
            Map<String, ICurioStacksHandler> curios = invOpt.get().getCurios();
            for (ICurioStacksHandler stacksHandler : curios.values()) {
                IDynamicStackHandler stacks = stacksHandler.getStacks();
                for (int i = 0; i < stacks.getSlots(); i++) {
                    ItemStack stack = stacks.getStackInSlot(i);
                    if (!stack.m_41619_() && stack.m_41720_() instanceof ProsthesisItem) {
                        list.add(stack);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Updates all logical prosthesis slots based on current crippled state.
     *
     * @param player player being updated
     * @param crippleState current cripple state of that player
     */
    public static void updateProsthesisSlots(Player player, CrippleState crippleState) {
        Optional<ICuriosItemHandler> invOpt = CuriosApi.getCuriosInventory(player).resolve();
        if (invOpt.isEmpty())
            return;
        ICuriosItemHandler curiosInv = invOpt.get();
        // Each limb is handled independently. A slot type that is not registered is skipped inside
        // updateSlot.
        updateSlot(player, curiosInv, ProsthesisSlot.LEFT_ARM,
                crippleState.cripple_player$isLeftArmDisabled());
        updateSlot(player, curiosInv, ProsthesisSlot.RIGHT_ARM,
                crippleState.cripple_player$isRightArmDisabled());
        updateSlot(player, curiosInv, ProsthesisSlot.LEFT_LEG,
                crippleState.cripple_player$isLeftLegDisabled());
        updateSlot(player, curiosInv, ProsthesisSlot.RIGHT_LEG,
                crippleState.cripple_player$isRightLegDisabled());
    }

    /**
     * Enforces slot state for one prosthesis slot.
     *
     * <p>Always clears the slot-specific modifier first. If the limb is not disabled,
     * equipped prostheses are removed from Curios and returned to the player
     * inventory (or dropped), then a fresh ADDITION modifier (-1) is applied to hide the slot.</p>
     *
     * @param player player being updated
     * @param curiosInv player Curios handler
     * @param slot slot to update
     * @param isDisabled {@code true} if the limb corresponding to {@code slot} is disabled
     */
    private static void updateSlot(Player player, ICuriosItemHandler curiosInv, ProsthesisSlot slot, boolean isDisabled) {
        if (player.m_21224_()) {
            return;
        }

        // If the slot type is not registered, the method returns before any modifier is touched.
        Optional<ICurioStacksHandler> slotHandlerOpt = curiosInv.getStacksHandler(slot.getSlotName());
        if (slotHandlerOpt.isEmpty())
            return;
        ICurioStacksHandler slotHandler = slotHandlerOpt.get();

        UUID modifierId = getModifierId(slot);
        // The old modifier is removed before the branch. A disabled limb ends with no modifier,
        // and an enabled limb ends with exactly one, however often this runs.
        slotHandler.removeModifier(modifierId);

        if (!isDisabled) {
            IDynamicStackHandler stacks = slotHandler.getStacks();

            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof ProsthesisItem) {
                    // The Curios slot is emptied before the stack is handed back, so the item is
                    // never in both places at once.
                    stacks.setStackInSlot(i, ItemStack.f_41583_);

                    if (!player.m_150109_().m_36054_(stack)) {
                        player.m_36176_(stack, false);
                    }
                }
            }
            // The modifier is only added on the enabled path, after the items are moved out. For
            // example, a slot of size 1 plus -1.0 gives 0.
            slotHandler.addTransientModifier(
                    new AttributeModifier(modifierId, "prosthesis_slot_" + slot.getSlotName(), -1.0,
                            AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Registers Curios capability handlers for all registered prosthesis items.
     *
     * <p>This includes canonical items and mirrored variants when present.</p>
     */
    public static void registerItemCapabilities() {
        // Arms add a LEFT_ARM mirror and legs add a RIGHT_LEG mirror. A null result means no
        // mirrored item exists. This set must stay the same as the one in registerRenderers, or an
        // item gets behaviour without a renderer.
        for (ModItems.ProsthesisEntry entry : ModItems.PROSTHESIS_ENTRIES) {
            registerCurioFor(entry.arm().get());
            Item leftArm = ModItems.getMirroredItem(entry.arm().get(), ProsthesisSlot.LEFT_ARM);
            if (leftArm != null)
                registerCurioFor(leftArm);

            registerCurioFor(entry.leg().get());
            Item rightLeg = ModItems.getMirroredItem(entry.leg().get(), ProsthesisSlot.RIGHT_LEG);
            if (rightLeg != null)
                registerCurioFor(rightLeg);
        }
    }

    /**
     * Installs Curio behavior for a single prosthesis item instance.
     *
     * @param item item that should receive Curio integration
     */
    private static void registerCurioFor(Item item) {
        CuriosApi.registerCurio(item, new ICurioItem() {
            /**
             * Restricts equipping to known body prosthesis slots.
             */
            @Override
            public boolean canEquip(SlotContext slotContext, ItemStack stack) {
                // With no entity in the context, equipping is allowed whatever the identifier is.
                if (slotContext.entity() == null)
                    return true;
                // The identifiers are literal strings. Any other Curios slot type rejects
                // prosthesis items.
                return switch (slotContext.identifier()) {
                    case "left_arm", "right_arm", "left_leg", "right_leg" -> true;
                    default -> false;
                };
            }

            /**
             * Keeps the item on death when the prosthesis item says so.
             */
            @Override
            public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int lootingLevel,
                                        boolean recentlyHit, ItemStack stack) {
                // Items that are not prostheses, or that are not marked to keep, fall through to
                // Curios' default drop handling.
                if (stack.m_41720_() instanceof ProsthesisItem prosthesis) {
                    if (prosthesis.shouldKeepOnDeath(stack, slotContext.entity().m_9236_())) {
                        return ICurio.DropRule.ALWAYS_KEEP;
                    }
                }
                return ICurio.DropRule.DEFAULT;
            }
        });
    }

    /**
     * Registers client renderers for all prosthesis families and mirrored variants.
     */
    public static void registerRenderers() {
        // This loop must cover the same arm, leg and mirror items as registerItemCapabilities.
        for (ModItems.ProsthesisEntry entry : ModItems.PROSTHESIS_ENTRIES) {
            String mat = entry.material();
            registerRendererFor(entry.arm().get(), mat);
            Item leftArm = ModItems.getMirroredItem(entry.arm().get(), ProsthesisSlot.LEFT_ARM);
            if (leftArm != null)
                registerRendererFor(leftArm, mat);

            registerRendererFor(entry.leg().get(), mat);
            Item rightLeg = ModItems.getMirroredItem(entry.leg().get(), ProsthesisSlot.RIGHT_LEG);
            if (rightLeg != null)
                registerRendererFor(rightLeg, mat);
        }
    }

    /**
     * Registers a renderer bridge for one prosthesis item.
     *
     * <p>Client players are skipped while EpicFight is rendering.</p>
     *
     * @param item item to bind renderer to
     * @param mat material key used by the shared renderer core
     */
    private static void registerRendererFor(Item item, String mat) {
        CuriosRendererRegistry.register(item, () -> new ICurioRenderer() {
            @Override
            public <T extends LivingEntity, M extends EntityModel<T>> void render(
                    ItemStack stack, SlotContext slotContext, PoseStack matrixStack,
                    RenderLayerParent<T, M> renderLayerParent, MultiBufferSource renderTypeBuffer,
                    int light, float limbSwing, float limbSwingAmount, float partialTicks,
                    float ageInTicks, float netHeadYaw, float headPitch) {
                // Only client players are skipped while EpicFight renders. Other entities still go
                // through the shared core.
                if (EpicFightCompat.isEpicFightRendering() &&
                        slotContext.entity() instanceof AbstractClientPlayer) {
                    return;
                }
                // The slot identifier and the material key are passed on, so a single core serves
                // every item and slot.
                ProsthesisRendererCore.render(stack, slotContext.identifier(), slotContext.entity(),
                        matrixStack, renderTypeBuffer, light, mat);
            }
        });
    }
}
