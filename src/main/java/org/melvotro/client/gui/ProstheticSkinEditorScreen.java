/*
 * Shows a 64×64 grid of the player's skin where cells can be painted into or erased from a bit
 * mask. The mask is copied from ProstheticClothingClientRegistry when the screen is built and is
 * only written back when Done is pressed. On Done it also goes to ProstheticClothingClientConfig
 * and to the server as an UpdateProstheticClothingPayload. Every mask, colour or opacity change
 * calls rebuildEditorTexture, which redraws an off-screen grid image and uploads it. render then
 * blits that texture and draws a cursor outline. Brush radius and preview opacity live in static
 * fields, so they carry over to the next editor opened in the same session.
 */
package org.melvotro.client.gui;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.architectury.networking.NetworkManager;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.sounds.SoundEvents;

import org.melvotro.CripplePlayer;
import org.melvotro.client.ProstheticClothingClientConfig;
import org.melvotro.client.ProstheticClothingClientRegistry;
import org.melvotro.client.ProstheticClothingTextureManager;
import org.melvotro.network.UpdateProstheticClothingPayload;

public class ProstheticSkinEditorScreen extends Screen {
    private static final ResourceLocation SELECTION_TEXTURE = ResourceLocation.fromNamespaceAndPath("cripple_player", "textures/gui/clothing_selection.png");
    /**
     * IMAGE_WIDTH and IMAGE_HEIGHT give the panel size used to centre it; GRID_SIZE is the
     * on-screen pixel width and height of the 64-cell grid, so each cell is 3 or 4 pixels wide.
     */
    private static final int IMAGE_WIDTH = 308;
    private static final int IMAGE_HEIGHT = 253;
    private static final int GRID_SIZE = 236;

    private final Screen parent;
    /**
     * One bit per grid cell: 64 × 64 = 4096 bits. Cell (gx, gy) has index gy*64+gx and sits in
     * byte index/8 at bit index%8, least significant bit first; for example (10, 2) is index 138,
     * byte 17, bit 2.
     */
    private final byte[] clothingMask;
    private final boolean renderClothingOnProsthetics;
    private NativeImage skinImage;
    private NativeImage previewImage;
    
    private int gridLeft;
    private int gridTop;
    private int selectionColor = 0xFF00FF;
    /**
     * Set by a click inside the grid and cleared on release; dragButton keeps the button that
     * started the stroke so the whole drag paints or erases consistently.
     */
    private boolean isDraggingGrid = false;
    private int dragButton = -1;
    /**
     * Static, so the next editor starts with the radius last chosen on the slider.
     */
    private static int lastBrushRadius = 0;
    private int brushRadius = lastBrushRadius;
    /**
     * Static like lastBrushRadius; it ranges 0 to 1 and scales the preview overlay's alpha in
     * rebuildEditorTexture.
     */
    private static float previewOpacity = 1.0f;
    
    /**
     * CPU-side image that rebuildEditorTexture draws into, the texture wrapping it, and the
     * location it is registered under for blitting.
     */
    private NativeImage editorGridImage;
    private DynamicTexture editorGridTexture;
    private ResourceLocation editorGridTextureLocation;

    /**
     * Colours as 0xRRGGBB without alpha; render adds full alpha when drawing a swatch, and a
     * swatch counts as active only when it equals selectionColor exactly.
     */
    private static final int[] PALETTE = {
            16777215, 14188952, 11743532, 15435844,
            14602026, 4312372, 3887386, 2585748,
            6719955, 2437522, 8073150, 12801229,
            5320730, 11250603, 4408131, 1776411
    };

    public ProstheticSkinEditorScreen(Screen parent) {
        super(Component.translatable("cripple_player.gui.skin_editor"));
        this.parent = parent;
        Minecraft mc = Minecraft.getInstance();
        UUID uuid = mc.player.getUUID();
        // Cloned so painting changes only this copy; Cancel or Escape leaves the registry's mask
        // as it was.
        this.clothingMask = ProstheticClothingClientRegistry.getMask(uuid).clone();
        this.renderClothingOnProsthetics = ProstheticClothingClientRegistry.shouldRender(uuid);
        this.selectionColor = ProstheticClothingClientConfig.loadColor();
    }

