/*
 * Bridges the player crippling state to the localized body damage of the legendarysurvivaloverhaul
 * (LSO) mod. init sets isLoaded and installs an LSOCompatBridge handler that forwards eligibility
 * checks, severing and syncing to the static methods here. Limb state is read from the player cast
 * to CrippleState, and each leg slot stands for both the leg and the foot body parts. Severing and
 * respawn force those parts to full damage. Sync instead sets a disabled part to zero damage when
 * a prosthesis is worn, or full damage when none is. After any write the attachment is marked
 * dirty and broken hearts are recomputed.
 */
package org.melvotro.neoforge.compat.lso;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

import org.melvotro.config.CripplePlayerConfig;
import org.melvotro.util.CrippleState;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;
import org.melvotro.util.compat.LSOCompatBridge;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyDamageUtil;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.common.attachments.bodydamage.BodyDamageAttachment;
import sfiomn.legendarysurvivaloverhaul.config.Config;
import sfiomn.legendarysurvivaloverhaul.network.payloads.UpdateBodyDamagePayload;
import sfiomn.legendarysurvivaloverhaul.registry.MobEffectRegistry;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;

public class LSONeoForgeCompat {

    /**
     * Only init sets this. Until init runs, every method that checks it treats LSO as absent.
     */
    private static boolean isLoaded = false;

    public static void init() {
        // If the mod is absent, this method leaves HANDLER unassigned and isLoaded false.
        if (ModList.get().isLoaded("legendarysurvivaloverhaul")) {
            isLoaded = true;
            
            // The calls are qualified with the class name so the anonymous class reaches the
            // static methods rather than recursing into its own methods of the same name.
            LSOCompatBridge.HANDLER = new LSOCompatBridge.Handler() {
                @Override
                public boolean isLimbEligible(Player player, ProsthesisSlot slot) {
                    return LSONeoForgeCompat.isLimbEligible(player, slot);
                }

                @Override
                public void onLimbSevered(Player player, ProsthesisSlot slot) {
                    LSONeoForgeCompat.onLimbSevered(player, slot);
                }

                @Override
                public void sync(Player player) {
                    LSONeoForgeCompat.syncProsthesisHealth(player);
                }
            };
        }
    }

    public static boolean isLoaded() {
        return isLoaded;
    }

    /**
     * A limb can be chosen only if LSO already shows damage on it. A leg slot qualifies if either
     * the leg or the foot is hurt; for example, a damaged right foot with a full right leg makes
     * RIGHT_LEG eligible.
     */
    public static boolean isLimbEligible(Player player, ProsthesisSlot slot) {
        if (!isLoaded || !Config.Baked.localizedBodyDamageEnabled) {
            return true; // If LSO is missing or damage isn't localized, any limb can be chopped.
        }

        return switch (slot) {
            case LEFT_ARM -> isLimbDamaged(player, BodyPartEnum.LEFT_ARM);
            case RIGHT_ARM -> isLimbDamaged(player, BodyPartEnum.RIGHT_ARM);
            case LEFT_LEG -> isLimbDamaged(player, BodyPartEnum.LEFT_LEG) || isLimbDamaged(player, BodyPartEnum.LEFT_FOOT);
            case RIGHT_LEG -> isLimbDamaged(player, BodyPartEnum.RIGHT_LEG) || isLimbDamaged(player, BodyPartEnum.RIGHT_FOOT);
        };
    }

    /**
     * Every part counts as damaged when LSO is missing or localized damage is off, which matches
     * the fallback in isLimbEligible.
     */
    public static boolean isLimbDamaged(Player player, BodyPartEnum bodyPart) {
        if (!isLoaded || !Config.Baked.localizedBodyDamageEnabled) {
            return true;
        }
        
        float healthRatio = BodyDamageUtil.getHealthRatio(player, bodyPart);
        // A ratio within 0.001 of full counts as undamaged: 0.9995 gives false and 0.99 gives
        // true.
        return healthRatio < 0.999F;
    }

