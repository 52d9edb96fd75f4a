/*
 * A 28×32 tab button drawn with the vanilla advancement tab sprites, with an item icon drawn on
 * top.
 */
package org.melvotro.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class ProstheticTabButton extends Button {
    private final boolean selected;
    private final boolean left;
    private final ItemStack icon;

    public ProstheticTabButton(int x, int y, boolean selected, boolean left, ItemStack icon, OnPress onPress) {
        super(x, y, 28, 32, Component.empty(), onPress, DEFAULT_NARRATION);
        this.selected = selected;
        this.left = left;
        this.icon = icon;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        String spritePath;
        // left picks the left-edge tab shape and anything else the middle one; selected picks the
        // highlighted variant of either.
        if (this.left) {
            spritePath = this.selected ? "advancements/tab_above_left_selected" : "advancements/tab_above_left";
        } else {
            spritePath = this.selected ? "advancements/tab_above_middle_selected" : "advancements/tab_above_middle";
        }
        ResourceLocation sprite = ResourceLocation.withDefaultNamespace(spritePath);
        guiGraphics.blitSprite(sprite, this.getX(), this.getY(), 28, 32);
        
        // The offset places the 16-pixel item inside the tab.
        guiGraphics.renderItem(icon, this.getX() + 6, this.getY() + 11);
    }
}
