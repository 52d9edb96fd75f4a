package org.melvotro.util;

import net.minecraft.world.damagesource.DamageSource;

/**
 * Interface for accessing cripple state data from an extended player object,
 * providing limb disable tracking, clothing mask storage, and limb loss handling.
 */
public interface CrippleState {

	/** Checks if the left arm is currently disabled */
    boolean cripple_player$isLeftArmDisabled();

	/**
	 * Sets the left arm disabled state
	 *
	 * @param disabled true to disable the arm, false to enable it
	 */
    void cripple_player$setLeftArmDisabled(boolean disabled);

	/** Checks if the right arm is currently disabled */
    boolean cripple_player$isRightArmDisabled();

	/**
	 * Sets the right arm disabled state
	 *
	 * @param disabled true to disable the arm, false to enable it
	 */
    void cripple_player$setRightArmDisabled(boolean disabled);

	/** Checks if the left leg is currently disabled */
    boolean cripple_player$isLeftLegDisabled();

	/**
	 * Sets the left leg disabled state
	 *
	 * @param disabled true to disable the leg, false to enable it
	 */
    void cripple_player$setLeftLegDisabled(boolean disabled);

	/** Checks if the right leg is currently disabled */
    boolean cripple_player$isRightLegDisabled();

	/**
	 * Sets the right leg disabled state
	 *
	 * @param disabled true to disable the leg, false to enable it
	 */
    void cripple_player$setRightLegDisabled(boolean disabled);

	/** Convenience method checking if both arms are disabled */
	default boolean cripple_player$isArmsDisabled() {
		// This is true only when both arms are disabled. One disabled arm gives false.
		return cripple_player$isLeftArmDisabled() && cripple_player$isRightArmDisabled();
	}

	/** Convenience method checking if both legs are disabled */
	default boolean cripple_player$isLegsDisabled() {
		// This is true only when both legs are disabled. One disabled leg gives false.
		return cripple_player$isLeftLegDisabled() && cripple_player$isRightLegDisabled();
	}

	/** Is left arm gameplay-disabled (no prosthesis equipped) */
	boolean cripple_player$isLeftArmTrulyDisabled();

	/** Is right arm gameplay-disabled */
	boolean cripple_player$isRightArmTrulyDisabled();

	/** Is left leg gameplay-disabled */
	boolean cripple_player$isLeftLegTrulyDisabled();

	/** Is right leg gameplay-disabled */
	boolean cripple_player$isRightLegTrulyDisabled();

	/** Are both arms gameplay-disabled */
	default boolean cripple_player$isArmsTrulyDisabled() {
		// "Truly" disabled means disabled with no prosthesis in that slot. So a prosthesis on
		// either arm makes this false even when both arms are disabled.
		return cripple_player$isLeftArmTrulyDisabled() && cripple_player$isRightArmTrulyDisabled();
	}

	/** Are both legs gameplay-disabled */
	default boolean cripple_player$isLegsTrulyDisabled() {
		// This follows the same rule as the arms: both legs must be disabled and both must be
		// without a prosthesis.
		return cripple_player$isLeftLegTrulyDisabled() && cripple_player$isRightLegTrulyDisabled();
	}

	/** Sync state to connected client */
	void cripple_player$syncToClient();

	/** Get clothing mask bytes */
	byte[] cripple_player$getClothingMask();

	/** Set clothing mask bytes */
	void cripple_player$setClothingMask(byte[] mask);

	/** Check if clothing should render on prosthetic limbs */
	boolean cripple_player$shouldRenderClothingOnProsthetics();

	/** Set whether clothing renders on prosthetic limbs */
	void cripple_player$setRenderClothingOnProsthetics(boolean render);

	/** Get limb loss timestamp */
	long cripple_player$getLastLimbLossTime();

	/** Set limb loss timestamp */
	void cripple_player$setLastLimbLossTime(long time);

	/** Get last incoming damage amount */
	float cripple_player$getLastIncomingDamage();

	/** Set last incoming damage amount */
	void cripple_player$setLastIncomingDamage(float damage);

	/** Get player health before damage application */
	float cripple_player$getPreHurtHealth();

	/** Set player health before damage application */
	void cripple_player$setPreHurtHealth(float health);

	/** Get cached equipment info. */
	ProsthesisEquipmentCache cripple_player$getEquipmentCache();

	/** Force cache recompute on next access */
	void cripple_player$invalidateEquipmentCache();

	/** Attempts to trigger limb loss from the given damage source */
    boolean cripple_player$tryTriggerLimbLoss(DamageSource damageSource);
}
