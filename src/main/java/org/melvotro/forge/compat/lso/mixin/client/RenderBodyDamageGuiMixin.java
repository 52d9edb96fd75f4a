package org.melvotro.forge.compat.lso.mixin.client;

import java.lang.reflect.Method;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;

import org.melvotro.forge.compat.lso.LSOForgeCompat;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.client.render.RenderBodyDamageGui;
import sfiomn.legendarysurvivaloverhaul.common.capabilities.bodydamage.BodyDamageCapability;

/**
 * Hide LSO's doll icons for limbs that are amputated and have no prosthesis.
 * Uses ThreadLocal to track the current player being rendered, and @Redirect to
 * return no icon when the limb is disabled without a prosthesis.
 */
@Mixin(value = RenderBodyDamageGui.class, remap = false)
public class RenderBodyDamageGuiMixin {

    /**
     * The redirect handler only receives the BodyPartEnum, so the player is passed in here. It is
     * set at HEAD and removed at RETURN.
     */
    @Unique
    private static final ThreadLocal<Player> cripple_player$renderingPlayer = new ThreadLocal<>();

    /** Cached Method for BodyPartIcon.get(BodyPartEnum) */
    @Unique
    private static Method cripple_player$getIconMethod = null;

    static {
        // The nested type is looked up by name. If that fails, the method stays null and the
        // redirect returns null for every part, so every icon is hidden.
        try {
            Class<?> iconClass = Class.forName(
                    "sfiomn.legendarysurvivaloverhaul.client.render.RenderBodyDamageGui$BodyPartIcon");
            cripple_player$getIconMethod = iconClass.getDeclaredMethod("get", BodyPartEnum.class);
            cripple_player$getIconMethod.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Capture the player at the start of drawBodyDamage so the @Redirect can read it.
     */
    @Inject(method = "drawBodyDamage", at = @At("HEAD"))
    private static void cripple_player$capturePlayer(
            GuiGraphics guiGraphics, Player player, BodyDamageCapability bodyDamage, int midX, int yBotAnchor,
            CallbackInfo ci) {
        // A nested call on the same thread would overwrite this value, and its RETURN would clear
        // it early.
        cripple_player$renderingPlayer.set(player);
    }

    /**
     * Redirect the BodyPartIcon.get() call inside drawBodyDamage. If the limb
     * is amputated without a prosthesis, return null instead of the icon.
     */
    @Redirect(
            method = "drawBodyDamage",
            at = @At(
                    value = "INVOKE",
                    target = "Lsfiomn/legendarysurvivaloverhaul/client/render/RenderBodyDamageGui$BodyPartIcon;get(Lsfiomn/legendarysurvivaloverhaul/api/bodydamage/BodyPartEnum;)Lsfiomn/legendarysurvivaloverhaul/client/render/RenderBodyDamageGui$BodyPartIcon;"
            )
    )
    private static Object cripple_player$filterBodyPartIcon(BodyPartEnum bodyPartEnum) {
        // When no player has been captured, nothing is filtered out.
        Player player = cripple_player$renderingPlayer.get();
        if (player != null && LSOForgeCompat.isLimbAmputatedWithoutProsthesis(player, bodyPartEnum)) {
            return null;
        }
        // Normal path: call BodyPartIcon.get(bodyPartEnum)
        if (cripple_player$getIconMethod != null) {
            try {
                // The static get is invoked with a null receiver. The result is returned as Object
                // because the handler's return type is Object.
                return cripple_player$getIconMethod.invoke(null, bodyPartEnum);
            } catch (Exception ignored) {
            }
        }
        // The fallback is null, the same value used for hidden icons.
        return null;
    }

    /**
     * Clear the captured player at the end of drawBodyDamage.
     */
    @Inject(method = "drawBodyDamage", at = @At("RETURN"))
    private static void cripple_player$clearPlayer(
            GuiGraphics guiGraphics, Player player, BodyDamageCapability bodyDamage, int midX, int yBotAnchor,
            CallbackInfo ci) {
        // RETURN only covers normal returns. If the original throws, the value stays set until the
        // next HEAD overwrites it.
        cripple_player$renderingPlayer.remove();
    }
}
