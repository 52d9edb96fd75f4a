package org.melvotro.forge.compat.lso;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.PacketDistributor;

import org.melvotro.config.CripplePlayerConfig;
import org.melvotro.util.CrippleState;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;
import org.melvotro.util.compat.LSOCompatBridge;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyDamageUtil;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.common.capabilities.bodydamage.BodyDamageCapability;
import sfiomn.legendarysurvivaloverhaul.config.Config;
import sfiomn.legendarysurvivaloverhaul.network.packets.UpdateBodyDamagePacket;
import sfiomn.legendarysurvivaloverhaul.registry.MobEffectRegistry;
import sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil;

/**
 * Utility class for Forge-specific LSO integration.
 */
public class LSOForgeCompat {

    /**
     * This is set only by init. While false, every LSO-touching method returns early or gives its
     * permissive default.
     */
    private static boolean isLoaded = false;

    /**
     * Called during Forge mod initialization to check if LSO is present and,
     * if so, install the compat bridge handler.
     */
    public static void init(IEventBus modEventBus) {
        // The bridge handler is installed only when LSO is present. Otherwise HANDLER is left as
        // it was.
        if (ModList.get().isLoaded("legendarysurvivaloverhaul")) {
            isLoaded = true;
            LSOCompatBridge.HANDLER = new LSOCompatBridge.Handler() {
                @Override
                public boolean isLimbEligible(net.minecraft.world.entity.player.Player player, ProsthesisSlot slot) {
                    return LSOForgeCompat.isLimbEligible(player, slot);
                }

                @Override
                public void onLimbSevered(net.minecraft.world.entity.player.Player player, ProsthesisSlot slot) {
                    LSOForgeCompat.onLimbSevered(player, slot);
                }

                @Override
                public void sync(net.minecraft.world.entity.player.Player player) {
                    LSOForgeCompat.syncProsthesisHealth(player);
                }
            };
        }
    }

    public static boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Check whether a prosthesis slot's limb is eligible.
     * <p>
     * The gate is "limb is damaged" — once any portion of the mapped LSO
     * body parts has lost health, the slot is eligible. When LSO is absent or
     * its localized body damage is disabled, every limb is eligible.
     */
    public static boolean isLimbEligible(Player player, ProsthesisSlot slot) {
        if (!isLoaded) return true;
        if (!Config.Baked.localizedBodyDamageEnabled) return true;

        return switch (slot) {
            case LEFT_ARM -> isLimbDamaged(player, BodyPartEnum.LEFT_ARM);
            case RIGHT_ARM -> isLimbDamaged(player, BodyPartEnum.RIGHT_ARM);
            // A leg counts as damaged if either the leg or its foot has lost health.
            case LEFT_LEG -> isLimbDamaged(player, BodyPartEnum.LEFT_LEG) || isLimbDamaged(player, BodyPartEnum.LEFT_FOOT);
            case RIGHT_LEG -> isLimbDamaged(player, BodyPartEnum.RIGHT_LEG) || isLimbDamaged(player, BodyPartEnum.RIGHT_FOOT);
        };
    }

    /**
     * Whether a single body part has lost any health (the eligibility gate
     * used by {@link #isLimbEligible(Player, ProsthesisSlot)}).
     * <p>
     * Returns {@code true} when LSO is absent or its localized body damage is
     * disabled.
     */
    public static boolean isLimbDamaged(Player player, BodyPartEnum bodyPart) {
        if (!isLoaded) return true;
        if (!Config.Baked.localizedBodyDamageEnabled) return true;

        // Any loss above 0.1% counts as damaged. A ratio of 0.9995 still reads as healthy, while
        // 0.998 reads as damaged.
        return BodyDamageUtil.getHealthRatio(player, bodyPart) < 0.999f;
    }

    /**
     * Returns whether the limb mapped to the body part is disabled, read from
     * the shared {@link CrippleState}. Returns {@code false} when the player
     * has no {@link CrippleState} or the body part maps to no slot.
     */
    public static boolean isLimbDisabled(Player player, BodyPartEnum bodyPart) {
        if (!(player instanceof CrippleState state)) return false;
        ProsthesisSlot slot = getSlotForBodyPart(bodyPart);
        if (slot == null) return false;
        return switch (slot) {
            case LEFT_ARM -> state.cripple_player$isLeftArmDisabled();
            case RIGHT_ARM -> state.cripple_player$isRightArmDisabled();
            case LEFT_LEG -> state.cripple_player$isLeftLegDisabled();
            case RIGHT_LEG -> state.cripple_player$isRightLegDisabled();
        };
    }

    /**
     * Returns true when the limb is disabled but no prosthesis is currently
     * equipped in its slot.
     */
    public static boolean isLimbAmputatedWithoutProsthesis(Player player, BodyPartEnum bodyPart) {
        if (!isLimbDisabled(player, bodyPart)) return false;
        ProsthesisSlot slot = getSlotForBodyPart(bodyPart);
        if (slot == null) return false;
        ItemStack equipped = ProsthesisUtil.getEquippedProsthesis(player, slot);
        // A null stack and an empty stack both mean no prosthesis is equipped.
        return equipped == null || equipped.m_41619_();
    }

