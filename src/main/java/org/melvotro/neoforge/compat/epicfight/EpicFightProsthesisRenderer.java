package org.melvotro.neoforge.compat.epicfight;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.melvotro.client.ProstheticClothingClientRegistry;
import org.melvotro.client.ProstheticClothingTextureManager;
import org.melvotro.item.ProsthesisItem;
import org.melvotro.util.CrippleState;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.mesh.HumanoidMesh;

/**
 * Handles prosthesis rendering for Epic Fight's animated model system.
 *
 * Saves the visibility of all mesh parts, toggles visibility on and off during
 * prosthesis rendering, and restores the original visibility in a finally block.
 */
public class EpicFightProsthesisRenderer {

    /**
     * Renders prostheses on limbs that are cripple-disabled and have prostheses equipped.
     * Hides all body parts first, then shows only the specific parts that need prosthesis rendering.
     */
    public static void renderProstheses(HumanoidMesh mesh, AbstractClientPlayer player,
            CrippleState state, PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            float r, float g, float b, float a, int overlay, Armature armature, OpenMatrix4f[] poses) {

        // Selects the _slim or _wide texture variant so the prosthesis matches the arm width.
        boolean isSlim = player.getSkin().model() == PlayerSkin.Model.SLIM;

        // Save original hidden states before modifying visibility
        Map<SkinnedMesh.SkinnedMeshPart, Boolean> origStates = new HashMap<>();
        // Snapshot every part's hidden flag, because renderSlot hides all parts. The finally block
        // restores them even if a draw throws, so later rendering never sees parts left hidden.
        for (SkinnedMesh.SkinnedMeshPart part : mesh.getAllParts()) {
            origStates.put(part, part.isHidden());
        }
        // Each slot hides everything and re-shows only its own parts, so the order of these calls
        // does not affect visibility.
        try {
            // Right arm
            renderSlot(mesh, player, state, ProsthesisSlot.RIGHT_ARM,
                       state.cripple_player$isRightArmDisabled(),
                       mesh.rightArm, mesh.rightSleeve, isSlim,
                       poseStack, buffer, packedLight, r, g, b, a, overlay, armature, poses);
            // Left arm
            renderSlot(mesh, player, state, ProsthesisSlot.LEFT_ARM,
                       state.cripple_player$isLeftArmDisabled(),
                       mesh.leftArm, mesh.leftSleeve, isSlim,
                       poseStack, buffer, packedLight, r, g, b, a, overlay, armature, poses);
            // Right leg
            renderSlot(mesh, player, state, ProsthesisSlot.RIGHT_LEG,
                       state.cripple_player$isRightLegDisabled(),
                       mesh.rightLeg, mesh.rightPants, isSlim,
                       poseStack, buffer, packedLight, r, g, b, a, overlay, armature, poses);
            // Left leg
            renderSlot(mesh, player, state, ProsthesisSlot.LEFT_LEG,
                       state.cripple_player$isLeftLegDisabled(),
                       mesh.leftLeg, mesh.leftPants, isSlim,
                       poseStack, buffer, packedLight, r, g, b, a, overlay, armature, poses);
        } finally {
            // Restore original visibility - guaranteed in finally block
            for (Map.Entry<SkinnedMesh.SkinnedMeshPart, Boolean> entry : origStates.entrySet()) {
                entry.getKey().setHidden(entry.getValue());
            }
        }
    }

    public static void renderSlot(HumanoidMesh mesh, AbstractClientPlayer player,
            CrippleState state, ProsthesisSlot slot, boolean disabled,
            SkinnedMesh.SkinnedMeshPart basePart, SkinnedMesh.SkinnedMeshPart secondLayer, boolean isSlim,
            PoseStack poseStack, MultiBufferSource buffer, int packedLight,
            float r, float g, float b, float a, int overlay, Armature armature, OpenMatrix4f[] poses) {

        // Only limbs that are disabled but not truly disabled receive a prosthesis; truly disabled
        // limbs draw nothing.
        if (!disabled) return;

        // This switch expression has no default, so adding a ProsthesisSlot constant fails to
        // compile until a case is added.
        boolean trulyDisabled = switch (slot) {
            case RIGHT_ARM -> state.cripple_player$isRightArmTrulyDisabled();
            case LEFT_ARM -> state.cripple_player$isLeftArmTrulyDisabled();
            case RIGHT_LEG -> state.cripple_player$isRightLegTrulyDisabled();
            case LEFT_LEG -> state.cripple_player$isLeftLegTrulyDisabled();
        };
        if (trulyDisabled) return;

        ItemStack equipped = ProsthesisUtil.getEquippedProsthesis(player, slot);
        // Skips slots with nothing equipped or with an item that is not a ProsthesisItem.
        if (equipped == null || !(equipped.getItem() instanceof ProsthesisItem prosthesis)) return;

        // Base prosthesis texture for the item's material
        String material = prosthesis.getMaterial() == ProsthesisItem.ProsthesisMaterial.WOOD
                ? "wooden" : prosthesis.getMaterial().name().toLowerCase(Locale.ROOT);
        // WOOD maps to "wooden", and any other material uses its lower-cased enum name. For
        // example, WOOD on a slim skin gives cripple_player:textures/models/armor/wooden_slim.png.
        ResourceLocation currentTexture = ResourceLocation.fromNamespaceAndPath(
                "cripple_player",
                "textures/models/armor/" + material + (isSlim ? "_slim.png" : "_wide.png"));

        // Use the prosthetic clothing variant of the texture if enabled
        ResourceLocation prosthesisTexture = currentTexture; // Fallback
        // Without prosthetic clothing, the plain material texture is used.
        if (ProstheticClothingClientRegistry.shouldRender(player.getUUID())) {
            prosthesisTexture = ProstheticClothingTextureManager.getOrCreateProsthesisTexture(
                    player, currentTexture);
        }

        // Hide all parts, then show only the ones we're rendering the prosthesis for
        mesh.getAllParts().forEach(p -> p.setHidden(true));
        // Only this limb's base part and its second layer stay visible, so draw() renders just the
        // prosthesis.
        basePart.setHidden(false);
        // A slot may have no second layer.
        if (secondLayer != null) {
            secondLayer.setHidden(false);
        }

        // Layer 1: Prosthesis texture
        RenderType prosRenderType = RenderType.entityCutoutNoCull(prosthesisTexture);
        // Uses the caller's armature and poses so the prosthesis follows the current animation.
        mesh.draw(poseStack, buffer, prosRenderType, packedLight, r, g, b, a, overlay, armature, poses);

        // Layer 2: Prosthetic clothing as separate overlay
        if (ProstheticClothingClientRegistry.shouldRender(player.getUUID())) {
            ResourceLocation clothingTexture = ProstheticClothingTextureManager.getOrCreateClothingTexture(player);
            // Clothing is a second draw over the same visible parts and is skipped when no texture
            // is available.
            if (clothingTexture != null) {
                RenderType clothingRenderType = RenderType.entityCutoutNoCull(clothingTexture);
                mesh.draw(poseStack, buffer, clothingRenderType, packedLight, r, g, b, a, overlay, armature, poses);
            }
        }
    }
}
