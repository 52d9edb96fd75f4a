package org.melvotro.neoforge.compat.epicfight;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;

import org.melvotro.item.ModItems;
import org.melvotro.util.CrippleState;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;

import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.api.event.types.player.SkillConsumeEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillCategory;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/**
 * Applies cripple system combat restrictions to Epic Fight skill casting.
 *
 * This handler blocks Epic Fight skill casting based on cripple state:
 * - Shield block: cancelled if left arm truly disabled OR it only has a wooden/copper prosthesis
 * - Dodge: cancelled if legs truly disabled
 * - Attacks/innate: cancelled if a two-handed weapon is held with a disabled arm, or if the
 *   right arm is truly disabled or only has a wooden/copper prosthesis
 */
public class EpicFightCombatHandler {

    /**
     * Register event handlers with Epic Fight's event system.
     */
    public static void init() {
        // Both handlers are registered on either side, so the checks also run wherever Epic Fight
        // fires these events.
        EpicFightEventHooks.Player.CAST_SKILL.registerEvent(EpicFightCombatHandler::onSkillCast);
        EpicFightEventHooks.Player.CONSUME_SKILL.registerEvent(EpicFightCombatHandler::onSkillConsume);
    }

    /**
     * Called when a player attempts to cast an Epic Fight skill.
     * Cancels skills based on body part restrictions.
     */
    public static void onSkillCast(SkillCastEvent event) {
        // Already-cancelled events are left alone, so a cancel from another handler is never
        // re-evaluated or undone.
        if (event.isCanceled() || event.getSkillContainer() == null) return;

        Skill skill = event.getSkillContainer().getSkill();
        if (skill == null) return;

        PlayerPatch<?> playerPatch = event.getPlayerPatch();
        if (playerPatch == null) return;

        if (!(playerPatch.getOriginal() instanceof Player player)) return;
        // Only players implementing CrippleState are restricted; every other caster passes through
        // unchanged.
        if (!(player instanceof CrippleState state)) return;

        SkillCategory category = skill.getCategory();

        // Shield block: cancelled if the left arm is truly disabled or only has a wooden/copper prosthesis
        // Only applies when player is actually holding a shield or block item
        if (category == SkillCategories.GUARD) {
            ItemStack offhand = player.getOffhandItem();
            // Any BlockItem in the offhand counts as a shield here, so guarding with a block is
            // restricted the same way.
            boolean holdingShield = offhand.getItem() instanceof ShieldItem
                    || offhand.getItem() instanceof BlockItem;

            // "Disabled" covers both a truly disabled arm and one fitted with a prosthesis. A
            // truly disabled arm always cancels. A prosthetic arm cancels only for wooden or
            // copper, and a missing prosthesis allows the guard.
            if (holdingShield && state.cripple_player$isLeftArmDisabled()) {
                if (state.cripple_player$isLeftArmTrulyDisabled()) {
                    event.cancel();
                } else {
                    ItemStack prosthesis = ProsthesisUtil.getEquippedProsthesis(player, ProsthesisSlot.LEFT_ARM);
                    if (prosthesis != null && (prosthesis.is(ModItems.WOODEN_PROSTHESIS_ARM.get())
                            || prosthesis.is(ModItems.COPPER_PROSTHESIS_ARM.get()))) {
                        event.cancel(); // Wooden/copper: can't hold shield
                    }
                }
            }
        }

        // Dodge requires legs NOT truly disabled
        if (category == SkillCategories.DODGE) {
            // Only truly disabled legs block dodging. A single disabled leg instead doubles the
            // dodge stamina cost in onSkillConsume.
            if (state.cripple_player$isLegsTrulyDisabled()) {
                event.cancel();
            }
        }

        // Attack skills and weapon innate skills
        if (category == SkillCategories.BASIC_ATTACK || category == SkillCategories.WEAPON_INNATE) {
            // Two-handed weapons need both arms
            if (isHoldingTwoHandedWeapon(playerPatch)) {
                // This check is stricter than the one-handed path: any disabled arm cancels, even
                // one with a better prosthesis. Returning here skips the right-arm check below.
                if (state.cripple_player$isRightArmDisabled() || state.cripple_player$isLeftArmDisabled()) {
                    event.cancel();
                    return;
                }
            }

            // Otherwise the right arm must be usable
            if (state.cripple_player$isRightArmDisabled()) {
                // Same rule as the guard check, applied to the right arm: a truly disabled arm
                // always cancels, a wooden or copper prosthesis cancels, and any other prosthesis
                // or none allows the attack.
                if (state.cripple_player$isRightArmTrulyDisabled()) {
                    event.cancel();
                } else {
                    ItemStack prosthesis = ProsthesisUtil.getEquippedProsthesis(player, ProsthesisSlot.RIGHT_ARM);
                    if (prosthesis != null && (prosthesis.is(ModItems.WOODEN_PROSTHESIS_ARM.get())
                            || prosthesis.is(ModItems.COPPER_PROSTHESIS_ARM.get()))) {
                        event.cancel(); // Wooden/copper: can't attack with prosthesis
                    }
                }
            }
        }
    }

    /**
     * Called when a player consumes Epic Fight skill stamina.
     * Applies dodge stamina penalty for a disabled leg.
     */
    public static void onSkillConsume(SkillConsumeEvent event) {
        if (event.isCanceled() || event.getSkill() == null) return;

        Skill skill = event.getSkill();
        if (skill.getCategory() != SkillCategories.DODGE) return;

        Object original = event.getEntityPatch().getOriginal();
        if (!(original instanceof CrippleState state)) return;

        boolean leftLegDisabled = state.cripple_player$isLeftLegDisabled();
        boolean rightLegDisabled = state.cripple_player$isRightLegDisabled();

        // 2x stamina cost when a leg is disabled but the legs are not truly disabled
        if ((leftLegDisabled || rightLegDisabled) && !state.cripple_player$isLegsTrulyDisabled()) {
            // For example, a dodge costing 3.0 stamina costs 6.0. Truly disabled legs are excluded
            // because that dodge is already cancelled in onSkillCast.
            event.setAmount(event.getAmount() * 2.0F);
        }
    }

    /**
     * Check if the player is holding a two-handed weapon in their mainhand.
     */
    public static boolean isHoldingTwoHandedWeapon(PlayerPatch<?> playerPatch) {
        if (playerPatch == null) return false;

        CapabilityItem mainhandCap = playerPatch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
        // A main hand with no capability counts as not two-handed. The style is resolved per
        // player patch, so the same item can yield different styles.
        if (mainhandCap != null && mainhandCap.getStyle(playerPatch) == CapabilityItem.Styles.TWO_HAND) {
            return true;
        }

        return false;
    }
}