    /**
     * This does not check isLoaded. It returns false for players that are not CrippleState and for
     * body parts that have no slot mapping, so callers let those cases through.
     */
    public static boolean isLimbDisabled(Player player, BodyPartEnum bodyPart) {
        if (!(player instanceof CrippleState cripple)) return false;

        ProsthesisSlot slot = getSlotForBodyPart(bodyPart);
        if (slot == null) return false;

        return switch (slot) {
            case LEFT_ARM -> cripple.cripple_player$isLeftArmDisabled();
            case RIGHT_ARM -> cripple.cripple_player$isRightArmDisabled();
            case LEFT_LEG -> cripple.cripple_player$isLeftLegDisabled();
            case RIGHT_LEG -> cripple.cripple_player$isRightLegDisabled();
        };
    }

    /**
     * Checks if a limb has been chopped off/amputated (i.e. disabled) and player does NOT 
     * have a prosthesis equipped to replace it.
     */
    public static boolean isLimbAmputatedWithoutProsthesis(Player player, BodyPartEnum bodyPart) {
        if (!isLimbDisabled(player, bodyPart)) return false;

        ProsthesisSlot slot = getSlotForBodyPart(bodyPart);
        if (slot == null) return false;

        // A null stack and an empty stack both count as no prosthesis.
        ItemStack prosthesis = ProsthesisUtil.getEquippedProsthesis(player, slot);
        return prosthesis == null || prosthesis.isEmpty();
    }

    /**
     * Feet share the leg slot with their leg. Any other part maps to null, and callers read null
     * as not disabled.
     */
    public static ProsthesisSlot getSlotForBodyPart(BodyPartEnum bodyPart) {
        return switch (bodyPart) {
            case LEFT_ARM -> ProsthesisSlot.LEFT_ARM;
            case RIGHT_ARM -> ProsthesisSlot.RIGHT_ARM;
            case LEFT_LEG, LEFT_FOOT -> ProsthesisSlot.LEFT_LEG;
            case RIGHT_LEG, RIGHT_FOOT -> ProsthesisSlot.RIGHT_LEG;
            default -> null;
        };
    }

    /**
     * This runs on the server only and does not check the localized damage config. Each part of
     * the slot is set to full damage.
     */
    public static void onLimbSevered(Player player, ProsthesisSlot slot) {
        if (!isLoaded || player.level().isClientSide) return;

        BodyDamageAttachment cap = AttachmentUtil.getBodyDamageAttachment(player);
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
        
        // Every damage write in this class is followed by these two calls.
        cap.setManualDirty();
        cap.updateBrokenHearts(player);
    }

    /**
     * A part is dead when its damage equals its own max health.
     */
    private static void setLimbDead(BodyDamageAttachment cap, BodyPartEnum part) {
        float maxHealth = cap.getBodyPartMaxHealth(part);
        cap.setBodyPartDamage(part, maxHealth);
    }

    public static void syncProsthesisHealth(Player player) {
        if (!isLoaded || player.level().isClientSide) return;
        if (!(player instanceof CrippleState cripple)) return;

        BodyDamageAttachment cap = AttachmentUtil.getBodyDamageAttachment(player);
        if (cap == null) return;

        // Changes from all slots are accumulated with |= so the dirty mark and heart update run at
        // most once per call.
        boolean changed = false;
        boolean hasArmProsthesis = false;
        boolean hasLegProsthesis = false;

        for (ProsthesisSlot slot : ProsthesisSlot.values()) {
            boolean disabled = switch (slot) {
                case LEFT_ARM -> cripple.cripple_player$isLeftArmDisabled();
                case RIGHT_ARM -> cripple.cripple_player$isRightArmDisabled();
                case LEFT_LEG -> cripple.cripple_player$isLeftLegDisabled();
                case RIGHT_LEG -> cripple.cripple_player$isRightLegDisabled();
            };

            // Slots whose limb is not disabled are never written, so the LSO health of intact
            // limbs is left to LSO.
            if (disabled) {
                ItemStack stack = ProsthesisUtil.getEquippedProsthesis(player, slot);
                boolean hasProsthesis = stack != null && !stack.isEmpty();
                
                if (hasProsthesis) {
                    if (slot == ProsthesisSlot.LEFT_ARM || slot == ProsthesisSlot.RIGHT_ARM) {
                        hasArmProsthesis = true;
                    }
                    if (slot == ProsthesisSlot.LEFT_LEG || slot == ProsthesisSlot.RIGHT_LEG) {
                        hasLegProsthesis = true;
                    }
                }
                
                // This runs whether or not a prosthesis is worn, so removing one sets the parts
                // back to full damage.
                changed |= syncSlot(cap, slot, hasProsthesis);
            }
        }

        if (changed) {
            cap.setManualDirty();
            cap.updateBrokenHearts(player);
        }
        
        // The effects are removed on every call while at least one disabled arm (or, below, leg)
        // has a prosthesis, even when no damage value changed.
        if (hasArmProsthesis) {
            player.removeEffect(MobEffects.DIG_SLOWDOWN);
            player.removeEffect(MobEffects.WEAKNESS);
        }
        if (hasLegProsthesis) {
            player.removeEffect(MobEffects.MOVEMENT_SLOWDOWN);
            player.removeEffect(MobEffectRegistry.HARD_FALLING);
        }
    }

