package org.melvotro.neoforge.compat.lso.mixin.client;

import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.melvotro.neoforge.compat.lso.LSONeoForgeCompat;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.client.screens.BodyHealthScreen;
import sfiomn.legendarysurvivaloverhaul.client.screens.BodyPartButton;

/**
 * Mixin for LSO's BodyHealthScreen to show when a player's limb is disabled
 *
 * <p>Shows in body health screen that a players limb is disabled and marks it as inactive.
 *
 */
@Mixin(value = BodyHealthScreen.class, remap = false)
public abstract class BodyHealthScreenMixin extends Screen {

    /**
     * With remap = false, each shadowed name and type must match BodyHealthScreen's own field
     * exactly. Reads and writes then act on the live screen's state.
     */
    @Shadow
    @Final
    private Map<BodyPartEnum, BodyPartButton> bodyPartButtons;

    @Shadow
    @Final
    private Player player;

    @Shadow
    private int leftPos;

    @Shadow
    private int topPos;

    /**
     * Mixin constructors are never run. This one only satisfies the compiler, because the class
     * extends Screen.
     */
    protected BodyHealthScreenMixin(Component title) {
        super(title);
    }

    /**
     * Injects at the HEAD of renderBodyPartHealth to mark disabled buttons as inactive
     *
     * <p>This ensures that disabled limb buttons don't become active when the button
     * widget is rendered.
     *
     * @param gui the graphics context
     * @param bodyPart the body part being rendered
     * @param mouseX mouse X position
     * @param mouseY mouse Y position
     * @param partialTicks partial tick time
     * @param ci callback info
     */
    @Inject(method = "renderBodyPartHealth", at = @At("HEAD"))
    private void cripple_player$onRenderBodyPartHealthHead(
            GuiGraphics gui,
            BodyPartEnum bodyPart,
            int mouseX,
            int mouseY,
            float partialTicks,
            CallbackInfo ci) {
        // This runs before the original body, so any drawing inside renderBodyPartHealth already
        // sees a disabled limb's button as inactive.
        if (LSONeoForgeCompat.isLimbDisabled(this.player, bodyPart)) {
            BodyPartButton button = this.bodyPartButtons.get(bodyPart);
            if (button != null) {
                button.active = false;
                button.isPressed = true;
            }
        }
    }

    /**
     * Injects at the TAIL of renderBodyPartHealth to maintain inactive state
     *
     * <p>After the button is rendered, ensure disabled buttons remain marked as inactive
     * so they don't interfere with interaction.
     *
     * @param gui the graphics context
     * @param bodyPart the body part being rendered
     * @param mouseX mouse X position
     * @param mouseY mouse Y position
     * @param partialTicks partial tick time
     * @param ci callback info
     */
    @Inject(method = "renderBodyPartHealth", at = @At("TAIL"))
    private void cripple_player$onRenderBodyPartHealthTail(
            GuiGraphics gui,
            BodyPartEnum bodyPart,
            int mouseX,
            int mouseY,
            float partialTicks,
            CallbackInfo ci) {
        // The original body has run by now. Re-applying active = false means the button ends each
        // render inactive, whatever that body set. isPressed is left as the HEAD injection set it.
        if (LSONeoForgeCompat.isLimbDisabled(this.player, bodyPart)) {
            BodyPartButton button = this.bodyPartButtons.get(bodyPart);
            if (button != null) {
                button.active = false;
            }
        }
    }

    /**
     * Prevents the sendBodyPartHeal method from executing on disabled limbs
     *
     * <p>When a player's limb is disabled, clicking the button should not attempt to
     * send a heal packet to the server. This injection cancels the method before it
     * executes if the limb is disabled.
     *
     * @param bodyPart the body part button that was clicked
     * @param ci callback info for cancelling the method
     */
    @Inject(method = "sendBodyPartHeal", at = @At("HEAD"), cancellable = true)
    private void cripple_player$onSendBodyPartHeal(BodyPartEnum bodyPart, CallbackInfo ci) {
        // Check if limb is disabled and cancel the method if it is
        if (LSONeoForgeCompat.isLimbDisabled(this.player, bodyPart)) {
            // Cancelling at HEAD skips the whole method. Enabled limbs fall through to the
            // original code unchanged.
            ci.cancel();
        }
    }

