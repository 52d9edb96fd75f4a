package org.melvotro.crippleplayer.mixin;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.melvotro.item.ProsthesisItem;
import org.melvotro.util.CrippleState;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Modifies player actions based on limb state and prosthesis effects.
 * Handles:
 * - Main arm switching away from a truly disabled arm
 * - Attack cancellation for severed arms
 * - Mining speed and harvesting with stone-breaking prostheses
 * - Fall and fire damage reduction from prostheses
 * - Prosthesis durability damage from various sources
 */
@Mixin(Player.class)
public abstract class PlayerLimbCombatMixin extends LivingEntity {

    protected PlayerLimbCombatMixin(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Switch the main arm to the other arm when the original main arm is truly
     * disabled and the other one is not.
     */
    @Inject(method = "getMainArm", at = @At("RETURN"), cancellable = true)
    public void cripple_player$getMainArm(CallbackInfoReturnable<HumanoidArm> cir) {
        CrippleState state = (CrippleState) this;
        HumanoidArm original = cir.getReturnValue();
        // Swap only when the other arm still works. With both arms truly disabled the vanilla main
        // arm is kept, so there is always a defined main arm.
        if (original == HumanoidArm.RIGHT && state.cripple_player$isRightArmTrulyDisabled() && !state.cripple_player$isLeftArmTrulyDisabled()) {
            cir.setReturnValue(HumanoidArm.LEFT);
        } else if (original == HumanoidArm.LEFT && state.cripple_player$isLeftArmTrulyDisabled() && !state.cripple_player$isRightArmTrulyDisabled()) {
            cir.setReturnValue(HumanoidArm.RIGHT);
        }
    }

    /**
     * Prevent attacks with severed arms.
     * If the main hand arm is severed without a prosthesis, attack is cancelled.
     */
    @Inject(method = "attack", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onAttack(Entity target, CallbackInfo ci) {
        CrippleState state = (CrippleState) this;
        ProsthesisSlot mainArm = ProsthesisSlot.forMainHand((Player)(Object)this);
        
        // If main arm is severed without prosthesis, cancel attack
        if ((mainArm == ProsthesisSlot.LEFT_ARM && state.cripple_player$isLeftArmTrulyDisabled()) ||
            (mainArm == ProsthesisSlot.RIGHT_ARM && state.cripple_player$isRightArmTrulyDisabled())) {
            // Cancelling at HEAD skips the whole vanilla attack method.
            ci.cancel();
        }
    }

    /**
     * Modify mining speed for stone prostheses equipped in main arm.
     */
    @Inject(method = "getDestroySpeed", at = @At("RETURN"), cancellable = true)
    public void cripple_player$getDestroySpeed(BlockState state, CallbackInfoReturnable<Float> cir) {
        CrippleState crippleState = (CrippleState) this;
        ProsthesisSlot mainArm = ProsthesisSlot.forMainHand((Player)(Object)this);
        
        // If arm is severed, disable mining
        boolean armDisabled = (mainArm == ProsthesisSlot.LEFT_ARM && crippleState.cripple_player$isLeftArmTrulyDisabled()) ||
                             (mainArm == ProsthesisSlot.RIGHT_ARM && crippleState.cripple_player$isRightArmTrulyDisabled());
        
        // Zero speed means the block never breaks. Returning here also skips the prosthesis boost
        // below.
        if (armDisabled) {
            cir.setReturnValue(0.0f);
            return;
        }
        
        ItemStack stack = ProsthesisUtil.getEquippedProsthesis((Player)(Object)this, mainArm);
        if (stack != null && stack.getItem() instanceof ProsthesisItem p) {
            if (p.canBreakStone() && state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
                // This sets a floor rather than replacing the value: a vanilla speed of 1.0
                // becomes 2.0, while a higher vanilla result such as 6.0 stays 6.0.
                cir.setReturnValue(Math.max(cir.getReturnValue(), 2.0f));
            }
        }
    }

    /**
     * Allow stone prostheses to harvest pickaxe-required blocks.
     */
    @Inject(method = "hasCorrectToolForDrops(Lnet/minecraft/world/level/block/state/BlockState;)Z", at = @At("RETURN"), cancellable = true)
    public void cripple_player$hasCorrectToolForDrops(BlockState state, CallbackInfoReturnable<Boolean> cir) {
        // This only ever turns false into true; a vanilla true is never revoked here.
        if (cir.getReturnValue()) return;
        
        ProsthesisSlot mainArm = ProsthesisSlot.forMainHand((Player)(Object)this);
        ItemStack stack = ProsthesisUtil.getEquippedProsthesis((Player)(Object)this, mainArm);
        if (stack != null && stack.getItem() instanceof ProsthesisItem p) {
            if (p.canBreakStone() && state.is(BlockTags.MINEABLE_WITH_PICKAXE)) {
                cir.setReturnValue(true);
            }
        }
    }
    
    /**
     * Early damage modification at the start of hurt().
     * Reduces fall damage based on leg prostheses and reduces fire damage.
     */
    @ModifyVariable(method = "hurt", at = @At("HEAD"), argsOnly = true)
    private float cripple_player$modifyHurtAmount(float amount, DamageSource source) {
        // Reductions apply on the server only. Zero or negative damage passes through untouched.
        if (amount <= 0.0f || this.level().isClientSide()) {
            return amount;
        }
        
        Player player = (Player)(Object)this;
        
        // Reduce fall damage based on leg prosthesis quality
        if (source.is(DamageTypes.FALL)) {
            float reduction = ProsthesisUtil.calculateFallDamageReduction(player);
            // Fall is checked first and returns, so a source tagged as both fall and fire gets
            // only the fall reduction. Example: a reduction of 0.25 turns 8.0 into 6.0.
            return amount * (1.0f - reduction);
        }
        
        // Reduce fire damage based on thermal resistance
        if (source.is(DamageTypeTags.IS_FIRE)) {
            float reduction = ProsthesisUtil.calculateFireDamageReduction(player);
            return amount * (1.0f - reduction);
        }
        
        return amount;
    }
    
    /**
     * Handle prosthesis damage from various sources.
     * Fire damages prostheses, and falling damages leg prostheses.
     */
    @Inject(method = "hurt", at = @At("HEAD"))
    public void cripple_player$onHurt(DamageSource source, float amount, CallbackInfoReturnable<Boolean> cir) {
        // Same guard as the amount modifier, so client-side or zero hits neither wear prostheses
        // nor overwrite the values stored below.
        if (amount <= 0.0f || this.level().isClientSide()) {
            return;
        }
        
        Player player = (Player)(Object)this;
        CrippleState state = (CrippleState) this;
        
        // Stored for PlayerLimbLossMixin, which computes overkill as incoming damage minus this
        // pre-hurt health.
        state.cripple_player$setPreHurtHealth(this.getHealth());
        state.cripple_player$setLastIncomingDamage(amount);
        
        // Fire damages all equipped prostheses
        if (source.is(DamageTypeTags.IS_FIRE)) {
            for (ProsthesisSlot slot : ProsthesisSlot.ALL) {
                // Each fire hit costs one point on every slot, whatever the damage amount.
                ProsthesisUtil.damageProsthesisWithWoodCheck(player, slot, 1);
            }
        }
        
        // Fall damage damages leg prostheses
        if (source.is(DamageTypes.FALL)) {
            // Half the damage, truncated, and at least 1: 7.0 gives 3, and 1.0 gives 1. Both legs
            // take the same amount.
            int damage = (int) Math.max(1, amount / 2);
            ProsthesisUtil.damageEquippedProsthesis(player, ProsthesisSlot.LEFT_LEG, damage);
            ProsthesisUtil.damageEquippedProsthesis(player, ProsthesisSlot.RIGHT_LEG, damage);
        }
    }
}
