/*
 * Carries limb state across a player copy and lets limb loss stand in for death. restoreFrom runs
 * on the new player with the old one as its source; it copies every limb flag, the clothing
 * settings and the last-loss time, then syncs. The die hook gives limb loss first say, and a true
 * result cancels the death.
 */
package org.melvotro.crippleplayer.mixin;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

import org.melvotro.config.CripplePlayerConfig;
import org.melvotro.util.CrippleState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public class ServerPlayerEntityMixin {

    @Inject(method = "restoreFrom", at = @At("HEAD"))
    public void cripple_player$restoreFrom(ServerPlayer oldPlayer, boolean alive, CallbackInfo ci) {
        // alive is false for a death respawn; then the copy is skipped only if the config restores
        // limbs. Any other copy, such as leaving the End, keeps the state.
        if (!alive && CripplePlayerConfig.getInstance().restoreLimbsOnDeath) {
            return;
        }

        CrippleState oldState = (CrippleState) oldPlayer;
        CrippleState newState = (CrippleState) this;
        newState.cripple_player$setLeftArmDisabled(oldState.cripple_player$isLeftArmDisabled());
        newState.cripple_player$setRightArmDisabled(oldState.cripple_player$isRightArmDisabled());
        newState.cripple_player$setLeftLegDisabled(oldState.cripple_player$isLeftLegDisabled());
        newState.cripple_player$setRightLegDisabled(oldState.cripple_player$isRightLegDisabled());
        newState.cripple_player$setClothingMask(oldState.cripple_player$getClothingMask());
        newState.cripple_player$setRenderClothingOnProsthetics(oldState.cripple_player$shouldRenderClothingOnProsthetics());
        newState.cripple_player$setLastLimbLossTime(oldState.cripple_player$getLastLimbLossTime());

        // Synced once, after all setters, so the client receives the full copied state together.
        newState.cripple_player$syncToClient();
    }

    @Inject(method = "die", at = @At("HEAD"), cancellable = true)
    public void cripple_player$onDie(DamageSource source, CallbackInfo ci) {
        CrippleState state = (CrippleState) this;
        // At HEAD, so a cancel skips all of vanilla's death handling.
        if (state.cripple_player$tryTriggerLimbLoss(source)) {
            ci.cancel();
        }
    }
}
