/*
 * Screen for a player with at least one disabled limb, centred around a 176 by 166 panel texture.
 * Its toggle switches whether prosthetic clothing renders for the local player. Each press updates
 * the client registry, saves the choice to client config and sends it to the server, all with the
 * mask already held in the registry. Tab buttons switch to the normal inventory, and another
 * button opens the skin editor with this screen as its parent.
 */
package org.melvotro.client.gui;

import dev.architectury.networking.NetworkManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.melvotro.client.ProstheticClothingClientConfig;
import org.melvotro.client.ProstheticClothingClientRegistry;
import org.melvotro.item.ModItems;
import org.melvotro.network.UpdateProstheticClothingPayload;
import org.melvotro.util.CrippleState;

public class ProstheticClothingScreen extends Screen {
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("cripple_player", "textures/gui/clothing_gui.png");

    private int leftPos;
    private int topPos;

    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;

    private Button toggleButton;

    public ProstheticClothingScreen() {
        super(Component.translatable("cripple_player.gui.clothing_customization"));
    }

    @Override
    protected void init() {
        // Centres the panel; on a 480 by 270 window this gives leftPos (480-176)/2 = 152 and
        // topPos (270-166)/2 = 52.
        this.leftPos = (this.width - IMAGE_WIDTH) / 2;
        this.topPos = (this.height - IMAGE_HEIGHT) / 2;

        Minecraft mc = Minecraft.getInstance();
        // With no player the method returns before any widget is added, so the screen shows no
        // buttons.
        if (mc.player == null) return;

        CrippleState state = (CrippleState) mc.player;
        boolean isCripple = state.cripple_player$isLeftArmDisabled() || state.cripple_player$isRightArmDisabled() ||
                state.cripple_player$isLeftLegDisabled() || state.cripple_player$isRightLegDisabled();
        // If none of the four limbs is disabled, the screen closes itself at once, so only
        // crippled players can use it.
        if (!isCripple) {
            this.onClose();
            return;
        }

        UUID uuid = mc.player.getUUID();
        boolean render = ProstheticClothingClientRegistry.shouldRender(uuid);

        // The chest tab sits 28 pixels above the panel and swaps to the standard inventory; the
        // prosthesis tab beside it marks this screen and does nothing when clicked.
        this.addRenderableWidget(new ProstheticTabButton(this.leftPos, this.topPos - 28, false, true, new ItemStack(Blocks.CHEST), btn -> mc.setScreen(new InventoryScreen(mc.player))));
        this.addRenderableWidget(new ProstheticTabButton(this.leftPos + 28, this.topPos - 28, true, false, new ItemStack(ModItems.WOODEN_PROSTHESIS_ARM.get()), btn -> {}));

        this.toggleButton = this.addRenderableWidget(Button.builder(getToggleText(render), btn -> {
            // Reads the current value from the registry on each click rather than using the
            // captured one, so repeated clicks keep alternating.
            boolean nextVal = !ProstheticClothingClientRegistry.shouldRender(uuid);
            byte[] mask = ProstheticClothingClientRegistry.getMask(uuid);
            
            // The existing mask is written back unchanged with the new flag, so local state, saved
            // config and the server all get the same pair.
            ProstheticClothingClientRegistry.put(uuid, mask, nextVal);
            ProstheticClothingClientConfig.save(mask, nextVal);
            
            NetworkManager.sendToServer(new UpdateProstheticClothingPayload(mask, nextVal));
            btn.setMessage(getToggleText(nextVal));
        }).bounds(this.leftPos + 80, this.topPos + 50, 88, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("cripple_player.gui.open_editor"), btn -> {
            mc.setScreen(new ProstheticSkinEditorScreen(this));
        }).bounds(this.leftPos + 80, this.topPos + 80, 88, 20).build());
    }

    private Component getToggleText(boolean render) {
        return render ? Component.translatable("cripple_player.gui.clothing_on") : Component.translatable("cripple_player.gui.clothing_off");
    }

    /**
     * Left empty so the default background is not drawn; render draws its own transparent
     * background before the panel.
     */
    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.renderTransparentBackground(guiGraphics);
        
        guiGraphics.blit(GUI_TEXTURE, this.leftPos, this.topPos, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
        
        // The title wraps at 88 pixels, the button width, and each wrapped line moves down 9
        // pixels from topPos + 14.
        List<FormattedCharSequence> lines = this.font.split(this.title, 88);
        int currentY = this.topPos + 14;
        for (FormattedCharSequence line : lines) {
            guiGraphics.drawString(this.font, line, this.leftPos + 80, currentY, 0x404040, false);
            currentY += 9;
        }
        
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
        
        if (this.minecraft != null && this.minecraft.player != null) {
            // Draws the player inside the box from (leftPos+8, topPos+8) to (leftPos+74,
            // topPos+135) at scale 45, turned to follow the mouse.
            InventoryScreen.renderEntityInInventoryFollowsMouse(guiGraphics, this.leftPos + 8, this.topPos + 8, this.leftPos + 74, this.topPos + 135, 45, 0.0625f, mouseX, mouseY, this.minecraft.player);
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