    /**
     * Returns null if the resource is missing or cannot be read; a read failure is logged, and
     * callers treat null as "no preview overlay".
     */
    private NativeImage loadResourceImage(ResourceLocation loc) {
        try {
            Optional<Resource> resourceOpt = Minecraft.getInstance().getResourceManager().getResource(loc);
            if (resourceOpt.isPresent()) {
                try (InputStream stream = resourceOpt.get().open()) {
                    return NativeImage.read(stream);
                }
            }
        } catch (Exception e) {
            CripplePlayer.LOGGER.error("Failed to load preview skin image: " + loc, e);
        }
        return null;
    }

    @Override
    protected void init() {
        // Centres the panel; the grid starts 8 pixels in from its top-left corner.
        int leftPos = (this.width - IMAGE_WIDTH) / 2;
        int topPos = (this.height - IMAGE_HEIGHT) / 2;
        
        this.gridLeft = leftPos + 8;
        this.gridTop = topPos + 8;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null) {
            if (this.skinImage != null) this.skinImage.close();
            // May yield null; render keeps retrying the lookup until an image arrives.
            this.skinImage = ProstheticClothingTextureManager.getTextureImage(mc.player.getSkin().texture());
        }

        // init can run again on resize, so the previous skin copy, preview image and grid texture
        // are freed before new ones are made.
        if (this.previewImage != null) {
            this.previewImage.close();
            this.previewImage = null;
        }

        boolean isSlim = false;
        if (mc.player != null) {
            isSlim = mc.player.getSkin().model() == PlayerSkin.Model.SLIM;
        }
        // Uses the slim or wide overlay to match the arm width of the player's skin model.
        ResourceLocation previewLoc = ResourceLocation.fromNamespaceAndPath("cripple_player", "textures/gui/" + (isSlim ? "slim_preview.png" : "wide_preview.png"));
        this.previewImage = loadResourceImage(previewLoc);

        if (this.editorGridTextureLocation != null) {
            mc.getTextureManager().release(this.editorGridTextureLocation);
        }
        this.editorGridImage = new NativeImage(GRID_SIZE, GRID_SIZE, true);
        this.editorGridTexture = new DynamicTexture(this.editorGridImage);
        this.editorGridTexture.setFilter(false, false);
        // A random suffix gives each init call its own texture location, separate from the one
        // released just above.
        this.editorGridTextureLocation = ResourceLocation.fromNamespaceAndPath("cripple_player", "dynamic_editor_grid_" + UUID.randomUUID().toString().toLowerCase().replace("-", "_"));
        mc.getTextureManager().register(this.editorGridTextureLocation, this.editorGridTexture);

        // Without a skin image there is nothing to draw yet; render builds the texture once the
        // image is found.
        if (this.skinImage != null) {
            rebuildEditorTexture();
        }

        // Both sliders and all three buttons share the right-hand column at x offset 248.
        this.addRenderableWidget(new PreviewOpacitySlider(leftPos + 248, topPos + 8, 56, 20));
        this.addRenderableWidget(new BrushRadiusSlider(leftPos + 248, topPos + 120, 56, 20));

