/*
 * Adjusts LSO's body health screen for disabled limbs through BodyHealthScreen's own fields. For
 * each disabled part, the render hooks lock its button, drawHealthBar is replaced by a small
 * scaled label, and heal requests are cancelled. After the whole screen renders, hovering a
 * disabled part's label area or button shows a tooltip about the equipped prosthesis or the
 * severed limb. Positions are the leftPos/topPos origin plus fixed per-part offsets.
 */
package org.melvotro.forge.compat.lso.mixin.client;

import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.melvotro.forge.compat.lso.LSOForgeCompat;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.client.screens.BodyHealthScreen;
import sfiomn.legendarysurvivaloverhaul.client.screens.BodyPartButton;

@Mixin(value = BodyHealthScreen.class, remap = false)
public abstract class BodyHealthScreenMixin extends Screen {

    /**
     * These shadow BodyHealthScreen's button map, player and screen origin. A part with no entry
     * in the map is skipped by the button logic below.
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
     * Present so the class compiles as a Screen subclass, which gives the hooks access to
     * inherited members such as f_96547_.
     */
    protected BodyHealthScreenMixin(Component title) {
        super(title);
    }

    /**
     * Before renderBodyPartHealth: deactivate and press the button if limb is disabled
     */
    @Inject(method = "renderBodyPartHealth", at = @At("HEAD"))
    private void cripple_player$onRenderBodyPartHealthHead(GuiGraphics gui, BodyPartEnum bodyPart, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // Runs before the original draw, so a disabled part's button is drawn already pressed and
        // with f_93623_ cleared.
        if (LSOForgeCompat.isLimbDisabled(this.player, bodyPart)) {
            BodyPartButton button = this.bodyPartButtons.get(bodyPart);
            if (button != null) {
                button.f_93623_ = false;
                button.isPressed = true;
            }
        }
    }

    /**
     * After renderBodyPartHealth: keep the button deactivated if limb is disabled
     */
    @Inject(method = "renderBodyPartHealth", at = @At("TAIL"))
    private void cripple_player$onRenderBodyPartHealthTail(GuiGraphics gui, BodyPartEnum bodyPart, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // Clears f_93623_ again after the original method, so any value it assigned while
        // rendering does not stick. isPressed stays as the head hook set it.
        if (LSOForgeCompat.isLimbDisabled(this.player, bodyPart)) {
            BodyPartButton button = this.bodyPartButtons.get(bodyPart);
            if (button != null) {
                button.f_93623_ = false;
            }
        }
    }

    /**
     * sendBodyPartHeal: prevent healing disabled limbs
     */
    @Inject(method = "sendBodyPartHeal", at = @At("HEAD"), cancellable = true)
    private void cripple_player$onSendBodyPartHeal(BodyPartEnum bodyPart, CallbackInfo ci) {
        if (LSOForgeCompat.isLimbDisabled(this.player, bodyPart)) {
            ci.cancel();
        }
    }

    /**
     * drawHealthBar: render special message when a limb is disabled
     */
    @Inject(method = "drawHealthBar", at = @At("HEAD"), cancellable = true)
    private void cripple_player$onDrawHealthBar(GuiGraphics gui, BodyPartEnum bodyPart,
                                                 float healthRatio, float totalRemainingHealingRatio, CallbackInfo ci) {
        // Parts that are not disabled fall through to LSO's normal health bar.
        if (!LSOForgeCompat.isLimbDisabled(this.player, bodyPart)) return;

        ci.cancel();

        // A part with no prosthesis slot falls back to f_41583_. hasProsthesis needs a non-null
        // stack for which m_41619_ is false, and it picks the label text.
        org.melvotro.util.ProsthesisSlot slot = LSOForgeCompat.getSlotForBodyPart(bodyPart);
        net.minecraft.world.item.ItemStack prosthesis = slot != null
                ? org.melvotro.util.ProsthesisUtil.getEquippedProsthesis(this.player, slot)
                : net.minecraft.world.item.ItemStack.f_41583_;
        boolean hasProsthesis = prosthesis != null && !prosthesis.m_41619_();

        // Position based on body part
        int barX = this.leftPos + getHealthBarX(bodyPart);
        int barY = this.topPos + getBadgeY(bodyPart);

        String text = hasProsthesis
                ? Component.m_237115_("gui.cripple_player.prosthesis").getString()
                : Component.m_237115_("gui.cripple_player.cannot_heal").getString();

        // Labels are drawn at 0.65 scale unless that makes them wider than 40. With textW 80 the
        // width would be 52, so the scale becomes 0.5 and the box is 40 by 5 (round of 4.5 is 5).
        // With textW 50 the width is 32.5, so 0.65 stays and the box is 33 by 6.
        int textW = this.f_96547_.m_92895_(text);
        int textH = 9;
        float targetScale = 0.65f;
        if (textW * targetScale > 40f) {
            targetScale = 40f / textW;
        }
        int boxW = Math.round(textW * targetScale);
        int boxH = Math.round(textH * targetScale);

        // The box is centred horizontally on barX + 15, but its top sits at barY, while the text
        // is centred on barY + 3.
        int boxCenterX = barX + 15;
        int boxCenterY = barY + 3;
        int boxStartX = boxCenterX - (boxW / 2);
        int boxStartY = barY;

        net.minecraft.client.gui.screens.inventory.tooltip.TooltipRenderUtil.m_280205_(gui, boxStartX, boxStartY, boxW, boxH, 50);

        // Moves to the box centre at depth 50, the same depth as the background, and scales there.
        // Drawing at (-textW/2, -textH/2) in the scaled space centres the text, and the closing
        // stack call restores the transform for later rendering.
        gui.m_280168_().m_85836_();
        gui.m_280168_().m_252880_(boxCenterX, boxCenterY, 50);
        gui.m_280168_().m_85841_(targetScale, targetScale, 1f);

        gui.m_280056_(this.f_96547_, text, -textW / 2, -textH / 2, -1, true);

        gui.m_280168_().m_85849_();
    }

