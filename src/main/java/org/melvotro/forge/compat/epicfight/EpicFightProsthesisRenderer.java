/*
 * Draws prosthesis textures over an Epic Fight humanoid mesh for each limb that is disabled but
 * not truly disabled and has a ProsthesisItem equipped. renderProstheses records every mesh part's
 * hidden flag and calls renderSlot for the right arm, left arm, right leg and left leg, in that
 * order. It then restores the flags in a finally block. renderSlot hides every part, shows only
 * its own limb and overlay layer, and draws the whole mesh. The hidden flags are therefore state
 * shared across calls and with other code that sets them, such as the prepare-model listener that
 * hides disabled limbs.
 */
package org.melvotro.forge.compat.epicfight;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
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
 * Holds no state of its own; each draw reuses the caller's pose, light, colour and overlay values.
 */
public class EpicFightProsthesisRenderer {
    
    /**
     * Render prosthetic overlays for all disabled limbs using Epic Fight's mesh system.
     */
    public static void renderProstheses(HumanoidMesh mesh, AbstractClientPlayer player, CrippleState crippleState,
                                         PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                                         float r, float g, float b, float a, int overlay, 
                                         Armature armature, OpenMatrix4f[] poses) {
        
        // Decides whether renderSlot picks the _slim or the _wide texture variant.
        boolean isSlim = player.m_108564_().equals("slim");
        
        // Capture current hidden states of all mesh parts
        Map<SkinnedMesh.SkinnedMeshPart, Boolean> origStates = new HashMap<>();
        // The record is needed because each renderSlot call overwrites every part's flag. Without
        // it, the mesh would keep whatever state the last slot left behind.
        for (SkinnedMesh.SkinnedMeshPart part : mesh.getAllParts()) {
            origStates.put(part, part.isHidden());
        }
        
        // The finally block restores the flags even if a draw throws, so one failed frame cannot
        // leave mesh parts hidden.
        try {
            // Render prostheses with clothing layers
            renderSlot(mesh, player, crippleState, ProsthesisSlot.RIGHT_ARM, crippleState.cripple_player$isRightArmDisabled(), 
                    mesh.rightArm, mesh.rightSleeve, isSlim, 
                    poseStack, buffer, packedLight, r, g, b, a, overlay, armature, poses);
                       
            renderSlot(mesh, player, crippleState, ProsthesisSlot.LEFT_ARM, crippleState.cripple_player$isLeftArmDisabled(), 
                    mesh.leftArm, mesh.leftSleeve, isSlim, 
                    poseStack, buffer, packedLight, r, g, b, a, overlay, armature, poses);
                       
            renderSlot(mesh, player, crippleState, ProsthesisSlot.RIGHT_LEG, crippleState.cripple_player$isRightLegDisabled(), 
                    mesh.rightLeg, mesh.rightPants, isSlim, 
                    poseStack, buffer, packedLight, r, g, b, a, overlay, armature, poses);
                       
            renderSlot(mesh, player, crippleState, ProsthesisSlot.LEFT_LEG, crippleState.cripple_player$isLeftLegDisabled(), 
                    mesh.leftLeg, mesh.leftPants, isSlim, 
                    poseStack, buffer, packedLight, r, g, b, a, overlay, armature, poses);
        } finally {
            // Restore all states to what they were before our adjustments
            for (Map.Entry<SkinnedMesh.SkinnedMeshPart, Boolean> entry : origStates.entrySet()) {
                entry.getKey().setHidden(entry.getValue());
            }
        }
    }
    
    public static void renderSlot(HumanoidMesh mesh, AbstractClientPlayer player, CrippleState crippleState,
                                    ProsthesisSlot slot, boolean disabled, SkinnedMesh.SkinnedMeshPart basePart, SkinnedMesh.SkinnedMeshPart secondLayer, 
                                    boolean isSlim, PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                                    float r, float g, float b, float a, int overlay, Armature armature, OpenMatrix4f[] poses) {
        
        // A limb that is not disabled keeps its normal body part and gets no prosthesis.
        if (!disabled) {
            return;
        }
        
        boolean trulyDisabled = switch (slot) {
            case RIGHT_ARM -> crippleState.cripple_player$isRightArmTrulyDisabled();
            case LEFT_ARM -> crippleState.cripple_player$isLeftArmTrulyDisabled();
            case RIGHT_LEG -> crippleState.cripple_player$isRightLegTrulyDisabled();
            case LEFT_LEG -> crippleState.cripple_player$isLeftLegTrulyDisabled();
        };
        
        // A truly disabled limb draws nothing, so only the disabled-but-not-truly case reaches the
        // texture lookup.
        if (trulyDisabled) {
            return;
        }
        
        ItemStack equipped = ProsthesisUtil.getEquippedProsthesis(player, slot);

        // Skips an empty slot or one holding something other than a ProsthesisItem; the pattern
        // variable supplies the material used below.
        if (equipped == null || !(equipped.m_41720_() instanceof ProsthesisItem prosthesis)) {
            return;
        }

        // 1. Determine the current texture path
    String material = prosthesis.getMaterial() == ProsthesisItem.ProsthesisMaterial.WOOD 
        ? "wooden" : prosthesis.getMaterial().name().toLowerCase(Locale.ROOT);
    // WOOD maps to "wooden" and other materials map to their lower-case enum name. For example,
    // WOOD on a slim model gives cripple_player:textures/models/armor/wooden_slim.png.
    ResourceLocation currentTexture = new ResourceLocation("cripple_player", 
        "textures/models/armor/" + material + (isSlim ? "_slim.png" : "_wide.png"));
    
        // 2. Apply Prosthetic Clothing if enabled
        ResourceLocation prosthesisTexture = currentTexture;
        // When clothing rendering is on for the value from player.m_20148_(), the texture manager
        // replaces the base texture with one built from it.
        if (ProstheticClothingClientRegistry.shouldRender(player.m_20148_())) {
            prosthesisTexture = ProstheticClothingTextureManager.getOrCreateProsthesisTexture(
                player, currentTexture);
        }
        
        // Hide everything except this limb's parts so only they are drawn
        mesh.getAllParts().forEach(p -> p.setHidden(true));
        
        // Only this limb and its second layer stay visible, so the full-mesh draw below covers
        // just this slot. If secondLayer is null, only the base part is shown.
        basePart.setHidden(false);
        if (secondLayer != null) {
            secondLayer.setHidden(false);
        }
        
        // Draw the prosthesis with Epic Fight's mesh
        RenderType prosRenderType = RenderType.m_110458_(prosthesisTexture);
        // This first pass uses the caller's armature and poses, so the prosthesis follows the
        // animated limb.
        mesh.draw(poseStack, buffer, prosRenderType, packedLight, r, g, b, a, overlay, armature, poses);
        
        // 3. Render Prosthetic Clothing overlay if enabled
        if (ProstheticClothingClientRegistry.shouldRender(player.m_20148_())) {
            ResourceLocation clothingTexture = ProstheticClothingTextureManager
                .getOrCreateClothingTexture(player);
            // A null clothing texture skips the second pass. Otherwise the same visible parts are
            // drawn again with the clothing texture over the prosthesis.
            if (clothingTexture != null) {
                RenderType clothingRenderType = RenderType.m_110458_(clothingTexture);
                mesh.draw(poseStack, buffer, clothingRenderType, packedLight, r, g, b, a, overlay, armature, poses);
            }
        }
    }
}