        this.addRenderableWidget(Button.builder(Component.translatable("cripple_player.gui.clear_selection"), btn -> {
            // Zeroes all 4096 bits at once.
            Arrays.fill(this.clothingMask, (byte) 0);
            rebuildEditorTexture();
        }).bounds(leftPos + 248, topPos + 145, 56, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), btn -> {
            // Stores the mask in the client registry, the local config and the server, in that
            // order, then returns to the parent screen.
            if (mc.player != null) {
                UUID uuid = mc.player.getUUID();
                ProstheticClothingClientRegistry.put(uuid, this.clothingMask, this.renderClothingOnProsthetics);
                ProstheticClothingClientConfig.save(this.clothingMask, this.renderClothingOnProsthetics, this.selectionColor);
                NetworkManager.sendToServer(new UpdateProstheticClothingPayload(this.clothingMask, this.renderClothingOnProsthetics));
            }
            mc.setScreen(this.parent);
        }).bounds(leftPos + 248, topPos + 190, 56, 20).build());

        // Leaves without saving; the edits only ever touched the cloned mask.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), btn -> {
            mc.setScreen(this.parent);
        }).bounds(leftPos + 248, topPos + 215, 56, 20).build());
    }

    /**
     * Maps a pixel offset from the grid edge to a cell index by scanning cell bounds. Example:
     * 236/64 = 3.6875, so cell 0 covers pixels 0–2 and cell 1 covers 3–6. Negative offsets and
     * offsets of 236 or more give -1.
     */
    private int getGridCoord(double relativeMouse) {
        int val = (int) relativeMouse;
        if (val < 0) return -1;
        for (int g = 0; g < 64; g++) {
            int start = (g * GRID_SIZE) / 64;
            int end = ((g + 1) * GRID_SIZE) / 64;
            if (val >= start && val < end) {
                return g;
            }
        }
        return -1;
    }

    /**
     * Draws every cell into editorGridImage: skin colour, then the preview overlay, then a
     * selection tint and outline, then one upload. The null guard lets it be called before init
     * has built the texture.
     */
    private void rebuildEditorTexture() {
        if (this.skinImage == null || this.editorGridImage == null || this.editorGridTexture == null) return;
        
        // selectionColor is 0xRRGGBB, but the pixels are read and written here with red in the low
        // byte (ABGR), so the channels are reordered. Example: 0x112233 becomes the outline
        // 0xFF332211.
        int selR = (this.selectionColor >> 16) & 0xFF;
        int selG = (this.selectionColor >> 8) & 0xFF;
        int selB = this.selectionColor & 0xFF;
        
        int outlineAbgr = (0xFF << 24) | (selB << 16) | (selG << 8) | selR;
        // The tint weight is about 0.43; a selected cell is also given at least this alpha, 110 of
        // 255.
        float alpha = 110f / 255f;
        
        int imgW = this.skinImage.getWidth();
        int imgH = this.skinImage.getHeight();
        
        for (int gy = 0; gy < 64; gy++) {
            int cellYStart = (gy * GRID_SIZE) / 64;
            int cellYEnd = ((gy + 1) * GRID_SIZE) / 64;
            // Samples one skin pixel per cell; a 64-pixel skin maps one to one, and a 128-pixel
            // skin takes every second pixel.
            int imgY = (gy * imgH) / 64;
            
            for (int gx = 0; gx < 64; gx++) {
                int cellXStart = (gx * GRID_SIZE) / 64;
                int cellXEnd = ((gx + 1) * GRID_SIZE) / 64;
                int imgX = (gx * imgW) / 64;
                
                int baseAbgr = this.skinImage.getPixelRGBA(imgX, imgY);
                int combinedAbgr = baseAbgr;
                
                // Composites the skin over the preview, whose alpha is scaled by previewOpacity.
                // Example: a fully transparent skin pixel over an opaque preview pixel at opacity
                // 0.5 gives a1 = 0.5, a2 = 0, outA = 0.5, so the preview colour shows at alpha
                // 128.
                if (previewOpacity > 0 && previewImage != null) {
                    int prevX = (gx * previewImage.getWidth()) / 64;
                    int prevY = (gy * previewImage.getHeight()) / 64;
                    int previewAbgr = previewImage.getPixelRGBA(prevX, prevY);
                    int prevA = (previewAbgr >> 24) & 0xFF;
                    int prevB = (previewAbgr >> 16) & 0xFF;
                    int prevG = (previewAbgr >> 8) & 0xFF;
                    int prevR = previewAbgr & 0xFF;
                    int baseA = (baseAbgr >> 24) & 0xFF;
                    int baseB = (baseAbgr >> 16) & 0xFF;
                    int baseG = (baseAbgr >> 8) & 0xFF;
                    int baseR = baseAbgr & 0xFF;
                    float a1 = (prevA / 255.0f) * previewOpacity;
                    float a2 = baseA / 255.0f;
                    float outA = a2 + a1 * (1.0f - a2);
                    if (outA > 0) {
                        // Dividing by outA turns the alpha-weighted sums back into plain colour
                        // values.
                        int outR = Math.round((baseR * a2 + prevR * a1 * (1.0f - a2)) / outA);
                        int outG = Math.round((baseG * a2 + prevG * a1 * (1.0f - a2)) / outA);
                        int outB = Math.round((baseB * a2 + prevB * a1 * (1.0f - a2)) / outA);
                        int outAInt = Math.round(outA * 255.0f);
                        combinedAbgr = (outAInt << 24) | (outB << 16) | (outG << 8) | outR;
                    } else {
                        // With both layers fully transparent there is no colour to keep, and
                        // dividing by outA would be a division by zero.
                        combinedAbgr = 0;
                    }
                }
                
                int index = gy * 64 + gx;
                boolean isSelected = (this.clothingMask[index / 8] & (1 << (index % 8))) != 0;
                
                if (isSelected) {
                    // Checks the four neighbours' bits; an edge of the grid counts as unselected.
                    boolean upSelected = gy > 0 && (this.clothingMask[((gy - 1) * 64 + gx) / 8] & (1 << (((gy - 1) * 64 + gx) % 8))) != 0;
                    boolean downSelected = gy < 63 && (this.clothingMask[((gy + 1) * 64 + gx) / 8] & (1 << (((gy + 1) * 64 + gx) % 8))) != 0;
                    boolean leftSelected = gx > 0 && (this.clothingMask[(gy * 64 + (gx - 1)) / 8] & (1 << ((gy * 64 + (gx - 1)) % 8))) != 0;
                    boolean rightSelected = gx < 63 && (this.clothingMask[(gy * 64 + (gx + 1)) / 8] & (1 << ((gy * 64 + (gx + 1)) % 8))) != 0;
                    
                    int baseA = (combinedAbgr >> 24) & 0xFF;
                    int baseB = (combinedAbgr >> 16) & 0xFF;
                    int baseG = (combinedAbgr >> 8) & 0xFF;
                    int baseR = combinedAbgr & 0xFF;
                    
                    int blendR = (int) ((selR * alpha) + (baseR * (1.0f - alpha)));
                    int blendG = (int) ((selG * alpha) + (baseG * (1.0f - alpha)));
                    int blendB = (int) ((selB * alpha) + (baseB * (1.0f - alpha)));
                    // Keeps a tinted cell visible even where the skin and preview are transparent.
                    int blendA = Math.max(baseA, 110);
                    
                    int blendAbgr = (blendA << 24) | (blendB << 16) | (blendG << 8) | blendR;
                    
                    for (int y = cellYStart; y < cellYEnd; y++) {
                        boolean isEdgeY = (y == cellYStart || y == cellYEnd - 1);
                        for (int x = cellXStart; x < cellXEnd; x++) {
                            boolean isEdgeX = (x == cellXStart || x == cellXEnd - 1);
                            boolean drawBorder = false;
                            // Only sides that face an unselected cell get the outline colour, so
                            // connected selected cells show one outline around the whole region.
                            if (isEdgeY && y == cellYStart && !upSelected) drawBorder = true;
                            if (isEdgeY && y == cellYEnd - 1 && !downSelected) drawBorder = true;
                            if (isEdgeX && x == cellXStart && !leftSelected) drawBorder = true;
                            if (isEdgeX && x == cellXEnd - 1 && !rightSelected) drawBorder = true;
                            
                            if (drawBorder) {
                                editorGridImage.setPixelRGBA(x, y, outlineAbgr);
                            } else {
                                editorGridImage.setPixelRGBA(x, y, blendAbgr);
                            }
                        }
                    }
                } else {
                    for (int y = cellYStart; y < cellYEnd; y++) {
                        for (int x = cellXStart; x < cellXEnd; x++) {
                            editorGridImage.setPixelRGBA(x, y, combinedAbgr);
                        }
                    }
                }
            }
        }
        
        // Pushes the redrawn image to the GPU; until then the old grid stays on screen.
        editorGridTexture.upload();
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Do nothing to disable blur and dirt background
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Takes the place of the empty renderBackground override.
        this.renderTransparentBackground(guiGraphics);
        
        int leftPos = (this.width - IMAGE_WIDTH) / 2;
        int topPos = (this.height - IMAGE_HEIGHT) / 2;

        // Draws the panel from a 384×384 sheet, starting at (74, 20) in the sheet.
        guiGraphics.blit(SELECTION_TEXTURE, leftPos, topPos, 74f, 20f, IMAGE_WIDTH, IMAGE_HEIGHT, 384, 384);

        guiGraphics.drawString(this.font, this.title, leftPos + 2, topPos - 14, 0xFFFFFFFF, false);

        int colorSquareX = leftPos + 252;
        int paletteY = topPos + 60;
        // Four columns of 12×12 slots on a 13-pixel pitch; the active swatch gets a white frame
        // instead of a dark one.
        for (int i = 0; i < PALETTE.length; i++) {
            int col = i % 4;
            int row = i / 4;
            int x = colorSquareX + col * 13;
            int y = paletteY + row * 13;

            boolean isActive = (PALETTE[i] == this.selectionColor);
            guiGraphics.fill(x - 1, y - 1, x + 11, y + 11, isActive ? 0xFFFFFFFF : 0xFF313244);
            guiGraphics.fill(x, y, x + 10, y + 10, 0xFF000000 | PALETTE[i]);
        }

        // Covers the case where init found no skin image yet.
        if (this.skinImage == null) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                this.skinImage = ProstheticClothingTextureManager.getTextureImage(mc.player.getSkin().texture());
                if (this.skinImage != null) {
                    rebuildEditorTexture();
                }
            }
        }

        if (this.skinImage != null && this.editorGridTextureLocation != null) {
            // Blending lets transparent grid pixels show the darkened background behind them.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            // Draw the prepared grid texture
            guiGraphics.blit(this.editorGridTextureLocation, gridLeft, gridTop, 0.0f, 0.0f, GRID_SIZE, GRID_SIZE, GRID_SIZE, GRID_SIZE);

            RenderSystem.disableBlend();

            // Highlight pixel under cursor (dynamically generated brush selection)
            double relativeMouseX = mouseX - gridLeft;
            double relativeMouseY = mouseY - gridTop;
            int gridX = getGridCoord(relativeMouseX);
            int gridY = getGridCoord(relativeMouseY);

            if (gridX >= 0 && gridX < 64 && gridY >= 0 && gridY < 64) {
                // Brush square in cells, matching updatePixelAt: radius 0 gives 1 cell, and radius
                // r gives 2r cells. The extra cell of an even size falls on the right and bottom,
                // so radius 2 covers offsets -1 to 2. The square is clipped to cells 0–63.
                int diameter = (brushRadius == 0) ? 1 : brushRadius * 2;
                int startOffset = -(diameter - 1) / 2;
                int endOffset = diameter / 2;
                int startX = Math.max(0, gridX + startOffset);
                int endX = Math.min(63, gridX + endOffset);
                int startY = Math.max(0, gridY + startOffset);
                int endY = Math.min(63, gridY + endOffset);
                int left = gridLeft + (startX * GRID_SIZE) / 64;
                int right = gridLeft + ((endX + 1) * GRID_SIZE) / 64;
                int top = gridTop + (startY * GRID_SIZE) / 64;
                int bottom = gridTop + ((endY + 1) * GRID_SIZE) / 64;
                RenderSystem.enableBlend();
                // With a white source, ONE_MINUS_DST_COLOR and ZERO give 1 − destination, so the
                // one-pixel outline inverts what is under it and stays visible on any colour.
                RenderSystem.blendFuncSeparate(GlStateManager.SourceFactor.ONE_MINUS_DST_COLOR, GlStateManager.DestFactor.ZERO, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
                guiGraphics.fill(left, top, right, top + 1, 0xFFFFFFFF);
                guiGraphics.fill(left, bottom - 1, right, bottom, 0xFFFFFFFF);
                guiGraphics.fill(left, top + 1, left + 1, bottom - 1, 0xFFFFFFFF);
                guiGraphics.fill(right - 1, top + 1, right, bottom - 1, 0xFFFFFFFF);
                RenderSystem.defaultBlendFunc();
                RenderSystem.disableBlend();
            }
        }

        // Called last so the sliders and buttons draw over the panel.
        super.render(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int leftPos = (this.width - IMAGE_WIDTH) / 2;
        int topPos = (this.height - IMAGE_HEIGHT) / 2;

        int colorSquareX = leftPos + 252;
        int paletteY = topPos + 60;
        for (int i = 0; i < PALETTE.length; i++) {
            int col = i % 4;
            int row = i / 4;
            int x = colorSquareX + col * 13;
            int y = paletteY + row * 13;

            // The hit area is the 10×10 swatch, not its frame.
            if (mouseX >= x && mouseX < x + 10 && mouseY >= y && mouseY < y + 10) {
                this.selectionColor = PALETTE[i];
                Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f));
                rebuildEditorTexture();
                return true;
            }
        }

        double relativeMouseX = mouseX - gridLeft;
        double relativeMouseY = mouseY - gridTop;
        int gridX = getGridCoord(relativeMouseX);
        int gridY = getGridCoord(relativeMouseY);

        // Any button starts a stroke here, but updatePixelAt only paints for button 0 and erases
        // for button 1.
        if (gridX >= 0 && gridX < 64 && gridY >= 0 && gridY < 64) {
            this.isDraggingGrid = true;
            this.dragButton = button;
            updatePixelAt(gridX, gridY, button);
            return true;
        }

        // Clicks outside the swatches and grid go to the sliders and buttons.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Ends any stroke, whichever button is released.
        this.isDraggingGrid = false;
        this.dragButton = -1;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // While a stroke is active the event is consumed even off the grid; cells outside it are
        // simply skipped.
        if (this.isDraggingGrid && this.dragButton != -1) {
            double relativeMouseX = mouseX - gridLeft;
            double relativeMouseY = mouseY - gridTop;
            int gridX = getGridCoord(relativeMouseX);
            int gridY = getGridCoord(relativeMouseY);
            if (gridX >= 0 && gridX < 64 && gridY >= 0 && gridY < 64) {
                updatePixelAt(gridX, gridY, this.dragButton);
            }
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Sets (button 0) or clears (button 1) every mask bit in the brush square around the centre
     * cell. Cells outside 0–63 are skipped. The texture is rebuilt only if some byte actually
     * changed, so dragging over cells that are already set costs no redraw.
     */
    private void updatePixelAt(int centerX, int centerY, int button) {
        int diameter = (brushRadius == 0) ? 1 : brushRadius * 2;
        int start = -(diameter - 1) / 2;
        int end = diameter / 2;
        boolean changed = false;
        for (int dy = start; dy <= end; dy++) {
            int y = centerY + dy;
            if (y < 0 || y >= 64) continue;
            for (int dx = start; dx <= end; dx++) {
                int x = centerX + dx;
                if (x < 0 || x >= 64) continue;
                int index = y * 64 + x;
                byte oldVal = this.clothingMask[index / 8];
                if (button == 0) {
                    this.clothingMask[index / 8] |= (byte) (1 << (index % 8));
                } else if (button == 1) {
                    this.clothingMask[index / 8] &= (byte) ~(1 << (index % 8));
                }
                if (this.clothingMask[index / 8] != oldVal) {
                    changed = true;
                }
            }
        }
        if (changed) {
            rebuildEditorTexture();
        }
    }

    /** Runs however the editor is left: Escape, Done or Cancel. */
    @Override
    public void removed() {
        // Frees the skin copy, preview image and grid texture, and removes the grid texture from
        // the texture manager.
        if (skinImage != null) skinImage.close();
        if (editorGridTexture != null) {
            editorGridTexture.close();
            Minecraft.getInstance().getTextureManager().release(this.editorGridTextureLocation);
        }
        if (previewImage != null) {
            previewImage.close();
        }
        super.removed();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the editor is open.
        return false;
    }

    /**
     * Maps the slider's 0–1 value to a whole radius from 0 to 4.
     */
    private class BrushRadiusSlider extends AbstractSliderButton {
        public BrushRadiusSlider(int x, int y, int width, int height) {
            super(x, y, width, height, Component.empty(), brushRadius / 4.0);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.translatable("cripple_player.gui.brush_radius", brushRadius));
        }

        @Override
        protected void applyValue() {
            // Example: 0.6 × 4 = 2.4 rounds to radius 2; the value is also stored in the static
            // field so the next editor starts from it.
            brushRadius = (int) Math.round(value * 4.0);
            lastBrushRadius = brushRadius;
        }
    }

    /**
     * Slider value is used directly as previewOpacity, and the grid is redrawn on every change.
     */
    private class PreviewOpacitySlider extends AbstractSliderButton {
        public PreviewOpacitySlider(int x, int y, int width, int height) {
            super(x, y, width, height, Component.empty(), previewOpacity);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Truncates rather than rounds, so 0.999 shows as 99.
            int percent = (int) (previewOpacity * 100);
            setMessage(Component.translatable("cripple_player.gui.preview_opacity", percent));
        }

        @Override
        protected void applyValue() {
            previewOpacity = (float) value;
            rebuildEditorTexture();
        }
    }
}
