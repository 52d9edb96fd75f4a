/*
 * Checks three client-side behaviours: the clothing and prosthesis textures built from a 512-byte
 * limb mask and the player skin, the player renderer's choice of textures and limb visibility, and
 * the input hooks that block a lost arm. The static setup boots the host once, joins one player
 * and registers two 64x64 textures in the texture manager. Each test then resets every limb to
 * intact and the skin to the wide model. The buffer records each texture the renderer asks for, so
 * assertions can compare the draw order against expected locations.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dev.architectury.registry.client.level.entity.EntityModelLayerRegistry;
import dev.kosmx.playerAnim.core.util.Pair;

import host.GameHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.melvotro.client.ProstheticClothingClientRegistry;
import org.melvotro.client.ProstheticClothingTextureManager;
import org.melvotro.client.model.prosthesis.iron_prosthesis_left_arm;

/** Job 20 (textures), job 21 (rendering) and the client input hooks. */
class ClientRenderTest {
    /**
     * Registered in start with a generated image, so the skin's pixel values are known exactly.
     */
    static final ResourceLocation SKIN = ResourceLocation.withDefaultNamespace("textures/entity/player/wide/steve.png");
    /**
     * Filled with one solid colour, so any change in the prosthesis texture shows up as a cleared
     * pixel.
     */
    static final ResourceLocation IRON_WIDE = ResourceLocation.fromNamespaceAndPath("cripple_player", "textures/models/armor/iron_wide.png");
    static Minecraft mc;
    static LocalPlayer local;
    static ServerPlayer server;
    /**
     * An instance field, so under JUnit's default per-method lifecycle it starts empty in each
     * test; tests that render more than once clear it in between.
     */
    final List<ResourceLocation> drawn = new ArrayList<>();
    /**
     * Only the requested texture matters here; the returned consumer discards every vertex.
     */
    final MultiBufferSource buffer = type -> {
        drawn.add(type.texture());
        return new VertexConsumer() {};
    };

