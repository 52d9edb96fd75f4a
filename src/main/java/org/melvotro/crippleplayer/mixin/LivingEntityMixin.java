/*
 * Adds limb and prosthesis rules to living-entity behaviour, and each injection acts only when the
 * entity is a player or implements CrippleState. The disabled flags for arms and legs come from
 * CrippleState, and equipped prostheses are read through ProsthesisUtil or ProsthesisPlatform. The
 * injections block swings, jumps, shield use and elytra flight, and they set walking speed to zero
 * when one leg is disabled. They also wear prosthesis durability on jumps and on a death with Soul
 * Link, and let Soul Speed turn a slowing soul block into a speed boost. HEAD injections can
 * cancel vanilla code, and RETURN injections adjust the value vanilla already computed.
 */
package org.melvotro.crippleplayer.mixin;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.melvotro.item.ProsthesisItem;
import org.melvotro.platform.ProsthesisPlatform;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    
    @Inject(method = "swing(Lnet/minecraft/world/InteractionHand;Z)V", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onSwing(InteractionHand hand, boolean updateSelf, CallbackInfo ci) {
        // The cast through Object is needed because the compiler sees this as the mixin class,
        // which is unrelated to Player.
        if ((Object) this instanceof Player player) {
            org.melvotro.util.CrippleState gamePlayer = (org.melvotro.util.CrippleState) player;
            boolean isLeftHanded = player.getMainArm() == net.minecraft.world.entity.HumanoidArm.LEFT;
            // Maps the hand to a physical arm: the main hand is the left arm only for left-handed
            // players, and the off hand is the left arm only for right-handed ones. For a
            // right-handed player swinging the off hand, (false) == false gives true, so the left
            // arm is checked.
            boolean isLeftArm = (hand == InteractionHand.MAIN_HAND) == isLeftHanded;

            boolean disabled = isLeftArm ? gamePlayer.cripple_player$isLeftArmTrulyDisabled() : gamePlayer.cripple_player$isRightArmTrulyDisabled();
            if (disabled) ci.cancel();
        }
    }

    @Inject(method = "dropCustomDeathLoot", at = @At("HEAD"))
    private void cripple_player$onDropInventory(net.minecraft.server.level.ServerLevel world, net.minecraft.world.damagesource.DamageSource damageSource, boolean causedByPlayer, CallbackInfo ci) {
        if ((Object) this instanceof Player player) {
            // Runs before the vanilla body of dropCustomDeathLoot and only changes damage on each
            // equipped prosthesis stack. The registry lookup is repeated for each stack, and
            // nothing changes when no soul_link enchantment is registered.
            for (ItemStack stack : ProsthesisPlatform.getAllEquippedProstheses(player)) {
                if (stack != null && stack.getItem() instanceof ProsthesisItem) {
                    net.minecraft.resources.ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cripple_player", "soul_link");
                    java.util.Optional<HolderLookup.RegistryLookup<Enchantment>> lookup = world.registryAccess().lookup(Registries.ENCHANTMENT);
                    if (lookup.isPresent()) {
                        java.util.Optional<Holder.Reference<Enchantment>> enchant = lookup.get().get(ResourceKey.create(Registries.ENCHANTMENT, id));
                        if (enchant.isPresent()) {
                            int level = EnchantmentHelper.getItemEnchantmentLevel(enchant.get(), stack);
                            if (level > 0) {
                                // Per-level loss ranging from 40% (lvl 1) down to 5% (lvl 5 and above)
                                float factor = switch (level) {
                                    case 1 -> 0.40f;
                                    case 2 -> 0.30f;
                                    case 3 -> 0.20f;
                                    case 4 -> 0.10f;
                                    default -> 0.05f;
                                };
                                // Damage is a truncated fraction of maximum durability, and the
                                // total is clamped to one below the maximum so the item is worn
                                // but not broken. With a maximum of 200, level 2 adds 60, and a
                                // stack already at 180 ends at 199 rather than 240.
                                int damage = (int) (stack.getMaxDamage() * factor);
                                stack.setDamageValue(Math.min(stack.getMaxDamage() - 1, stack.getDamageValue() + damage));
                            }
                        }
                    }
                }
            }
        }
    }

    @Inject(method = "jumpFromGround", at = @At("TAIL"))
    protected void cripple_player$onJumpDurability(CallbackInfo ci) {
        if ((Object) this instanceof Player player) {
            // Runs after the jump body. When onJumpCheck cancels at HEAD, the method returns early
            // and this TAIL injection does not run, so a blocked jump causes no wear.
            org.melvotro.util.ProsthesisUtil.damageRandomly(player, org.melvotro.util.ProsthesisSlot.LEGS, 0.06f);
        }
    }

    @Inject(method = "startUsingItem", at = @At("HEAD"), cancellable = true)
    private void cripple_player$onStartUsingItem(InteractionHand hand, CallbackInfo ci) {
        if ((Object) this instanceof Player player) {
            ItemStack stack = player.getItemInHand(hand);
            if (stack.getItem() instanceof net.minecraft.world.item.ShieldItem) {
                org.melvotro.util.ProsthesisSlot slot = org.melvotro.util.ProsthesisSlot.forInteractionHand(player, hand);
                ItemStack prosthesis = org.melvotro.util.ProsthesisUtil.getEquippedProsthesis(player, slot);
                // Only a shield held in a hand whose slot has a prosthesis is checked; a hand with
                // no prosthesis equipped can still raise the shield here.
                if (prosthesis != null && prosthesis.getItem() instanceof ProsthesisItem p) {
                    if (!p.canUseShield()) {
                        ci.cancel();
                    }
                }
            }
        }
    }

    @Inject(method = "jumpFromGround", at = @At("HEAD"), cancellable = true)
    protected void cripple_player$onJumpCheck(CallbackInfo ci) {
        if ((Object) this instanceof org.melvotro.util.CrippleState player) {
            boolean leftDead = player.cripple_player$isLeftLegTrulyDisabled();
            boolean rightDead = player.cripple_player$isRightLegTrulyDisabled();
            // Jumping is blocked only when both legs are disabled; one working leg still allows
            // it.
            if (leftDead && rightDead) ci.cancel();
        }
    }

    @Inject(method = "getSpeed", at = @At("HEAD"), cancellable = true)
    private void cripple_player$getSpeed(CallbackInfoReturnable<Float> cir) {
        if ((Object) this instanceof org.melvotro.util.CrippleState player) {
            boolean leftDead = player.cripple_player$isLeftLegTrulyDisabled();
            boolean rightDead = player.cripple_player$isRightLegTrulyDisabled();
            // The exclusive-or is true for exactly one disabled leg, which forces speed to 0; with
            // both or neither disabled, the vanilla speed is returned unchanged.
            if (leftDead ^ rightDead) cir.setReturnValue(0.0f);
        }
    }

    @Inject(method = "updateFallFlying", at = @At("HEAD"), cancellable = true)
    private void cripple_player$onUpdateFallFlying(CallbackInfo ci) {
        if ((Object) this instanceof Player player) {
            if (player.isFallFlying()) {
                // Checked at the start of each flight update, so equipping a heavy prosthesis
                // mid-flight ends the glide on the next update.
                if (cripple_player$isTooHeavyToFly(player)) {
                    player.stopFallFlying();
                }
            }
        }
    }

    @Unique
    private boolean cripple_player$isTooHeavyToFly(Player player) {
        for (org.melvotro.util.ProsthesisSlot slot : org.melvotro.util.ProsthesisSlot.ALL) {
            ItemStack stack = org.melvotro.util.ProsthesisUtil.getEquippedProsthesis(player, slot);
            if (stack != null && stack.getItem() instanceof ProsthesisItem p) {
                if (!p.canFlyElytra()) {
                    // Even if it can't fly by itself, the Lightweight enchantment allows it
                    if (!org.melvotro.util.ProsthesisEnchantmentHelper.hasEnchantment(stack, player, "lightweight")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }





    private static final org.slf4j.Logger LOGGER = com.mojang.logging.LogUtils.getLogger();

    @Inject(method = "getBlockSpeedFactor", at = @At("RETURN"), cancellable = true)
    protected void cripple_player$onGetBlockSpeedFactor(CallbackInfoReturnable<Float> cir) {
        if ((Object) this instanceof Player player) {
            float current = cir.getReturnValue();
            // Only slowdowns are touched; a factor of 1 or more from vanilla passes through.
            if (current < 1.0f) {
                net.minecraft.world.level.block.state.BlockState blockState = player.getBlockStateOn();
                
                if (blockState.is(net.minecraft.tags.BlockTags.SOUL_SPEED_BLOCKS) || 
                    blockState.is(net.minecraft.tags.BlockTags.SOUL_FIRE_BASE_BLOCKS)) {
                    
                    int maxLvl = 0;
                    java.util.Optional<HolderLookup.RegistryLookup<Enchantment>> lookup = player.level().registryAccess().lookup(Registries.ENCHANTMENT);
                    if (lookup.isPresent()) {
                        java.util.Optional<Holder.Reference<Enchantment>> soulSpeedEnchant = lookup.get().get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("soul_speed")));
                        if (soulSpeedEnchant.isPresent()) {
                            // The level is read for the player as a whole through vanilla's entity
                            // lookup, not from one particular stack.
                            maxLvl = EnchantmentHelper.getEnchantmentLevel(soulSpeedEnchant.get(), player);
                        }
                    }

                    if (maxLvl > 0) {
                        // Replaces the slowdown with a boost of 5% per level: level 3 gives 1.0 +
                        // 3 × 0.05 = 1.15. At level 0 the vanilla slowdown stays.
                        float speedBoost = 1.0f + (maxLvl * 0.05f); 
                        cir.setReturnValue(speedBoost);
                    }
                }
            }
        }
    }

    @Inject(method = "swing(Lnet/minecraft/world/InteractionHand;)V", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onSwing(InteractionHand hand, CallbackInfo ci) {
        if ((Object) this instanceof Player player) {
            cripple_player$handleSwing(player, hand, ci);
        }
    }

    @Inject(method = "swing(Lnet/minecraft/world/InteractionHand;Z)V", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onSwingWithBool(InteractionHand hand, boolean fromServerPlayer, CallbackInfo ci) {
        if ((Object) this instanceof Player player) {
            cripple_player$handleSwing(player, hand, ci);
        }
    }

    @Unique
    private void cripple_player$handleSwing(Player player, InteractionHand hand, CallbackInfo ci) {
        if (player instanceof org.melvotro.util.CrippleState crippleState) {
            if (hand == InteractionHand.MAIN_HAND) {
                boolean isLeftHanded = player.getMainArm() == HumanoidArm.LEFT;
                if ((isLeftHanded && crippleState.cripple_player$isLeftArmTrulyDisabled()) || 
                    (!isLeftHanded && crippleState.cripple_player$isRightArmTrulyDisabled())) {
                    ci.cancel();
                }
            } else if (hand == InteractionHand.OFF_HAND) {
                boolean isLeftHanded = player.getMainArm() == HumanoidArm.LEFT;
                if ((isLeftHanded && crippleState.cripple_player$isRightArmTrulyDisabled()) || 
                    (!isLeftHanded && crippleState.cripple_player$isLeftArmTrulyDisabled())) {
                    ci.cancel();
                }
            }
        }
    }
}
