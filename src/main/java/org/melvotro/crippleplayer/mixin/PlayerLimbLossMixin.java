package org.melvotro.crippleplayer.mixin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.melvotro.CripplePlayer;
import org.melvotro.config.CripplePlayerConfig;
import org.melvotro.util.CrippleState;
import org.melvotro.util.PlayerLimbInventoryHelper;
import org.melvotro.util.PlayerProsthesisSlotHelper;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;
import org.melvotro.util.compat.LSOCompatBridge;
import org.spongepowered.asm.mixin.Mixin;

/**
 * Implements death-replacement mechanic where fatal damage can be survived
 * by instead losing limbs. The chance and which limb lost depends on the
 * category of damage. Heavy hits can potentially sever multiple limbs based
 * on how much overkill damage was dealt.
 * All limbs are equally likely to be severed from any non-fall damage source.
 */
@Mixin(Player.class)
public abstract class PlayerLimbLossMixin extends LivingEntity {
    
    protected PlayerLimbLossMixin(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
    }
    
    /**
     * Attempts to save the player from death by severing a limb.
     * 
     * @param source The damage source that would kill the player
     * @return true if the player was saved (limb loss triggered), false if normal death should occur
     */
    public boolean cripple_player$tryTriggerLimbLoss(DamageSource source) {
        // Reads the pre-hurt health and incoming damage stored by PlayerLimbCombatMixin's hurt
        // handler, so it must run after that handler within the same hurt call.
        CrippleState state = (CrippleState) this;
        Player player = (Player)(Object)this;
        CripplePlayerConfig config = CripplePlayerConfig.getInstance();
        
        // Check if disabled on peaceful
        if (config.disableOnPeaceful && player.level().getDifficulty() == Difficulty.PEACEFUL) {
            return false;
        }
        
        // Check if disabled on hardcore
        if (!config.allowOnHardcore && player.level().getLevelData().isHardcore()) {
            return false;
        }
        
        // Check for cooldown
        long currentTicks = player.level().getGameTime();
        // A stored time of 0 means no limb has been lost yet, so the cooldown is skipped. The
        // cooldown is in ticks at 20 per second, so 30 seconds gives 600.
        if (state.cripple_player$getLastLimbLossTime() > 0) {
            long cooldownTicks = config.cooldownSeconds * 20L;
            if (currentTicks - state.cripple_player$getLastLimbLossTime() < cooldownTicks) {
                return false;
            }
        }
        
        // Check if damage category is eligible
        ProsthesisUtil.AmputationDamageCategory category = ProsthesisUtil.getDamageCategory(source);
        if (category == ProsthesisUtil.AmputationDamageCategory.INELIGIBLE) {
            return false;
        }
        
        // Get eligible limbs based on damage category (excluding already disabled limbs)
        List<ProsthesisSlot> eligibleLimbs = new ArrayList<>();
        
        // Falls can only take legs. The raw disabled flags are used here, so a limb already lost
        // but fitted with a prosthesis is never chosen again.
        if (category == ProsthesisUtil.AmputationDamageCategory.FALL) {
            if (!state.cripple_player$isLeftLegDisabled()) {
                eligibleLimbs.add(ProsthesisSlot.LEFT_LEG);
            }
            if (!state.cripple_player$isRightLegDisabled()) {
                eligibleLimbs.add(ProsthesisSlot.RIGHT_LEG);
            }
        } else {
            if (!state.cripple_player$isLeftArmDisabled()) {
                eligibleLimbs.add(ProsthesisSlot.LEFT_ARM);
            }
            if (!state.cripple_player$isRightArmDisabled()) {
                eligibleLimbs.add(ProsthesisSlot.RIGHT_ARM);
            }
            if (!state.cripple_player$isLeftLegDisabled()) {
                eligibleLimbs.add(ProsthesisSlot.LEFT_LEG);
            }
            if (!state.cripple_player$isRightLegDisabled()) {
                eligibleLimbs.add(ProsthesisSlot.RIGHT_LEG);
            }
        }
        
        // The compatibility bridge may veto individual limbs. If it vetoes all of them, the player
        // dies normally.
        eligibleLimbs.removeIf(slot -> !LSOCompatBridge.isLimbEligible(player, slot));
        
        if (eligibleLimbs.isEmpty()) {
            return false;
        }
        
        // Roll base trigger chance - if failed, player simply dies
        if (player.getRandom().nextFloat() >= config.baseTriggerChance) {
            // nextFloat is in [0, 1), so a chance of 1.0 always passes and 0.0 never does.
            return false;
        }
        
        // Calculate overkill ratio to determine critical hit severity
        float overkill = state.cripple_player$getLastIncomingDamage() - state.cripple_player$getPreHurtHealth();
        // Example: 30 incoming damage at 6 health with 20 max health gives 24 / 20 = 1.2. Zero max
        // health yields a ratio of 0 instead of dividing by zero.
        double overkillRatio = getMaxHealth() > 0 ? overkill / getMaxHealth() : 0;
        
        // Determine which tier configuration to use
        List<CripplePlayerConfig.OverkillTier> tiers = (category == ProsthesisUtil.AmputationDamageCategory.EXPLOSION) 
            ? config.explosionTiers 
            : config.generalTiers;
        
        // Find the applicable tier based on overkill ratio (highest threshold that's met)
        CripplePlayerConfig.OverkillTier selectedTier = null;
        // Picks the highest threshold met regardless of list order. On equal thresholds the
        // earlier tier wins.
        for (CripplePlayerConfig.OverkillTier tier : tiers) {
            if (overkillRatio >= tier.threshold) {
                if (selectedTier == null || tier.threshold > selectedTier.threshold) {
                    selectedTier = tier;
                }
            }
        }
        
        // Fallback to the first tier if no threshold met
        if (selectedTier == null && !tiers.isEmpty()) {
            // This is the first tier in list order, not necessarily the one with the lowest
            // threshold.
            selectedTier = tiers.get(0);
        }
        
        // Final fallback if tiers are completely empty (misconfigured config)
        if (selectedTier == null) {
            selectedTier = new CripplePlayerConfig.OverkillTier(0.0, 1.0, 0.0, 0.0, 0.0);
        }
        
        // Calculate weighted random for number of limbs to sever
        double totalWeight = selectedTier.oneLimbWeight + selectedTier.twoLimbWeight + 
                            selectedTier.threeLimbWeight + selectedTier.fourLimbWeight;
        
        // A non-positive total weight scales the roll by 1.0 instead
        double r = player.getRandom().nextFloat() * (totalWeight > 0 ? totalWeight : 1.0);
        int rolledCount;
        
        // Cumulative weight bands: weights 3, 1, 0, 0 give a roll in [0, 4), where below 3 means
        // one limb (75%) and the rest means two. If every weight is zero, all comparisons fail and
        // four is rolled.
        if (r < selectedTier.oneLimbWeight) {
            rolledCount = 1;
        } else if (r < selectedTier.oneLimbWeight + selectedTier.twoLimbWeight) {
            rolledCount = 2;
        } else if (r < selectedTier.oneLimbWeight + selectedTier.twoLimbWeight + selectedTier.threeLimbWeight) {
            rolledCount = 3;
        } else {
            rolledCount = 4;
        }
        
        // Cap to available limbs
        int count = Math.min(rolledCount, eligibleLimbs.size());
        if (count <= 0) {
            return false;
        }
        
        // Shuffle and select random limbs to sever
        Collections.shuffle(eligibleLimbs, new Random(player.getRandom().nextLong()));
        // subList is a view of the shuffled list; its first count entries are a random pick of the
        // eligible limbs.
        List<ProsthesisSlot> chosenLimbs = eligibleLimbs.subList(0, count);
        
        // Both arm flags are set before any hand is dropped, so each dropped hand follows the arm
        // mapping after this event, not one that changes as each arm is severed.
        for (ProsthesisSlot limb : chosenLimbs) {
            if (limb == ProsthesisSlot.LEFT_ARM) state.cripple_player$setLeftArmDisabled(true);
            if (limb == ProsthesisSlot.RIGHT_ARM) state.cripple_player$setRightArmDisabled(true);
        }

        // Sever the chosen limbs
        for (ProsthesisSlot limb : chosenLimbs) {
            switch (limb) {
                case LEFT_ARM:
                    state.cripple_player$setLeftArmDisabled(true);
                    // getMainArm passes through the injection in PlayerLimbCombatMixin, so the
                    // dropped hand follows the current, possibly swapped, arm mapping.
                    InteractionHand leftHand = (player.getMainArm() == HumanoidArm.LEFT) ? 
                        InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
                    PlayerLimbInventoryHelper.forceDropHandItem(player, leftHand);
                    break;
                case RIGHT_ARM:
                    state.cripple_player$setRightArmDisabled(true);
                    InteractionHand rightHand = (player.getMainArm() == HumanoidArm.LEFT) ? 
                        InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
                    PlayerLimbInventoryHelper.forceDropHandItem(player, rightHand);
                    break;
                case LEFT_LEG:
                    state.cripple_player$setLeftLegDisabled(true);
                    break;
                case RIGHT_LEG:
                    state.cripple_player$setRightLegDisabled(true);
                    break;
            }
            // Called once per limb, after that limb's flag is set.
            LSOCompatBridge.onLimbSevered(player, limb);
        }
        
        // Restore player to 1 HP
        player.setHealth(1.0f);
        
        // Update cooldown time
        state.cripple_player$setLastLimbLossTime(currentTicks);
        
        // Invalidate equipment cache and sync
        state.cripple_player$invalidateEquipmentCache();
        // The cache is invalidated first because the disabled flags it reads have just changed.
        state.cripple_player$syncToClient();
        PlayerProsthesisSlotHelper.updateProsthesisSlots(player, state);
        
        // Play feedback sound
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), 
            SoundEvents.PLAYER_HURT, SoundSource.PLAYERS, 1.0f, 1.0f);
        
        CripplePlayer.LOGGER.info("Player {} survived death-replacement limb loss (source: {}, category: {}, overkill ratio: {}). Lost limb(s): {}", 
            player.getName().getString(), 
            source.getMsgId(), 
            category, 
            String.format("%.2f", overkillRatio),
            chosenLimbs);
        
        // True tells the caller the player survived at 1 health, so normal death must not proceed.
        return true;
    }
}
