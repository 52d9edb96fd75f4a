/*
 * Adds a server-and-client step at the end of every player tick that enforces lost or disabled
 * limbs. On the client it only spawns soul particles. On the server it compares the four limb
 * flags with a snapshot from the previous tick; on any change, and on the first tick, it refreshes
 * caches, client sync, prosthesis slots and the compatibility bridge. Each server tick it also
 * wears leg prostheses by distance walked and keeps a speed modifier in step with the legs. On
 * both sides it then forces pose and sprint flags, pulls heavy prostheses down in water, empties
 * the held slot when the arms are out, and strips foot or leg armour.
 */
package org.melvotro.crippleplayer.mixin;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.melvotro.item.ProsthesisItem;
import org.melvotro.util.CrippleState;
import org.melvotro.util.PlayerLimbInventoryHelper;
import org.melvotro.util.PlayerProsthesisSlotHelper;
import org.melvotro.util.ProsthesisEnchantmentHelper;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;
import org.melvotro.util.compat.LSOCompatBridge;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerLimbTickMixin extends LivingEntity {

    /**
     * Fixed id so that hasModifier and removeModifier find the same modifier that was added on an
     * earlier tick.
     */
    @Unique
    private static final ResourceLocation BROKEN_LEG_SLOWNESS_ID = ResourceLocation.fromNamespaceAndPath("cripple_player",
                                                                                                         "broken_leg_slowness");
    /**
     * Walk-distance baseline for leg wear; it is set on the first server tick by the change
     * branch, so wear counts from there and not from zero.
     */
    @Unique
    private float cripple_player$lastWalkDist;
    /**
     * The four last-seen flags are the snapshot from the previous server tick; a difference in any
     * one of them triggers the resync branch.
     */
    @Unique
    private boolean lastLeftArmDisabled = false;
    @Unique
    private boolean lastRightArmDisabled = false;
    @Unique
    private boolean lastLeftLegDisabled = false;
    @Unique
    private boolean lastRightLegDisabled = false;
    /**
     * Forces the resync branch on the first server tick even when every flag is false, so the
     * client and the prosthesis slots get an initial state.
     */
    @Unique
    private boolean firstTick = true;

    protected PlayerLimbTickMixin(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Injected at TAIL, so vanilla tick has already run and walkDist and movement reflect this
     * tick.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    public void cripple_player$tick(CallbackInfo ci) {
        // Both casts only hold at runtime, once mixins are applied to Player; the compiler sees
        // only the mixin class.
        Player player = (Player) (Object) this;
        CrippleState state = (CrippleState) this;

        if (this.level().isClientSide) {
            cripple_player$tickClientSoulSpeedParticles(player);
        }

        if (!this.level().isClientSide) {
            boolean leftArm = state.cripple_player$isLeftArmDisabled();
            boolean rightArm = state.cripple_player$isRightArmDisabled();
            boolean leftLeg = state.cripple_player$isLeftLegDisabled();
            boolean rightLeg = state.cripple_player$isRightLegDisabled();

            if (firstTick || leftArm != lastLeftArmDisabled ||
                rightArm != lastRightArmDisabled ||
                leftLeg != lastLeftLegDisabled ||
                rightLeg != lastRightLegDisabled) {
                state.cripple_player$invalidateEquipmentCache();
                state.cripple_player$syncToClient();

                PlayerProsthesisSlotHelper.updateProsthesisSlots(player, state);
                lastLeftArmDisabled = leftArm;
                lastRightArmDisabled = rightArm;
                lastLeftLegDisabled = leftLeg;
                lastRightLegDisabled = rightLeg;
                firstTick = false;

                // Reset walk distance to prevent deferred damage when limb breaks
                cripple_player$lastWalkDist = this.walkDist;

                // Sync limb state to LSO if present
                LSOCompatBridge.sync(player);
            }

            // Periodically sync with LSO for any missed updates
            if (player.tickCount % 20 == 0) {
                LSOCompatBridge.sync(player);
            }

            // Wear step: with a baseline of 10.0 and walkDist 11.2, dist is 1.2, so the legs take
            // one wear roll at 0.06 and the baseline moves to 11.2; the 0.2 beyond one block is
            // not carried over.
            float dist = this.walkDist - cripple_player$lastWalkDist;
            if (dist > 1.0f) {
                ProsthesisUtil.damageRandomly(player, ProsthesisSlot.LEGS, 0.06f);
                cripple_player$lastWalkDist = this.walkDist;
            }

            boolean leftTruly = state.cripple_player$isLeftLegTrulyDisabled();
            boolean rightTruly = state.cripple_player$isRightLegTrulyDisabled();

            AttributeInstance speed = this.getAttribute(Attributes.MOVEMENT_SPEED);
            if (speed != null) {
                // XOR slows only when exactly one leg is truly disabled; with both legs gone there
                // is no modifier, since the player crawls instead. ADD_MULTIPLIED_TOTAL with -1.0
                // scales the final speed by 1 + (-1.0) = 0, so 0.1 becomes 0.
                boolean shouldSlow = leftTruly ^ rightTruly;
                boolean hasMod = speed.hasModifier(BROKEN_LEG_SLOWNESS_ID);

                // The hasModifier check keeps the modifier from being added a second time on later
                // ticks.
                if (shouldSlow && !hasMod) {
                    speed.addTransientModifier(
                        new AttributeModifier(
                            BROKEN_LEG_SLOWNESS_ID,
                            -1.0, // -100% slowness
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                } else if (!shouldSlow && hasMod) {
                    speed.removeModifier(BROKEN_LEG_SLOWNESS_ID);
                }
            }
        }

        // Runs on both sides, outside the server branch, and repeats every tick. With both legs
        // gone the swimming pose is forced so the player crawls. With one leg gone sprinting is
        // cut, and swimming is cleared unless the player is in water or jumping.
        if (state.cripple_player$isLeftLegTrulyDisabled() && state.cripple_player$isRightLegTrulyDisabled()) {
            this.setSwimming(true);
            this.setPose(Pose.SWIMMING);
            this.setSprinting(false);
        } else if (state.cripple_player$isLeftLegTrulyDisabled() || state.cripple_player$isRightLegTrulyDisabled()) {
            this.setSprinting(false);
            if (!this.isInWater() && !this.jumping) {
                this.setSwimming(false);
            }
        }

        // Sinking: multiplier starts at 1.0 and takes the largest sinking multiplier of the two
        // leg prostheses. A value of 3.0 adds -0.02 to vertical velocity each tick. Lightweight on
        // either leg cancels the pull, and values at or below 1.0 add nothing.
        if (this.isInWater() && !player.getAbilities().flying) {
            float multiplier = 1.0f;
            boolean hasLightweight = false;

            ItemStack leftLeg = ProsthesisUtil.getEquippedProsthesis(player, ProsthesisSlot.LEFT_LEG);
            ItemStack rightLeg = ProsthesisUtil.getEquippedProsthesis(player, ProsthesisSlot.RIGHT_LEG);

            if (leftLeg != null && leftLeg.getItem() instanceof ProsthesisItem p) {
                multiplier = Math.max(multiplier, p.getSinkingMultiplier());
                if (ProsthesisEnchantmentHelper.hasEnchantment(leftLeg, this, "lightweight")) {
                    hasLightweight = true;
                }
            }
            if (rightLeg != null && rightLeg.getItem() instanceof ProsthesisItem p) {
                multiplier = Math.max(multiplier, p.getSinkingMultiplier());
                if (ProsthesisEnchantmentHelper.hasEnchantment(rightLeg, this, "lightweight")) {
                    hasLightweight = true;
                }
            }

            if (multiplier > 1.0f && !hasLightweight) {
                this.setDeltaMovement(this.getDeltaMovement().add(0, -0.01 * (multiplier - 1.0f), 0));
            }
        }

        // Copy first, then zero the original, so the slot is emptied in place while the copy keeps
        // the count. This runs every tick, so anything put into the selected slot is moved out on
        // the next tick.
        if (state.cripple_player$isArmsTrulyDisabled()) {
            Inventory inv = player.getInventory();
            ItemStack stack = inv.getItem(inv.selected);
            if (!stack.isEmpty()) {
                ItemStack toEject = stack.copy();
                stack.setCount(0);
                PlayerLimbInventoryHelper.putInInventoryOrDrop(player, toEject);
            }
        }

        // Counts truly disabled legs: with one lost, boots are removed; with both lost, leggings
        // are removed as well.
        int healthyLegs = 2;
        if (state.cripple_player$isLeftLegTrulyDisabled()) {
            healthyLegs--;
        }
        if (state.cripple_player$isRightLegTrulyDisabled()) {
            healthyLegs--;
        }

        if (healthyLegs < 2) {
            PlayerLimbInventoryHelper.forceDropOrUnequip(player, EquipmentSlot.FEET);
        }
        if (healthyLegs == 0) {
            PlayerLimbInventoryHelper.forceDropOrUnequip(player, EquipmentSlot.LEGS);
        }
    }

    /**
     * Client-only effect. It skips when horizontal speed squared is at most 0.001 and when the
     * block underfoot is in neither soul tag. Otherwise it reads the player's soul_speed level; at
     * level 1 or more it has a 40% chance per tick to spawn one SOUL particle at the feet, spread
     * across the bounding-box width.
     */
    @Unique
    private void cripple_player$tickClientSoulSpeedParticles(Player player) {
        if (this.getDeltaMovement().horizontalDistanceSqr() <= 0.001D) {
            return;
        }

        BlockState blockState = this.getBlockStateOn();
        if (!blockState.is(BlockTags.SOUL_SPEED_BLOCKS) && !blockState.is(BlockTags.SOUL_FIRE_BASE_BLOCKS)) {
            return;
        }

        int soulSpeedLvl = 0;
        // If either the registry lookup or the enchantment entry is absent, the level stays 0 and
        // no particle is spawned.
        Optional<HolderLookup.RegistryLookup<Enchantment>> lookup = this.level().registryAccess().lookup(Registries.ENCHANTMENT);
        if (lookup.isPresent()) {
            Optional<Holder.Reference<Enchantment>> soulSpeedEnchant = lookup.get().get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace("soul_speed")));
            if (soulSpeedEnchant.isPresent()) {
                soulSpeedLvl = EnchantmentHelper.getEnchantmentLevel(soulSpeedEnchant.get(), player);
            }
        }

        if (soulSpeedLvl > 0 && this.random.nextFloat() < 0.4F) {
            this.level().addParticle(ParticleTypes.SOUL,
                    this.getX() + (this.random.nextFloat() - 0.5F) * this.getBbWidth(),
                    this.getY() + 0.1D,
                    this.getZ() + (this.random.nextFloat() - 0.5F) * this.getBbWidth(),
                    0.0D, 0.0D, 0.0D);
        }
    }
}
