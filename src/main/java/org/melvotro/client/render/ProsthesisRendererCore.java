package org.melvotro.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.melvotro.client.ProstheticClothingClientRegistry;
import org.melvotro.client.ProstheticClothingTextureManager;
import org.melvotro.client.compat.PlayerAnimatorCompat;

/**
 * Core rendering logic for prosthesis items.
 */
public class ProsthesisRendererCore {
    
    /**
     * Probed once at class load. The compat call for leg bending is reached only when the
     * PlayerAnimator class resolves. Catching Throwable treats linkage errors the same as a
     * missing class.
     */
    private static final boolean HAS_PLAYER_ANIM;
    
    static {
        boolean present;
        try {
            Class.forName("dev.kosmx.playerAnim.impl.IAnimatedPlayer");
            present = true;
        } catch (Throwable ignored) {
            present = false;
        }
        HAS_PLAYER_ANIM = present;
    }
    
    /**
     * Render prosthetic/recovery item as a texture overlay on the player's existing model part.
     * 
     * @param stack The item stack being rendered
     * @param slotName The equipment slot name, used to pick the model part
     * @param entity The entity being rendered
     * @param matrices The pose stack
     * @param multiBufferSource The buffer source
     * @param light The light level
     * @param material The material name (e.g., "wooden", "iron") used for texture selection
     */
    public static void render(ItemStack stack, String slotName, LivingEntity entity, PoseStack matrices, MultiBufferSource multiBufferSource, int light, String material) {
        // Only client players are drawn; the PlayerRenderer cast below relies on this.
        if (!(entity instanceof AbstractClientPlayer clientPlayer)) return;
        
        var renderer = (PlayerRenderer) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(entity);
        var pm = renderer.getModel();

        // Determine which player model part to render based on the slot, using fixed part mappings
        net.minecraft.client.model.geom.ModelPart basePart = null;
        net.minecraft.client.model.geom.ModelPart secondLayer = null;
        boolean isLowerPart = false;

        org.melvotro.util.ProsthesisSlot prostheticSlot = org.melvotro.util.ProsthesisSlot.fromSlotName(slotName);
        // Slot names that ProsthesisSlot does not recognise draw nothing.
        if (prostheticSlot == null) return;
        
        switch (prostheticSlot) {
            case LEFT_ARM -> { basePart = pm.leftArm; secondLayer = pm.leftSleeve; }
            case RIGHT_ARM -> { basePart = pm.rightArm; secondLayer = pm.rightSleeve; }
            case LEFT_LEG -> { basePart = pm.leftLeg; secondLayer = pm.leftPants; isLowerPart = true; }
            case RIGHT_LEG -> { basePart = pm.rightLeg; secondLayer = pm.rightPants; isLowerPart = true; }
        }
        // Guards any slot value the switch leaves unmapped.
        if (basePart == null) return;
        
        // Popping in finally means the bend rotation never leaks into later rendering, even when a
        // render call throws.
        matrices.pushPose();
        try {
            // Apply PlayerAnimator bend rotation for leg parts so the prosthesis follows the player's bend animation
            if (isLowerPart && HAS_PLAYER_ANIM) {
                PlayerAnimatorCompat.applyBend(entity, matrices);
            }
            
            // Build the prosthesis texture: cripple prefix, material, and slim/wide variant
            net.minecraft.resources.ResourceLocation textureWide = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                    "cripple_player", "textures/models/armor/" + material + "_wide.png");
            net.minecraft.resources.ResourceLocation textureSlim = net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                    "cripple_player", "textures/models/armor/" + material + "_slim.png");
            net.minecraft.resources.ResourceLocation currentTexture;
            // Slim skins get the slim texture. For example, material "iron" on a slim skin gives
            // cripple_player:textures/models/armor/iron_slim.png.
            if (clientPlayer.getSkin().model() == net.minecraft.client.resources.PlayerSkin.Model.SLIM) {
                currentTexture = textureSlim;
            } else {
                currentTexture = textureWide;
            }
            
            // Use a player-specific prosthesis texture when clothing rendering is enabled
            net.minecraft.resources.ResourceLocation prosthesisTexture = currentTexture;
            if (ProstheticClothingClientRegistry.shouldRender(clientPlayer.getUUID())) {
                prosthesisTexture = ProstheticClothingTextureManager.getOrCreateProsthesisTexture(clientPlayer, currentTexture);
            }
            VertexConsumer prostheticBuffer = multiBufferSource.getBuffer(RenderType.entityCutoutNoCull(prosthesisTexture));
            // Override cube visibility to ensure prosthetic always renders independently of the vanilla layer
            boolean oldBase = basePart.visible;
            basePart.visible = true;
            // A colour of -1 has every bit set, meaning opaque white, so the texture is drawn
            // untinted.
            basePart.render(matrices, prostheticBuffer, light, OverlayTexture.NO_OVERLAY, -1);
            basePart.visible = oldBase;
            // Render the second texture layer (sleeve/pants) with the prosthesis texture as well
            if (secondLayer != null) {
                boolean oldSecond = secondLayer.visible;
                secondLayer.visible = true;
                secondLayer.render(matrices, prostheticBuffer, light, OverlayTexture.NO_OVERLAY, -1);
                secondLayer.visible = oldSecond;
            }

            // Render clothing overlay if enabled for this player
            if (ProstheticClothingClientRegistry.shouldRender(clientPlayer.getUUID())) {
                // The clothing pass redraws the same geometry after the prosthesis pass. With the
                // cutout render type, the prosthesis stays visible through transparent clothing
                // pixels. A null texture skips this pass.
                net.minecraft.resources.ResourceLocation clothingTexture = ProstheticClothingTextureManager.getOrCreateClothingTexture(clientPlayer);
                
                if (clothingTexture != null) {
                    VertexConsumer clothingBuffer = multiBufferSource.getBuffer(RenderType.entityCutoutNoCull(clothingTexture));
                    boolean oldBaseClothing = basePart.visible;
                    basePart.visible = true;
                    basePart.render(matrices, clothingBuffer, light, OverlayTexture.NO_OVERLAY, -1);
                    basePart.visible = oldBaseClothing;
                    if (secondLayer != null) {
                        boolean oldSecondClothing = secondLayer.visible;
                        secondLayer.visible = true;
                        secondLayer.render(matrices, clothingBuffer, light, OverlayTexture.NO_OVERLAY, -1);
                        secondLayer.visible = oldSecondClothing;
                    }
                }
            }
        } finally {
            matrices.popPose();
        }
    }
}