    /**
     * For a leg slot, both parts are updated before their results are combined, so the foot is
     * written even when the thigh already changed.
     */
    private static boolean syncSlot(BodyDamageAttachment cap, ProsthesisSlot slot, boolean hasProsthesis) {
        return switch (slot) {
            case LEFT_ARM -> applyProsthesisState(cap, BodyPartEnum.LEFT_ARM, hasProsthesis);
            case RIGHT_ARM -> applyProsthesisState(cap, BodyPartEnum.RIGHT_ARM, hasProsthesis);
            case LEFT_LEG -> {
                boolean thigh = applyProsthesisState(cap, BodyPartEnum.LEFT_LEG, hasProsthesis);
                boolean foot = applyProsthesisState(cap, BodyPartEnum.LEFT_FOOT, hasProsthesis);
                yield thigh | foot;
            }
            case RIGHT_LEG -> {
                boolean thigh = applyProsthesisState(cap, BodyPartEnum.RIGHT_LEG, hasProsthesis);
                boolean foot = applyProsthesisState(cap, BodyPartEnum.RIGHT_FOOT, hasProsthesis);
                yield thigh | foot;
            }
        };
    }

    /**
     * The target damage is 0 with a prosthesis and max health without one. The 0.01 tolerance
     * skips near-equal values: with max 4.0, a current 3.995 and target 4.0 differ by 0.005, so
     * nothing is written and the method returns false.
     */
    private static boolean applyProsthesisState(BodyDamageAttachment cap, BodyPartEnum part, boolean hasProsthesis) {
        float maxHealth = cap.getBodyPartMaxHealth(part);
        float targetDamage = hasProsthesis ? 0.0F : maxHealth;
        
        if (Math.abs(cap.getBodyPartDamage(part) - targetDamage) > 0.01F) {
            cap.setBodyPartDamage(part, targetDamage);
            return true;
        }
        return false;
    }

    /**
     * Disabled limbs are killed here regardless of any equipped prosthesis.
     */
    public static void onRespawn(Player player) {
        if (!isLoaded || player.level().isClientSide) return;
        if (!(player instanceof CrippleState cripple)) return;

        var config = CripplePlayerConfig.getInstance();
        // The respawn mixin checks this same flag before calling, so both checks agree.
        if (config.restoreLimbsOnDeath) return;

        // If not restoring limbs, any missing parts must have their LSO health killed
        BodyDamageAttachment cap = AttachmentUtil.getBodyDamageAttachment(player);
        if (cap == null) return;

        boolean changed = false;
        if (cripple.cripple_player$isLeftArmDisabled()) { setLimbDead(cap, BodyPartEnum.LEFT_ARM); changed = true; }
        if (cripple.cripple_player$isRightArmDisabled()) { setLimbDead(cap, BodyPartEnum.RIGHT_ARM); changed = true; }
        if (cripple.cripple_player$isLeftLegDisabled()) { 
            setLimbDead(cap, BodyPartEnum.LEFT_LEG); 
            setLimbDead(cap, BodyPartEnum.LEFT_FOOT); 
            changed = true; 
        }
        if (cripple.cripple_player$isRightLegDisabled()) { 
            setLimbDead(cap, BodyPartEnum.RIGHT_LEG); 
            setLimbDead(cap, BodyPartEnum.RIGHT_FOOT); 
            changed = true; 
        }

        if (changed) {
            cap.setManualDirty();
            cap.updateBrokenHearts(player);
            
            // Unlike the other writers, this also sends the full attachment NBT to the player, and
            // only when the player is a ServerPlayer.
            if (player instanceof ServerPlayer serverPlayer) {
                UpdateBodyDamagePayload.sendToPlayer(serverPlayer, cap.writeNBT());
            }
        }
    }
}
