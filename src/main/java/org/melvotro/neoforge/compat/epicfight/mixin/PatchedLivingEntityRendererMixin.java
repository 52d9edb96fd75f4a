/*
 * Hooks Epic Fight's living-entity render in three places that must run in order: the HEAD
 * injection raises EpicFightCompat's shared flag, the redirect swaps the body mesh's draw call for
 * that same draw followed by the prosthesis draw, and the RETURN injection lowers the flag again.
 * The flag is therefore up only for the span of one render call. With remap off, the target method
 * and descriptor are matched exactly as written.
 */
package org.melvotro.neoforge.compat.epicfight.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;

import org.melvotro.neoforge.compat.epicfight.EpicFightCompat;
import org.melvotro.neoforge.compat.epicfight.EpicFightProsthesisRenderer;
import org.melvotro.util.CrippleState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;

/**
 * Epic Fight renders a player through its own renderer in place of the vanilla one. While it
 * does, the Curios prosthesis renderer stands aside (EpicFightCompat's flag), and the fitted
 * prostheses are drawn on Epic Fight's mesh right after the body mesh, with that draw's arguments.
 */
@Mixin(value = PatchedLivingEntityRenderer.class, remap = false)
public class PatchedLivingEntityRendererMixin {

    @Inject(method = "render", at = @At("HEAD"))
    private void cripple_player$startRendering(LivingEntity entity, @Coerce Object entitypatch, @Coerce Object renderer,
            MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks, CallbackInfo ci) {
        // Set on every call, and false for an entity without CrippleState, so a value left by an
        // earlier entity never carries over.
        EpicFightCompat.setEpicFightRendering(entity instanceof CrippleState);
    }

    /** Draws the body mesh as Epic Fight would, then the prostheses on the same mesh. */
    @Redirect(method = "render", at = @At(value = "INVOKE",
            target = "Lyesman/epicfight/api/client/model/SkinnedMesh;draw(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;Lnet/minecraft/client/renderer/RenderType;IFFFFILyesman/epicfight/api/model/Armature;[Lyesman/epicfight/api/utils/math/OpenMatrix4f;)V"))
    private void cripple_player$drawProstheses(SkinnedMesh mesh, PoseStack poseStack, MultiBufferSource buffer,
            RenderType renderType, int packedLight, float r, float g, float b, float a, int overlay,
            Armature armature, OpenMatrix4f[] poses, LivingEntity entity) {
        // The original draw runs first and unchanged; the prostheses then reuse its pose stack,
        // light, colour, overlay, armature and joint poses, which keeps them on the same animated
        // skeleton.
        mesh.draw(poseStack, buffer, renderType, packedLight, r, g, b, a, overlay, armature, poses);
        // The trailing entity parameter is render's first argument, captured by the redirect; a
        // mesh that is not humanoid, or an entity that is not a client player with CrippleState,
        // gets only the body draw.
        if (mesh instanceof HumanoidMesh humanoid && entity instanceof AbstractClientPlayer player && entity instanceof CrippleState state) {
            EpicFightProsthesisRenderer.renderProstheses(humanoid, player, state, poseStack, buffer, packedLight, r, g, b, a, overlay, armature, poses);
        }
    }

    /** RETURN covers every return, the cancelled-event path included. */
    @Inject(method = "render", at = @At("RETURN"))
    private void cripple_player$endRendering(LivingEntity entity, @Coerce Object entitypatch, @Coerce Object renderer,
            MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks, CallbackInfo ci) {
        // Cleared unconditionally, so the Curios renderer resumes for whatever is drawn next.
        EpicFightCompat.setEpicFightRendering(false);
    }
}