    /**
     * Map an LSO {@link BodyPartEnum} to its Cripple {@link ProsthesisSlot}, treating feet as
     * part of their parent leg. Returns {@code null} for body parts without a slot.
     */
    public static ProsthesisSlot getSlotForBodyPart(BodyPartEnum bodyPart) {
        return switch (bodyPart) {
            case LEFT_ARM -> ProsthesisSlot.LEFT_ARM;
            case RIGHT_ARM -> ProsthesisSlot.RIGHT_ARM;
            case LEFT_LEG, LEFT_FOOT -> ProsthesisSlot.LEFT_LEG;
            case RIGHT_LEG, RIGHT_FOOT -> ProsthesisSlot.RIGHT_LEG;
            // Callers treat null as "no limb", so these parts are never disabled or amputated.
            default -> null;
        };
    }

    /**
     * Called when a limb is severed. On the server, sets the mapped body parts
     * to full damage and updates the heart display.
     */
    public static void onLimbSevered(Player player, ProsthesisSlot slot) {
        if (!isLoaded) return;
        // This skips the client side, so damage is written only on the server.
        if (player.m_9236_().f_46443_) return;

        BodyDamageCapability cap = CapabilityUtil.getBodyDamageCapability(player);
        if (cap == null) return;

        switch (slot) {
            case LEFT_ARM -> setLimbDead(cap, BodyPartEnum.LEFT_ARM);
            case RIGHT_ARM -> setLimbDead(cap, BodyPartEnum.RIGHT_ARM);
            case LEFT_LEG -> {
                setLimbDead(cap, BodyPartEnum.LEFT_LEG);
                setLimbDead(cap, BodyPartEnum.LEFT_FOOT);
            }
            case RIGHT_LEG -> {
                setLimbDead(cap, BodyPartEnum.RIGHT_LEG);
                setLimbDead(cap, BodyPartEnum.RIGHT_FOOT);
            }
        }

        // These run once, after all mapped parts are set. No packet is sent from this method.
        cap.setManualDirty();
        cap.updateBrokenHearts(player);
    }

    private static void setLimbDead(BodyDamageCapability cap, BodyPartEnum part) {
        // Full damage equals the part's max health. A part with max 4 ends at damage 4.
        float maximumHealth = cap.getBodyPartMaxHealth(part);
        cap.setBodyPartDamage(part, maximumHealth);
    }

    // ===== NETWORK SYNC =====

    /**
     * Reconcile LSO body-part damage with Cripple's {@link CrippleState}
     * flags and the equipped prosthesis items.
     *
     * @see #isLimbEligible(Player, ProsthesisSlot)
     */
    public static void syncProsthesisHealth(Player player) {
        if (!isLoaded) return;
        // This is server only, because the packet below is pushed from server to player.
        if (player.m_9236_().f_46443_) return;
        if (!(player instanceof CrippleState state)) return;

        BodyDamageCapability cap = CapabilityUtil.getBodyDamageCapability(player);
        if (cap == null) return;

        boolean changed = false;
        boolean hasArmProsthesis = false;
        boolean hasLegProsthesis = false;

        for (ProsthesisSlot slot : ProsthesisSlot.values()) {
            boolean disabled = switch (slot) {
                case LEFT_ARM -> state.cripple_player$isLeftArmDisabled();
                case RIGHT_ARM -> state.cripple_player$isRightArmDisabled();
                case LEFT_LEG -> state.cripple_player$isLeftLegDisabled();
                case RIGHT_LEG -> state.cripple_player$isRightLegDisabled();
            };
            // Limbs that are not disabled are skipped, and their LSO damage is never touched.
            if (!disabled) continue;

            ItemStack cosmetic = ProsthesisUtil.getEquippedProsthesis(player, slot);
            boolean hasCosmetic = cosmetic != null && !cosmetic.m_41619_();

            if (hasCosmetic) {
                if (slot == ProsthesisSlot.LEFT_ARM || slot == ProsthesisSlot.RIGHT_ARM) {
                    hasArmProsthesis = true;
                }
                if (slot == ProsthesisSlot.LEFT_LEG || slot == ProsthesisSlot.RIGHT_LEG) {
                    hasLegProsthesis = true;
                }
            }
            // The |= operator always evaluates syncSlot, so every disabled slot is reconciled even
            // after an earlier slot already reported a change.
            changed |= syncSlot(cap, slot, hasCosmetic);
        }

        // Sync to the client only when a body part's damage actually changed.
        if (changed) {
            cap.setManualDirty();
            cap.updateBrokenHearts(player);
            if (player instanceof ServerPlayer serverPlayer) {
                // The whole capability NBT goes only to this player.
                UpdateBodyDamagePacket.sendTo(PacketDistributor.PLAYER.with(() -> serverPlayer), cap.writeNBT());
            }
        }

        // These removals run on every sync while any disabled limb of that kind wears a
        // prosthesis, even when no damage changed.
        if (hasArmProsthesis) {
            player.m_21195_(MobEffects.f_19599_);
            player.m_21195_(MobEffects.f_19613_);
        }
        if (hasLegProsthesis) {
            player.m_21195_(MobEffects.f_19597_);
            player.m_21195_(MobEffectRegistry.HARD_FALLING.get());
        }
    }