    @BeforeAll
    static void start() {
        TestHost.boot(null);
        server = GameHost.join("Local");
        mc = Minecraft.getInstance();
        local = mc.player;
        // Skin pixels encode their own coordinates as 0xFF000000 | (y << 8) | x, so (1,1) reads
        // 0xFF000101 and (2,1) reads 0xFF000102. The 16x16 corner from (48,48) is fully
        // transparent (0).
        NativeImage skin = new NativeImage(64, 64, false);
        NativeImage armor = new NativeImage(64, 64, false);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                skin.setPixelRGBA(x, y, x >= 48 && y >= 48 ? 0 : 0xFF000000 | (y << 8) | x);
                armor.setPixelRGBA(x, y, 0xFF0000FF);
            }
        }
        // Registering under the vanilla skin location lets the texture manager hand out this known
        // image wherever the renderer or the texture code looks it up.
        mc.getTextureManager().register(SKIN, new DynamicTexture(skin));
        mc.getTextureManager().register(IRON_WIDE, new DynamicTexture(armor));
    }

    @BeforeEach
    void intact() {
        // Resetting limbs and skin before each test keeps one test's crippling from leaking into
        // the next, since all of them share one player.
        TestHost.console("cripple Local arms false");
        TestHost.console("cripple Local legs false");
        local.setSkin(new PlayerSkin(SKIN, PlayerSkin.Model.WIDE));
    }

    /**
     * Takes (x, y) pairs and sets bit y*64+x across 512 bytes, which is 4096 bits for a 64x64
     * grid, low bit first. For example, (50,50) is index 3250, which is byte 406, bit 2.
     */
    static byte[] mask(int... cells) {
        byte[] mask = new byte[512];
        for (int i = 0; i < cells.length; i += 2) {
            int index = cells[i + 1] * 64 + cells[i];
            mask[index / 8] |= (byte) (1 << (index % 8));
        }
        return mask;
    }

    static NativeImage pixels(ResourceLocation location) {
        return ((DynamicTexture) mc.getTextureManager().getTexture(location)).getPixels();
    }

    @Test
    void clothingAndProsthesisTexturesFollowTheMaskAndSkin() {
        // Marks (1,1), where the skin is opaque, and (50,50), where it is transparent.
        ProstheticClothingClientRegistry.put(local.getUUID(), mask(1, 1, 50, 50), true);
        ResourceLocation clothing = ProstheticClothingTextureManager.getOrCreateClothingTexture(local);
        NativeImage image = pixels(clothing);
        // A masked cell copies the skin pixel, and an unmasked cell such as (2,1) is left at 0.
        assertEquals(0xFF000101, image.getPixelRGBA(1, 1));
        assertEquals(0, image.getPixelRGBA(2, 1));
        // A second request returns the same pixel buffer, so the clothing texture is cached rather
        // than rebuilt.
        assertSame(image, pixels(ProstheticClothingTextureManager.getOrCreateClothingTexture(local)));

        ResourceLocation prosthesis = ProstheticClothingTextureManager.getOrCreateProsthesisTexture(local, IRON_WIDE);
        NativeImage modified = pixels(prosthesis);
        // Masked (50,50) is cleared in the prosthesis texture, while unmasked (51,51) keeps the
        // armour colour. (1,1) is masked too but still keeps it.
        assertEquals(0, modified.getPixelRGBA(50, 50));
        assertEquals(0xFF0000FF, modified.getPixelRGBA(51, 51));
        assertEquals(0xFF0000FF, modified.getPixelRGBA(1, 1));

        DynamicTexture first = (DynamicTexture) mc.getTextureManager().getTexture(clothing);
        // Replacing the mask frees the previous texture's pixels, and the next request rebuilds
        // the texture from the new mask.
        ProstheticClothingClientRegistry.put(local.getUUID(), mask(2, 1), true);
        assertNull(first.getPixels());
        assertEquals(0xFF000102, pixels(ProstheticClothingTextureManager.getOrCreateClothingTexture(local)).getPixelRGBA(2, 1));
    }

    PlayerRenderer renderer() {
        return (PlayerRenderer) mc.getEntityRenderDispatcher().getRenderer(local);
    }

    @Test
    void prosthesesDrawWithTheirMaterialTextureAndLostLimbsAreHidden() {
        // The right arm is lost and fitted with an iron arm, and clothing is switched off, so only
        // the prosthesis material should be drawn.
        TestHost.console("cripple Local right_arm true");
        TestHost.equip(server, "right_arm", TestHost.item("iron_prosthesis_arm"));
        ProstheticClothingClientRegistry.put(local.getUUID(), new byte[512], false);
        renderer().render(local, 0, 0, new PoseStack(), buffer, 15);
        assertEquals(List.of(IRON_WIDE), drawn);
        // The lost arm and its sleeve are hidden, so skin never draws under the prosthesis, while
        // the intact left arm stays visible.
        assertFalse(renderer().getModel().rightArm.visible || renderer().getModel().rightSleeve.visible);
        assertTrue(renderer().getModel().leftArm.visible);

        local.setSkin(new PlayerSkin(SKIN, PlayerSkin.Model.SLIM));
        drawn.clear();
        renderer().render(local, 0, 0, new PoseStack(), buffer, 15);
        // The slim skin model switches the material texture from the wide variant to the slim one.
        assertEquals(List.of(ResourceLocation.fromNamespaceAndPath("cripple_player", "textures/models/armor/iron_slim.png")), drawn);

        ProstheticClothingClientRegistry.put(local.getUUID(), new byte[512], true);
        drawn.clear();
        renderer().render(local, 0, 0, new PoseStack(), buffer, 15);
        // With clothing on, two dynamic textures are drawn: the prosthesis one first, then the
        // clothing one.
        assertEquals(2, drawn.size());
        assertTrue(drawn.get(0).getPath().startsWith("dynamic_prosthesis_") && drawn.get(1).getPath().startsWith("dynamic_clothing_"), drawn.toString());

        // First person: the prosthetic arm draws with the item texture, the other arm with the skin.
        local.setSkin(new PlayerSkin(SKIN, PlayerSkin.Model.WIDE));
        drawn.clear();
        // Only positions 0 and 2 of the recorded draws are checked, across both hand renders.
        renderer().renderRightHand(new PoseStack(), buffer, 15, local);
        renderer().renderLeftHand(new PoseStack(), buffer, 15, local);
        assertEquals(ResourceLocation.fromNamespaceAndPath("cripple_player", "textures/item/iron_prosthesis.png"), drawn.get(0));
        assertEquals(SKIN, drawn.get(2));

        // Checks the count of registered model layers, and that the left iron arm layer's texture
        // is 64 wide.
        assertEquals(24, EntityModelLayerRegistry.LAYERS.size());
        assertEquals(64, EntityModelLayerRegistry.LAYERS.get(iron_prosthesis_left_arm.LAYER_LOCATION).get().textureWidth());
    }

    @Test
    void legProsthesesFollowAnActivePlayerAnimatorBend() {
        // A lost left leg with a gold prosthesis but no animation must leave the pose stack
        // without rotations.
        TestHost.console("cripple Local left_leg true");
        TestHost.equip(server, "left_leg", TestHost.item("gold_prosthesis_leg"));
        PoseStack pose = new PoseStack();
        renderer().render(local, 0, 0, pose, buffer, 15);
        assertTrue(pose.rotations.isEmpty());

        // The body pair (0.5, 0.25) is recorded as the rotation {0.5, -0.25}, with its second
        // component negated.
        local.playerAnimator_getAnimation().play(Map.of("body", new Pair<>(0.5F, 0.25F)));
        renderer().render(local, 0, 0, pose, buffer, 15);
        // The animation is stopped before the assertions, so a failure cannot leave it running for
        // later tests.
        local.playerAnimator_getAnimation().play(Map.of());
        assertArrayEquals(new float[] {0.5F, -0.25F}, (float[]) pose.rotations.get(0));
        // Depth 1 shows that every push made during rendering was popped again.
        assertEquals(1, pose.depth());
    }

    @Test
    void inputHooksHoldBackALostArm() {
        // Stone in hotbar slot 0 and dirt in the off hand let a swap be detected by the main-hand
        // item.
        server.getInventory().setItem(0, new ItemStack(Items.STONE));
        server.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.DIRT));
        TestHost.console("cripple Local left_arm true");
        mc.options.keySwapOffhand.click();
        mc.handleKeybinds();
        // With the left arm lost, handleKeybinds consumes the swap click and the hands keep their
        // items.
        assertFalse(mc.options.keySwapOffhand.consumeClick());
        assertEquals(Items.STONE, server.getMainHandItem().getItem());

        TestHost.console("cripple Local right_arm true");
        mc.options.keyHotbarSlots[3].click();
        mc.handleKeybinds();
        // With both arms lost, the hotbar key cannot change the selected slot away from 0.
        assertEquals(0, local.getInventory().selected);
        ServerPlayer target = GameHost.join("Target");
        mc.crosshairPickEntity = target;
        // The attack is refused and continueAttack starts no swing, so the target keeps full
        // health until the arms return.
        assertFalse(mc.startAttack());
        mc.continueAttack(true);
        assertFalse(local.swinging);
        local.getInventory().setItem(0, new ItemStack(Items.SHIELD));
        server.getInventory().setItem(0, new ItemStack(Items.SHIELD));
        // Even with a shield in both copies of slot 0, using an item starts nothing on the server.
        mc.startUseItem();
        assertFalse(server.isUsingItem());

        // Slot 99 is past the vanilla player inventory menu, which has 46 slots; it is handled
        // without throwing. Menu slot 37 maps to hotbar index 1, which receives the stone.
        mc.getConnection().handleContainerSetSlot(new ClientboundContainerSetSlotPacket(0, 0, 99, new ItemStack(Items.STONE)));
        mc.getConnection().handleContainerSetSlot(new ClientboundContainerSetSlotPacket(0, 0, 37, new ItemStack(Items.STONE)));
        assertEquals(Items.STONE, local.getInventory().getItem(1).getItem());

        TestHost.console("cripple Local arms false");
        mc.options.keySwapOffhand.click();
        mc.handleKeybinds();
        // With the arms restored, the swap goes through and dirt reaches the main hand.
        assertEquals(Items.DIRT, server.getMainHandItem().getItem());
        assertEquals(20.0F, target.getHealth());
        assertTrue(mc.startAttack());
        assertTrue(local.swinging);
        // The restored attack deals 1 damage, taking the target from 20 to 19 health.
        assertEquals(19.0F, target.getHealth());
    }
}
