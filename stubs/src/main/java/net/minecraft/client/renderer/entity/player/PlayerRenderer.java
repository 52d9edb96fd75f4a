// Stand-in for Minecraft's PlayerRenderer: sets the model up for the player, then runs its
// layers; first-person hands draw one arm with the player's skin. With Epic Fight loaded, Epic
// Fight draws the player instead (it cancels NeoForge's RenderLivingEvent.Pre).
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

import yesman.epicfight.client.renderer.patched.entity.PatchedLivingEntityRenderer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> implements RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final PlayerModel<AbstractClientPlayer> model;
    private final List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = new ArrayList<>();

    public PlayerRenderer(boolean slim) {
        this.model = new PlayerModel<>(slim);
    }

    @Override
    public PlayerModel<AbstractClientPlayer> getModel() {
        return model;
    }

    public void addLayer(RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer) {
        layers.add(layer);
    }

    private void setModelProperties(AbstractClientPlayer player) {
        // Every part is shown here; Minecraft hides parts for spectators and per the player's
        // skin-part settings, and also sets the arm poses.
        model.setAllVisible(true);
    }

    @Override
    public void render(AbstractClientPlayer player, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int light) {
        if (ModList.get().isLoaded("epicfight")) {
            PatchedLivingEntityRenderer.PLAYER.render(player, new PlayerPatch<>(player), this, buffer, poseStack, light, partialTick);
            return;
        }
        setModelProperties(player);
        // Limb swing, head yaw and pitch are passed as zero and no pose transforms are applied,
        // where Minecraft computes them and draws the body before its layers.
        model.setupAnim(player, 0.0F, 0.0F, player.tickCount + partialTick, 0.0F, 0.0F);
        renderLayers(player, poseStack, buffer, light, partialTick);
    }

    public void renderLayers(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer, int light, float partialTick) {
        for (RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer : layers) {
            layer.render(poseStack, buffer, light, player, 0.0F, 0.0F, partialTick, player.tickCount + partialTick, 0.0F, 0.0F);
        }
    }

    public void renderRightHand(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player) {
        renderHand(poseStack, buffer, light, player, model.rightArm, model.rightSleeve);
    }

    public void renderLeftHand(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player) {
        renderHand(poseStack, buffer, light, player, model.leftArm, model.leftSleeve);
    }

    private void renderHand(PoseStack poseStack, MultiBufferSource buffer, int light, AbstractClientPlayer player, ModelPart arm, ModelPart sleeve) {
        setModelProperties(player);
        // Unlike Minecraft, the model's attack, crouch and swim state is not reset before this
        // setup.
        model.setupAnim(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        arm.xRot = 0.0F;
        ResourceLocation texture = player.getSkin().texture();
        arm.render(poseStack, buffer.getBuffer(RenderType.entitySolid(texture)), light, OverlayTexture.NO_OVERLAY);
        sleeve.xRot = 0.0F;
        sleeve.render(poseStack, buffer.getBuffer(RenderType.entityTranslucent(texture)), light, OverlayTexture.NO_OVERLAY);
    }
}
