// Stand-in for Epic Fight's PatchedLivingEntityRenderer, as far as it draws a player: Epic Fight
// draws the player as its animated mesh in place of the vanilla model. render readies the mesh
// (every part shown), posts PREPARE_MODEL_TO_RENDER, draws the mesh with the patch's armature and
// poses unless the event was cancelled, then runs the vanilla renderer's layers.
package yesman.epicfight.client.renderer.patched.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.api.client.event.types.render.PrepareModelEvent;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.client.mesh.HumanoidMesh;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class PatchedLivingEntityRenderer {
    /** Epic Fight's renderer for players, with the player mesh. */
    public static final PatchedLivingEntityRenderer PLAYER = new PatchedLivingEntityRenderer();
    public final HumanoidMesh mesh = new HumanoidMesh();

    public void render(LivingEntity entity, PlayerPatch<?> entitypatch, PlayerRenderer renderer, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
        AbstractClientPlayer player = (AbstractClientPlayer) entity;
        // Typed as SkinnedMesh, as Epic Fight's mesh type parameter erases to it: the draw call names that owner.
        SkinnedMesh mesh = this.mesh;
        mesh.getAllParts().forEach(part -> part.setHidden(false));
        if (!EpicFightClientEventHooks.Render.PREPARE_MODEL_TO_RENDER.post(new PrepareModelEvent(mesh, entitypatch)).isCanceled()) {
            Armature armature = entitypatch.getArmature();
            mesh.draw(poseStack, buffer, RenderType.entityCutoutNoCull(player.getSkin().texture()), packedLight, 1.0F, 1.0F, 1.0F, 1.0F, OverlayTexture.NO_OVERLAY, armature, armature.getPoseMatrices());
        }
        renderer.renderLayers(player, poseStack, buffer, packedLight, partialTicks);
    }
}
