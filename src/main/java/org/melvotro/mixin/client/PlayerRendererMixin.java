/*
 * Draws a first-person hand with a prosthesis texture when that arm is disabled and a
 * ProsthesisItem is equipped in its slot. A HEAD hook stores renderHand's player, arm and sleeve
 * in fields. The redirect of the skin texture lookup later in the same call reads those fields, so
 * the capture must run first. The fields keep the last call's values between calls.
 */
package org.melvotro.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.melvotro.item.ProsthesisItem;
import org.melvotro.util.CrippleState;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerRenderer.class)
public abstract class PlayerRendererMixin {

    /**
     * Set on every renderHand call and never cleared; it is only meaningful during that call.
     */
    @Unique
    private AbstractClientPlayer cripple_player$capturedPlayer;
    @Unique
    private ModelPart cripple_player$capturedArm;
    @Unique
    private ModelPart cripple_player$capturedSleeve;

    @Inject(method = "renderHand", at = @At("HEAD"))
    private void cripple_player$captureHandArgs(
            PoseStack poseStack, MultiBufferSource multiBufferSource, int packedLight,
            AbstractClientPlayer abstractClientPlayer, ModelPart arm, ModelPart sleeve,
            CallbackInfo ci) {
        this.cripple_player$capturedPlayer = abstractClientPlayer;
        this.cripple_player$capturedArm = arm;
        this.cripple_player$capturedSleeve = sleeve;
    }

    @Redirect(method = "renderHand", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/resources/PlayerSkin;texture()Lnet/minecraft/resources/ResourceLocation;"))
    private ResourceLocation cripple_player$redirectHandTexture(PlayerSkin instance) {
        if (this.cripple_player$capturedPlayer instanceof CrippleState state) {
            PlayerRenderer renderer = (PlayerRenderer)(Object) this;
            PlayerModel<AbstractClientPlayer> model = renderer.getModel();

            // Compares by identity against the renderer's own model parts to tell which arm is
            // being drawn. If neither matches, the skin texture is used.
            boolean isRightArm = this.cripple_player$capturedArm == model.rightArm;
            boolean isLeftArm = this.cripple_player$capturedArm == model.leftArm;

            if (isRightArm && state.cripple_player$isRightArmDisabled()) {
                ItemStack prosthesis = ProsthesisUtil.getEquippedProsthesis(this.cripple_player$capturedPlayer, ProsthesisSlot.RIGHT_ARM);
                if (prosthesis != null && prosthesis.getItem() instanceof ProsthesisItem pItem) {
                    // The model's setupAnim hook hides disabled arms and sleeves, so they must be
                    // made visible again to draw the prosthesis.
                    this.cripple_player$capturedArm.visible = true;
                    this.cripple_player$capturedSleeve.visible = true;
                    return pItem.getTexture();
                }
            } else if (isLeftArm && state.cripple_player$isLeftArmDisabled()) {
                ItemStack prosthesis = ProsthesisUtil.getEquippedProsthesis(this.cripple_player$capturedPlayer, ProsthesisSlot.LEFT_ARM);
                if (prosthesis != null && prosthesis.getItem() instanceof ProsthesisItem pItem) {
                    this.cripple_player$capturedArm.visible = true;
                    this.cripple_player$capturedSleeve.visible = true;
                    return pItem.getTexture();
                }
            }
        }
        // Fallback for players without CrippleState, arms that are not disabled, and disabled arms
        // with no ProsthesisItem equipped; it keeps the vanilla skin texture.
        return instance.texture();
    }
}
