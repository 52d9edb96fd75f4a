/*
 * Draws each equipped prosthesis as an item model attached to a player's limb, but only on limbs
 * the player's CrippleState reports as disabled. render reads the four disabled flags and passes
 * each one, with its slot and matching model part, to renderProsthesis. renderProsthesis fetches
 * the equipped stack, moves the pose into that limb's space, offsets and flips it, and renders it.
 * For the left arm and right leg, a mirrored item's model can be swapped in while the equipped
 * stack is still the one rendered.
 */
package org.melvotro.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.melvotro.item.ModItems;
import org.melvotro.util.CrippleState;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;

/**
 * Render layer that displays equipped prosthetic items on disabled limbs.
 */
public class ProsthesisLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public ProsthesisLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
        super(renderer);
    }

	@Override
    public void render(PoseStack matrices, MultiBufferSource vertexConsumers, int light,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

        // Players whose object does not implement CrippleState carry no limb state, so nothing is
        // drawn for them.
        if (!(player instanceof CrippleState state)) {
            return;
        }

        PlayerModel<AbstractClientPlayer> model = this.getParentModel();

        // Limbs are drawn in a fixed order, and each call passes the model part of the same side
        // so the item follows that limb's animated pose.
        renderProsthesis(matrices, vertexConsumers, light, player,
            state.cripple_player$isLeftArmDisabled(), ProsthesisSlot.LEFT_ARM, model.leftArm);

        renderProsthesis(matrices, vertexConsumers, light, player,
            state.cripple_player$isRightArmDisabled(), ProsthesisSlot.RIGHT_ARM, model.rightArm);

        renderProsthesis(matrices, vertexConsumers, light, player,
            state.cripple_player$isLeftLegDisabled(), ProsthesisSlot.LEFT_LEG, model.leftLeg);

        renderProsthesis(matrices, vertexConsumers, light, player,
            state.cripple_player$isRightLegDisabled(), ProsthesisSlot.RIGHT_LEG, model.rightLeg);
    }

    private void renderProsthesis(
            PoseStack matrices,
            MultiBufferSource vertexConsumers,
            int light,
            Player player,
            boolean disabled,
            ProsthesisSlot slot,
            ModelPart part) {

        // Only render if the limb is disabled
        if (!disabled) return;

        // Get the equipped prosthesis for this slot
        ItemStack equipped = ProsthesisUtil.getEquippedProsthesis(player, slot);
        // Both early returns come before pushPose, so the pose stack stays balanced when nothing
        // is drawn.
        if (equipped == null) return;

        // Every transform below is undone by the popPose at the end, so one limb's offsets never
        // reach the next limb or later layers.
        matrices.pushPose();

        // Apply the body part's transformation
        part.translateAndRotate(matrices);

        // Offset to position item on the limb
        // For arms: offset down and slightly outward
        // For legs: offset down
        double xOffset = 0;
        double yOffset = 0.125;

        // Offsets are in the limb's own space and are applied before the flip; 0.0625 is 1/16. The
        // left arm ends at (0.0625, 0.125), the right arm at (-0.0625, 0.125), and either leg at
        // (0, 0.25).
        switch (slot) {
			case LEFT_ARM -> {
				xOffset += 0.0625;
			}
			case RIGHT_ARM -> {
				xOffset -= 0.0625;
			}
			default -> {
				if (slot.isLeg()) {
					yOffset += 0.125;
				}
			}
		}

        matrices.translate(xOffset, yOffset, 0);

        // rotate 180 degrees around the Z axis
        matrices.mulPose(Axis.ZP.rotationDegrees(180.0f));

        // For these two slots, a mirrored item from ModItems, if one exists, supplies the model
        // while the equipped stack itself is still rendered. The other two slots always use the
        // equipped item's own model.
        if (slot == ProsthesisSlot.LEFT_ARM || slot == ProsthesisSlot.RIGHT_LEG) {
            Item mirrored = ModItems.getMirroredItem(equipped.getItem(), slot);
            if (mirrored != null) {
                ItemStack mirroredStack = new ItemStack(mirrored);

                // The model is resolved from a fresh one-item stack of the mirrored item, with
                // seed 0.
                BakedModel model = Minecraft.getInstance().getItemRenderer().getModel(
                    mirroredStack, player.level(), player, 0);

                Minecraft.getInstance().getItemRenderer().render(
                    equipped,
                    ItemDisplayContext.NONE,
                    false,
                    matrices,
                    vertexConsumers,
                    light,
                    OverlayTexture.NO_OVERLAY,
                    model
                );
            } else {
                // renderStatic looks up the model from the equipped stack itself, and NONE applies
                // no display-context transform from the item model.
                Minecraft.getInstance().getItemRenderer().renderStatic(
                    equipped,
                    ItemDisplayContext.NONE,
                    light,
                    OverlayTexture.NO_OVERLAY,
                    matrices,
                    vertexConsumers,
                    player.level(),
                    0
                );
            }
        } else {
            Minecraft.getInstance().getItemRenderer().renderStatic(
                equipped,
                ItemDisplayContext.NONE,
                light,
                OverlayTexture.NO_OVERLAY,
                matrices,
                vertexConsumers,
                player.level(),
                0
            );
        }

        matrices.popPose();
    }
}