    /**
     * render: after rendering the entire screen, draw custom tooltips on top
     * if the player is hovering over a disabled body part
     */
    @Inject(method = "m_88315_", at = @At("TAIL"))
    private void cripple_player$onRenderScreenTail(GuiGraphics gui, int mouseX, int mouseY, float partialTicks, CallbackInfo ci) {
        // Runs at the tail of the whole screen render, so the tooltip is drawn over everything
        // else.
        for (BodyPartEnum bodyPart : BodyPartEnum.values()) {
            if (LSOForgeCompat.isLimbDisabled(this.player, bodyPart)) {
                BodyPartButton button = this.bodyPartButtons.get(bodyPart);
                
                int barX = this.leftPos + getHealthBarX(bodyPart);
                int barY = this.topPos + getBadgeY(bodyPart);
                int boxCenterX = barX + 15;
                // The hover area is a fixed 44 by 16 box around the label centre. It is wider than
                // any label, since the scale caps label width near 40.
                int boxCenterY = barY + 3;

                // Check if hovering the badge OR the disabled button area
                boolean inBox = mouseX >= boxCenterX - 22 && mouseX <= boxCenterX + 22
                             && mouseY >= boxCenterY - 8  && mouseY <= boxCenterY + 8;
                boolean inButton = button != null && button.m_5953_(mouseX, mouseY);

                if (inBox || inButton) {
                    org.melvotro.util.ProsthesisSlot slot = LSOForgeCompat.getSlotForBodyPart(bodyPart);
                    net.minecraft.world.item.ItemStack prosthesis = slot != null
                            ? org.melvotro.util.ProsthesisUtil.getEquippedProsthesis(this.player, slot)
                            : net.minecraft.world.item.ItemStack.f_41583_;
                    boolean hasProsthesis = prosthesis != null && !prosthesis.m_41619_();

                    java.util.List<Component> lines = new java.util.ArrayList<>();
                    if (hasProsthesis) {
                        String itemName = prosthesis.m_41786_().getString();
                        lines.add(Component.m_237113_("Prosthesis: " + itemName).m_130940_(net.minecraft.ChatFormatting.WHITE));
                        if (prosthesis.m_41763_()) {
                            int maxDmg = prosthesis.m_41776_();
                            // The float cast avoids integer division. With maxDmg 250 and m_41773_
                            // 50, currentDmg is 200 and percent is round(80.0) = 80, while 200 /
                            // 250 in ints would give 0.
                            int currentDmg = maxDmg - prosthesis.m_41773_();
                            int percent = Math.round((float) currentDmg / maxDmg * 100);
                            lines.add(Component.m_237113_("Durability: " + currentDmg + " / " + maxDmg + " (" + percent + "%)")
                                    .m_130940_(net.minecraft.ChatFormatting.GRAY));
                        }
                    } else {
                        lines.add(Component.m_237115_("gui.cripple_player.severed_limb")
                                .m_130944_(net.minecraft.ChatFormatting.WHITE, net.minecraft.ChatFormatting.BOLD));
                        lines.add(Component.m_237115_("gui.cripple_player.severed_limb_desc")
                                .m_130940_(net.minecraft.ChatFormatting.GRAY));
                    }

                    // Returning after the first hovered part means one tooltip per frame, checked
                    // in BodyPartEnum order.
                    gui.m_280666_(this.f_96547_, lines, mouseX, mouseY);
                    return;
                }
            }
        }
    }

    /**
     * Gives each part's x offset from leftPos. The switch has no default, so every BodyPartEnum
     * constant needs a case. Legs and feet share x and differ only in getBadgeY.
     */
    private static int getHealthBarX(BodyPartEnum bodyPart) {
        return switch (bodyPart) {
            case LEFT_ARM -> 27;
            case RIGHT_ARM -> 118;
            case LEFT_LEG -> 39;
            case RIGHT_LEG -> 106;
            case LEFT_FOOT -> 39;
            case RIGHT_FOOT -> 106;
            case HEAD -> 72;
            case CHEST -> 72;
        };
    }

    /**
     * Gives each part's y offset from topPos. For example, LEFT_FOOT's badge sits at leftPos + 39,
     * topPos + 160.
     */
    private static int getBadgeY(BodyPartEnum bodyPart) {
        return switch (bodyPart) {
            case HEAD -> 46;
            case CHEST -> 92;
            case LEFT_ARM, RIGHT_ARM -> 84;
            case LEFT_LEG, RIGHT_LEG -> 138;
            case LEFT_FOOT, RIGHT_FOOT -> 160;
        };
    }
}