    /**
     * Replaces the health bar with a custom label for disabled limbs
     *
     * <p>Completely replaces drawHealthBar for disabled limbs with a tooltip-styled
     * message at the body part's badge position.
     *
     * @param gui the graphics context
     * @param bodyPart the body part being rendered
     * @param healthRatio the health ratio
     * @param totalRemainingHealingRatio the total remaining healing ratio
     * @param ci callback info for cancelling the method
     */
    @Inject(method = "drawHealthBar", at = @At("HEAD"), cancellable = true)
    private void cripple_player$onDrawHealthBar(
            GuiGraphics gui,
            BodyPartEnum bodyPart,
            float healthRatio,
            float totalRemainingHealingRatio,
            CallbackInfo ci) {

        // For enabled limbs, returning without cancelling lets the original health bar draw as
        // usual.
        if (!LSONeoForgeCompat.isLimbDisabled(this.player, bodyPart)) {
            return;
        }

        // Now lets cancel the original method body entirely.
        ci.cancel();

        // A body part with no prosthesis slot gets EMPTY and so shows the cannot-heal text.
        ProsthesisSlot slot = LSONeoForgeCompat.getSlotForBodyPart(bodyPart);
        ItemStack prosthesis =
                slot != null ? ProsthesisUtil.getEquippedProsthesis(this.player, slot) : ItemStack.EMPTY;
        // The null check covers getEquippedProsthesis returning null as well as an empty stack.
        boolean hasProsthesis = prosthesis != null && !prosthesis.isEmpty();

        // Position of the bar for this body part
        int barX = this.leftPos + getHealthBarX(bodyPart);
        int barY = this.topPos + getBadgeY(bodyPart);

        // Text content
        String text = hasProsthesis
                ? Component.translatable("gui.cripple_player.prosthesis").getString()
                : Component.translatable("gui.cripple_player.cannot_heal").getString();

        int textWidth = this.font.width(text);
        int textHeight = this.font.lineHeight;

        // Text is drawn at 65% size, but never wider than 40 px after scaling. For example, an
        // 80-px string would be 52 px at 0.65, so scale becomes 40 / 80 = 0.5.
        float scale = 0.65f;
        if (textWidth * scale > 40) {
            scale = 40f / textWidth;
        }

        // The rounded sizes are used only for the background box. The text itself is scaled
        // through the pose.
        int scaledWidth = Math.round(textWidth * scale);
        int scaledHeight = Math.round(textHeight * scale);

        // Grid logic
        int centerX = barX + 15;
        // These offsets must match the hover area in the render TAIL injection, which recomputes
        // the same centre.
        int centerY = barY + 3;

        int boxX = centerX - (scaledWidth / 2);
        // With a 9-px line at scale 0.65, scaledHeight is 6. The box then spans barY to barY + 6,
        // and its middle is the text centre at barY + 3.
        int boxY = barY; // Top aligned to box top

        // Tooltip background
        TooltipRenderUtil.renderTooltipBackground(gui, boxX, boxY, scaledWidth, scaledHeight, 50);

        // Push and pop confine the translate and scale to this one string, so later drawing on the
        // screen is unaffected.
        gui.pose().pushPose();
        // The text uses the same Z as the background (50) and is drawn after it, so it lands on
        // top.
        gui.pose().translate(centerX, centerY, 50f); // Fixed Z
        gui.pose().scale(scale, scale, 1.0f);
        // Offsets are in unscaled units because the scale applies after the translate. Half the
        // width and height centres the text on (centerX, centerY).
        gui.drawString(this.font, text, -textWidth / 2, -textHeight / 2, 0xFFFFFFFF, true);
        gui.pose().popPose();
    }

