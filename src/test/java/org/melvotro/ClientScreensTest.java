/*
 * Drives the client screens through simulated mouse input: the inventory tab that opens the
 * clothing screen, its render toggle, and the skin editor that paints a 64x64 mask. Helpers find a
 * widget by its label and click just inside its top-left corner. The bit helper reads a mask with
 * the same y*64+x bit layout the client registry stores. Reflection reads the editor's private
 * texture fields, so a test can check that leaving the editor frees its texture.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;

import host.GameHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.melvotro.client.ProstheticClothingClientConfig;
import org.melvotro.client.ProstheticClothingClientRegistry;
import org.melvotro.client.gui.ProstheticClothingScreen;
import org.melvotro.client.gui.ProstheticSkinEditorScreen;
import org.melvotro.client.gui.ProstheticTabButton;

/** Job 18 (inventory tab, clothing screen) and job 19 (skin editor, its textures freed when left). */
class ClientScreensTest {
    static Minecraft mc;
    static ServerPlayer server;

    @BeforeAll
    static void start() {
        TestHost.boot(null);
        server = GameHost.join("Local");
        mc = Minecraft.getInstance();
    }

    static void click(AbstractWidget widget, int button) {
        // The offset of 1 keeps the click inside the widget's bounds rather than on its edge.
        mc.screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, button);
    }

    static AbstractWidget widget(String text) {
        // Throws if no child carries that exact label, so a relabelled button fails the test at
        // once.
        return mc.screen.children().stream().filter(w -> w.getMessage().getString().equals(text)).findFirst().orElseThrow();
    }

    static boolean bit(byte[] mask, int x, int y) {
        return (mask[(y * 64 + x) / 8] & (1 << ((y * 64 + x) % 8))) != 0;
    }

    /**
     * Reads private fields of the editor class only; a renamed field throws NoSuchFieldException.
     */
    static Object field(Screen editor, String name) throws ReflectiveOperationException {
        Field field = ProstheticSkinEditorScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(editor);
    }

    @Test
    void inventoryTabOpensTheClothingScreenOnlyWithALostLimb() {
        TestHost.console("cripple Local arms false");
        TestHost.console("cripple Local legs false");
        mc.setScreen(new InventoryScreen(mc.player));
        // With no lost limb the inventory gets no tab, and the clothing screen refuses to open,
        // leaving no screen.
        assertTrue(mc.screen.children().isEmpty());
        mc.setScreen(new ProstheticClothingScreen());
        assertNull(mc.screen);

        TestHost.console("cripple Local left_leg true");
        mc.setScreen(new InventoryScreen(mc.player));
        List<AbstractWidget> tabs = mc.screen.children();
        assertEquals(2, tabs.size());
        assertInstanceOf(ProstheticTabButton.class, tabs.get(1));
        // The prosthesis tab sits 28 pixels to the right of the first tab.
        assertEquals(tabs.get(0).getX() + 28, tabs.get(1).getX());
        click(tabs.get(1), 0);
        assertInstanceOf(ProstheticClothingScreen.class, mc.screen);

        click(widget("Clothing: On"), 0);
        // Turning clothing off reaches the client registry, the saved client file and the
        // server-side state in one click.
        assertFalse(ProstheticClothingClientRegistry.shouldRender(mc.player.getUUID()));
        assertFalse(ProstheticClothingClientConfig.loadRender());
        assertFalse(TestHost.state(server).cripple_player$shouldRenderClothingOnProsthetics());
        click(widget("Clothing: Off"), 0);
        assertTrue(TestHost.state(server).cripple_player$shouldRenderClothingOnProsthetics());

        click(widget("Edit Clothing"), 0);
        assertInstanceOf(ProstheticSkinEditorScreen.class, mc.screen);
        click(widget("Cancel"), 0);
        // After Cancel, the first child of the current screen leads back to the inventory.
        click(mc.screen.children().get(0), 0);
        assertInstanceOf(InventoryScreen.class, mc.screen);
    }

    @Test
    void editorPaintsErasesClearsAndSavesOnDone() throws ReflectiveOperationException {
        TestHost.console("cripple Local right_arm true");
        Screen clothing = new ProstheticClothingScreen();
        mc.setScreen(clothing);
        click(widget("Edit Clothing"), 0);
        Screen editor = mc.screen;
        // The grid's origin is a 308x253 panel centred on screen plus an 8-pixel inset. The grid
        // spans 236 pixels for 64 cells, so cell c starts at pixel c * 236 / 64.
        int gridLeft = (editor.width - 308) / 2 + 8;
        int gridTop = (editor.height - 253) / 2 + 8;

        AbstractWidget opacity = widget("Preview: 100%");
        // Each click lands 4 pixels in plus an offset along the slider. The offsets are 12 pixels
        // for the preview and 24 pixels for the brush, which read back as 25% and 2.
        editor.mouseClicked(opacity.getX() + 4 + 12, opacity.getY() + 1, 0);
        assertEquals("Preview: 25%", opacity.getMessage().getString());
        editor.mouseReleased(0, 0, 0);
        AbstractWidget brush = widget("Brush: 0");
        editor.mouseClicked(brush.getX() + 4 + 24, brush.getY() + 1, 0);
        assertEquals("Brush: 2", brush.getMessage().getString());
        editor.mouseReleased(0, 0, 0);

        // Cell (10, 10) starts at pixel 10 * 236 / 64 = 36 of the grid; radius 2 covers cells 9..12.
        editor.mouseClicked(gridLeft + 37, gridTop + 37, 0);
        editor.mouseReleased(0, 0, 0);
        // Paints a second block at cell (30,30) that the right-button drag below must erase.
        editor.mouseClicked(gridLeft + 30 * 236 / 64 + 1, gridTop + 30 * 236 / 64 + 1, 0);
        editor.mouseReleased(0, 0, 0);
        // Button 1 erases. The drag runs from cell (50,0) to (30,30), removing the second block
        // and leaving only cells 9..12 from the first click.
        editor.mouseClicked(gridLeft + 50 * 236 / 64 + 1, gridTop + 1, 1);
        editor.mouseDragged(gridLeft + 30 * 236 / 64 + 1, gridTop + 30 * 236 / 64 + 1, 1, 0, 0);
        editor.mouseReleased(0, 0, 1);
        // Both fields are read before Done, because leaving the editor frees the texture and the
        // screen is replaced.
        ResourceLocation grid = (ResourceLocation) field(editor, "editorGridTextureLocation");
        DynamicTexture gridTexture = (DynamicTexture) field(editor, "editorGridTexture");
        click(widget("Done"), 0);

        assertSame(clothing, mc.screen);
        // Done returns to the clothing screen, frees the grid's pixels and unbinds that texture
        // object from its location.
        assertNull(gridTexture.getPixels());
        assertNotSame(gridTexture, mc.getTextureManager().getTexture(grid));
        byte[] mask = ProstheticClothingClientRegistry.getMask(mc.player.getUUID());
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Only the 4x4 block around (10,10) remains set; every other cell must be clear.
                assertEquals(x >= 9 && x <= 12 && y >= 9 && y <= 12, bit(mask, x, y), x + "," + y);
            }
        }
        // The saved mask also reaches the client file and the server state.
        assertArrayEquals(mask, ProstheticClothingClientConfig.loadMask());
        assertArrayEquals(mask, TestHost.state(server).cripple_player$getClothingMask());

        click(widget("Edit Clothing"), 0);
        click(widget("Clear"), 0);
        // Clear followed by Cancel discards the change, so (10,10) stays painted; only Done
        // commits the cleared mask.
        click(widget("Cancel"), 0);
        assertTrue(bit(ProstheticClothingClientRegistry.getMask(mc.player.getUUID()), 10, 10));
        click(widget("Edit Clothing"), 0);
        click(widget("Clear"), 0);
        click(widget("Done"), 0);
        assertFalse(bit(ProstheticClothingClientRegistry.getMask(mc.player.getUUID()), 10, 10));
    }
}