    /**
     * Apply health state for a single slot, covering the foot as well for legs.
     *
     * @return {@code true} if any body-part damage was mutated; the caller coalesces
     *         the result to send at most one {@link UpdateBodyDamagePacket} per sync.
     */
    private static boolean syncSlot(BodyDamageCapability cap, ProsthesisSlot slot, boolean hasCosmetic) {
        return switch (slot) {
            case LEFT_ARM -> applyProsthesisState(cap, BodyPartEnum.LEFT_ARM, hasCosmetic);
            case RIGHT_ARM -> applyProsthesisState(cap, BodyPartEnum.RIGHT_ARM, hasCosmetic);
            case LEFT_LEG -> {
                boolean leftLegChanged = applyProsthesisState(cap, BodyPartEnum.LEFT_LEG, hasCosmetic);
                boolean leftFootChanged = applyProsthesisState(cap, BodyPartEnum.LEFT_FOOT, hasCosmetic);
                // Both parts are applied before combining, so the foot is synced even when the leg
                // changed.
                yield leftLegChanged | leftFootChanged;
            }
            case RIGHT_LEG -> {
                boolean rightLegChanged = applyProsthesisState(cap, BodyPartEnum.RIGHT_LEG, hasCosmetic);
                boolean rightFootChanged = applyProsthesisState(cap, BodyPartEnum.RIGHT_FOOT, hasCosmetic);
                yield rightLegChanged | rightFootChanged;
            }
        };
    }

    /**
     * Bring a body part's damage to match the prosthesis state. Returns
     * {@code true} if the call mutated the body-part damage; values already
     * within 0.01 of the target are left unchanged.
     *
     * <ul>
     *   <li>{@code hasCosmetic == true} — no damage.</li>
     *   <li>{@code hasCosmetic == false} — damage equal to the part's max health.</li>
     * </ul>
     */
    private static boolean applyProsthesisState(BodyDamageCapability cap, BodyPartEnum part, boolean hasCosmetic) {
        float maxHealth = cap.getBodyPartMaxHealth(part);
        float targetDamage = hasCosmetic ? 0f : maxHealth;
        float currentDamage = cap.getBodyPartDamage(part);
        // The tolerance avoids rewriting values that already match. With max health 4, a current
        // damage of 3.995 is left alone, but 3.5 is set to 4.
        if (Math.abs(currentDamage - targetDamage) > 0.01f) {
            cap.setBodyPartDamage(part, targetDamage);
            return true;
        }
        return false;
    }

    /**
     * Handle player respawn — when limbs are not restored on death, set the
     * body parts of all disabled limbs back to full damage.
     */
    public static void onRespawn(Player player) {
        if (!isLoaded) return;
        if (player.m_9236_().f_46443_) return;
        if (!(player instanceof CrippleState state)) return;

        // When limbs are restored on death, there is no damage to reapply.
        if (CripplePlayerConfig.getInstance().restoreLimbsOnDeath) return;

        BodyDamageCapability cap = CapabilityUtil.getBodyDamageCapability(player);
        if (cap == null) return;

        boolean changed = false;
        // Prosthesis items are ignored here, so every disabled limb goes back to full damage.
        // Clearing damage for equipped slots is left to syncProsthesisHealth.
        if (state.cripple_player$isLeftArmDisabled()) {
            setLimbDead(cap, BodyPartEnum.LEFT_ARM);
            changed = true;
        }
        if (state.cripple_player$isRightArmDisabled()) {
            setLimbDead(cap, BodyPartEnum.RIGHT_ARM);
            changed = true;
        }
        if (state.cripple_player$isLeftLegDisabled()) {
            setLimbDead(cap, BodyPartEnum.LEFT_LEG);
            setLimbDead(cap, BodyPartEnum.LEFT_FOOT);
            changed = true;
        }
        if (state.cripple_player$isRightLegDisabled()) {
            setLimbDead(cap, BodyPartEnum.RIGHT_LEG);
            setLimbDead(cap, BodyPartEnum.RIGHT_FOOT);
            changed = true;
        }

        // Sync to client only when at least one limb was mutated
        if (changed) {
            cap.setManualDirty();
            cap.updateBrokenHearts(player);
            if (player instanceof ServerPlayer serverPlayer) {
                UpdateBodyDamagePacket.sendTo(PacketDistributor.PLAYER.with(() -> serverPlayer), cap.writeNBT());
            }
        }
    }
}