    /**
     * Custom tooltip rendering for disabled limbs
     *
     * <p>Renders a tooltip describing the severed limb, or its equipped prosthesis,
     * when hovering over the button or the area where the health bar used to be.
     *
     * @param gui the graphics context
     * @param mouseX mouse X position
     * @param mouseY mouse Y position
     * @param partialTicks partial tick
     * @param ci callback info
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void cripple_player$onRenderScreenTail(
            GuiGraphics gui, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {

        // Find which body part is being hovered
        for (BodyPartEnum bodyPart : BodyPartEnum.values()) {
            // Only disabled limbs get a custom tooltip. Enabled limbs keep whatever the original
            // screen shows.
            if (LSONeoForgeCompat.isLimbDisabled(this.player, bodyPart)) {
                BodyPartButton button = this.bodyPartButtons.get(bodyPart);

                // These match the positions used in onDrawHealthBar. Change both together.
                int barX = this.leftPos + getHealthBarX(bodyPart);
                int barY = this.topPos + getBadgeY(bodyPart);

                int centerX = barX + 15;
                int centerY = barY + 3;

                // Check if mouse is over our text area (approximate)
                // Text is ~40px wide max.
                int targetWidth = 44;
                // The hover area is 44 x 16 around the centre, slightly wider than the 40-px text
                // limit. The bounds are inclusive: centerX ± 22 and centerY ± 8.
                int targetHeight = 16;
                boolean isHoveringBar = mouseX >= centerX - targetWidth / 2
                        && mouseX <= centerX + targetWidth / 2
                        && mouseY >= centerY - targetHeight / 2
                        && mouseY <= centerY + targetHeight / 2;

                // Also check button hover if mapped
                boolean isHoveringButton = button != null && button.isMouseOver(mouseX, mouseY);

                if (isHoveringBar || isHoveringButton) {
                    // Build custom tooltip
                    ProsthesisSlot slot = LSONeoForgeCompat.getSlotForBodyPart(bodyPart);
                    ItemStack prosthesis =
                            slot != null ? ProsthesisUtil.getEquippedProsthesis(this.player, slot) : ItemStack.EMPTY;
                    boolean hasProsthesis = prosthesis != null && !prosthesis.isEmpty();

                    java.util.List<net.minecraft.network.chat.Component> tooltip = new java.util.ArrayList<>();

                    if (hasProsthesis) {
                        // Get the custom name if it exists, otherwise default name
                        String itemStr = prosthesis.getHoverName().getString();
                        tooltip.add(Component.literal("Prosthesis: " + itemStr).withStyle(net.minecraft.ChatFormatting.WHITE));

                        // Show durability info if applicable
                        if (prosthesis.isDamageableItem()) {
                            int max = prosthesis.getMaxDamage();
                            int cur = max - prosthesis.getDamageValue();
                            // Percentage of remaining durability. For example, max 100 and damage
                            // 25 give cur 75 and 75%.
                            int pct = Math.round((float) cur / max * 100);
                            tooltip.add(Component.literal(
                                            "Durability: " + cur + " / " + max + " (" + pct + "%)")
                                    .withStyle(net.minecraft.ChatFormatting.GRAY));
                        }

                    } else {
                        // No prosthesis equipped
                        tooltip.add(Component.translatable("gui.cripple_player.severed_limb")
                                .withStyle(net.minecraft.ChatFormatting.WHITE, net.minecraft.ChatFormatting.BOLD));
                        tooltip.add(Component.translatable("gui.cripple_player.severed_limb_desc")
                                .withStyle(net.minecraft.ChatFormatting.GRAY));
                    }

                    // Render tooltip
                    gui.renderComponentTooltip(this.font, tooltip, mouseX, mouseY);

                    // Only the first hovered disabled part in enum order gets a tooltip, even if
                    // hover areas overlap.
                    return; // Only show one
                }
            }
        }
    }

    // --- Health bar and badge positions per body part ---

    private static int getHealthBarX(BodyPartEnum part) {
        // Pixel offsets relative to leftPos. The switch has no default, so a BodyPartEnum constant
        // missing here fails to compile, or throws at run time if the enum gains one later.
        return switch (part) {
            case HEAD -> 72;
            case RIGHT_ARM -> 118;
            case LEFT_ARM -> 27;
            case CHEST -> 72;
            case RIGHT_LEG -> 106;
            case LEFT_LEG -> 39;
            case RIGHT_FOOT -> 106;
            case LEFT_FOOT -> 39;
        };
    }

    /**
     * Left and right parts share a row, so they share a Y offset relative to topPos.
     */
    private static int getBadgeY(BodyPartEnum part) {
        return switch (part) {
            case HEAD -> 46;
            case RIGHT_ARM, LEFT_ARM -> 84;
            case CHEST -> 92;
            case RIGHT_LEG, LEFT_LEG -> 138;
            case RIGHT_FOOT, LEFT_FOOT -> 160;
        };
    }
}
