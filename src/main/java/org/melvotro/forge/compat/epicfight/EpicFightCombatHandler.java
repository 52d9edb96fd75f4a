package org.melvotro.forge.compat.epicfight;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ShieldItem;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.melvotro.item.ProsthesisItem;
import org.melvotro.util.CrippleState;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.skill.SkillCategories;
import yesman.epicfight.skill.SkillCategory;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;
import yesman.epicfight.world.entity.eventlistener.SkillCastEvent;
import yesman.epicfight.world.entity.eventlistener.SkillConsumeEvent;

/**
 * Handles Epic Fight combat mechanics for cripple_player.
 * Blocks skills that need disabled limbs and adjusts skill costs.
 * Validates skills before they execute.
 */
public class EpicFightCombatHandler {
    
    // Unique UUIDs for each event listener type to avoid conflicts
    private static final UUID SKILL_CAST_UUID = UUID.fromString("c71991a0-1122-3344-5566-778899aabbcc");
    /**
     * The two UUIDs differ only in the last digit. Each listener type keeps its own fixed id, and
     * the same ids are passed on every join.
     */
    private static final UUID SKILL_CONSUME_UUID = UUID.fromString("c71991a0-1122-3344-5566-778899aabbcd");
    
    /**
     * Register EpicFight event listeners when a player joins a level.
     * This is where we can access EpicFight's capability system.
     */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // EntityJoinLevelEvent fires on every level join on both client and server, so the
        // listeners are added on both sides.
        if (event.getEntity() instanceof Player player) {
            // Register our skill cast listener with EpicFight
            EpicFightCapabilities
                .getPlayerPatchAsOptional(player)
                .ifPresent(playerPatch -> {
                    // Register skill cast event listener (validates skills can be cast)
                    playerPatch.getEventListener().addEventListener(
                        PlayerEventListener.EventType.SKILL_CAST_EVENT,
                        SKILL_CAST_UUID,
                        skillCastEvent -> {
                            // The lambdas capture the player and patch from this join, not from
                            // later lookups.
                            handleSkillCast(playerPatch, player, skillCastEvent);
                        }
                    );
                    
                    // Register skill consume event listener (handles stamina cost)
                    playerPatch.getEventListener().addEventListener(
                        PlayerEventListener.EventType.SKILL_CONSUME_EVENT,
                        SKILL_CONSUME_UUID,
                        consumeEvent -> {
                            handleSkillConsume(playerPatch, player, consumeEvent);
                        }
                    );
                });
        }
    }
    
    /**
     * Handle skill consumption to apply stamina penalties for leg cripples.
     * Dodge costs 2x stamina when only one leg is disabled.
     */
    private static void handleSkillConsume(PlayerPatch<?> playerPatch, Player player, SkillConsumeEvent event) {
        if (!(player instanceof CrippleState crippleState)) {
            return;
        }
        
        // Get the skill from the event
        Skill skill = event.getSkill();
        if (skill == null) {
            // With no skill there is no category to judge, so the cost stays unchanged.
            return;
        }
        
        // Handle dodge stamina cost with asymmetric leg condition
        if (skill.getCategory() == SkillCategories.DODGE) {
            boolean leftDisabled = crippleState.cripple_player$isLeftLegTrulyDisabled();
            boolean rightDisabled = crippleState.cripple_player$isRightLegTrulyDisabled();
            
            // Asymmetric condition: exactly one leg disabled
            if (leftDisabled ^ rightDisabled) {
                // A dodge costing 3.0 costs 6.0 here.
                event.setAmount(event.getAmount() * 2.0f);
            }
        }
    }

    private static void handleSkillCast(PlayerPatch<?> playerPatch, Player player, SkillCastEvent event) {
        if (!(player instanceof CrippleState crippleState)) {
            return;
        }
        
        // Get the skill instance from the container
        Skill skill = event.getSkillContainer().getSkill();
        if (skill == null) {
            return;
        }
        
        // Skills outside the categories checked below are never canceled.
        SkillCategory category = skill.getCategory();
        
        // Check dodge/mover disabled by both legs
        if ((category == SkillCategories.DODGE || category == SkillCategories.MOVER) && 
            crippleState.cripple_player$isLegsTrulyDisabled()) {
            event.setCanceled(true);
            return;
        }
        
        // Block attacks (basic attack and weapon innate) if the arm(s) needed are disabled
        if (category == SkillCategories.BASIC_ATTACK || category == SkillCategories.WEAPON_INNATE) {
            // Check for two-handed weapon - block if EITHER arm is disabled
            var mainHandCap = playerPatch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
            // A null capability counts as one-handed.
            boolean isTwoHanded = mainHandCap != null && mainHandCap.getStyle(playerPatch) == CapabilityItem.Styles.TWO_HAND;
            
            // Two-handed attacks need both arms, so either arm being out blocks them.
            if (isTwoHanded && (crippleState.cripple_player$isLeftArmTrulyDisabled() || crippleState.cripple_player$isRightArmTrulyDisabled())) {
                event.setCanceled(true);
                return;
            }
            
            // For one-handed attacks, check main hand arm
            ProsthesisSlot mainHandSlot = ProsthesisSlot.forMainHand(player);
            // If the main hand maps to neither arm slot, nothing here blocks the attack.
            boolean mainArmDisabled = (mainHandSlot == ProsthesisSlot.LEFT_ARM && crippleState.cripple_player$isLeftArmTrulyDisabled()) ||
                                       (mainHandSlot == ProsthesisSlot.RIGHT_ARM && crippleState.cripple_player$isRightArmTrulyDisabled());
            
            if (mainArmDisabled) {
                event.setCanceled(true);
                return;
            }
        }
        
        // Block shield guard if the arm holding the shield is disabled
        if (category == SkillCategories.GUARD) {
            // Check if player has shield in offhand - check both EpicFight and Vanilla
            var offhandCap = playerPatch.getHoldingItemCapability(InteractionHand.OFF_HAND);
            boolean hasEpicFightShield = offhandCap != null && offhandCap.getWeaponCategory() == CapabilityItem.WeaponCategories.SHIELD;
            // The vanilla check also catches shields that Epic Fight does not class as SHIELD.
            boolean hasVanillaShield = player.m_21206_().m_41720_() instanceof ShieldItem;
            
            // When a shield is held, only the shield arm and its prosthesis decide; the main-hand
            // weapon is not checked.
            if (hasEpicFightShield || hasVanillaShield) {
                // Only block if the OFFHAND/SHIELD arm is disabled (not main hand)
                ProsthesisSlot offhandSlot = ProsthesisSlot.forInteractionHand(player, InteractionHand.OFF_HAND);
                boolean shieldArmDisabled = (offhandSlot == ProsthesisSlot.LEFT_ARM && crippleState.cripple_player$isLeftArmTrulyDisabled()) ||
                                             (offhandSlot == ProsthesisSlot.RIGHT_ARM && crippleState.cripple_player$isRightArmTrulyDisabled());
                
                if (shieldArmDisabled) {
                    event.setCanceled(true);
                    return;
                }
                
                // Also check if the offhand arm has a prosthesis that can't use shields
                var equippedProsthesis = ProsthesisUtil.getEquippedProsthesis(player, offhandSlot);
                // A working prosthetic arm can still veto guarding through canUseShield. A null
                // stack or a non-prosthesis item passes.
                if (equippedProsthesis != null && equippedProsthesis.m_41720_() instanceof ProsthesisItem prosthesisItem) {
                    if (!prosthesisItem.canUseShield()) {
                        event.setCanceled(true);
                        return;
                    }
                }
            } else {
                // If no shield, check if MAIN HAND is a two-handed weapon and arm is disabled
                var mainHandCap = playerPatch.getHoldingItemCapability(InteractionHand.MAIN_HAND);
                boolean isTwoHanded = mainHandCap != null && mainHandCap.getStyle(playerPatch) == CapabilityItem.Styles.TWO_HAND;
                
                // Without a shield, guarding follows the same arm rules as attacking.
                if (isTwoHanded) {
                    if (crippleState.cripple_player$isLeftArmTrulyDisabled() || crippleState.cripple_player$isRightArmTrulyDisabled()) {
                        event.setCanceled(true);
                        return;
                    }
                } else {
                    // One-handed weapon in main hand
                    ProsthesisSlot mainHandSlot = ProsthesisSlot.forMainHand(player);
                    boolean mainArmDisabled = (mainHandSlot == ProsthesisSlot.LEFT_ARM && crippleState.cripple_player$isLeftArmTrulyDisabled()) ||
                                               (mainHandSlot == ProsthesisSlot.RIGHT_ARM && crippleState.cripple_player$isRightArmTrulyDisabled());
                    
                    if (mainArmDisabled) {
                        event.setCanceled(true);
                        return;
                    }
                }
            }
        }
    }
    
}
