package org.melvotro.neoforge.compat.lso.mixin.client;

import java.lang.reflect.Method;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;

import org.melvotro.neoforge.compat.lso.LSONeoForgeCompat;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.client.render.RenderBodyDamageGui;
import sfiomn.legendarysurvivaloverhaul.common.attachments.bodydamage.BodyDamageAttachment;

/**
 * Mixin for LSO's RenderBodyDamageGui to hide the icons of severed limbs in the body damage overlay
 *
 * <p>When a player's limb is amputated and no prosthesis is equipped, the body part
 * icon for that limb is not rendered.
 *
 */
@Mixin(value = RenderBodyDamageGui.class, remap = false)
public class RenderBodyDamageGuiMixin {

    /**
     * The redirect only receives the body part. This ThreadLocal carries the player from the HEAD
     * injection of the same drawBodyDamage call to it.
     */
    @Unique
    private static final ThreadLocal<Player> cripple_player$renderingPlayer = new ThreadLocal<>();

    /**
     * BodyPartIcon is resolved by name and its get is called reflectively. If the lookup fails,
     * this stays null and the redirect returns null for every part.
     */
    @Unique
    private static Method cripple_player$getIconMethod = null;

    static {
        try {
            Class<?> clazz = Class.forName(
                    "sfiomn.legendarysurvivaloverhaul.client.render.RenderBodyDamageGui$BodyPartIcon");
            cripple_player$getIconMethod = clazz.getDeclaredMethod("get", BodyPartEnum.class);
            // This allows invoking get even when it is not public.
            cripple_player$getIconMethod.setAccessible(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Capture the player parameter at the start of drawBodyDamage
     *
     * <p>Stores the player in a ThreadLocal so it can be accessed by other injections
     * in the same method call.
     *
     * @param gui the graphics context
     * @param player the player being rendered
     * @param cap the body damage attachment
     * @param width the screen width
     * @param height the screen height
     * @param ci callback info
     */
    @Inject(method = "drawBodyDamage", at = @At("HEAD"))
    private static void cripple_player$capturePlayer(
            GuiGraphics gui,
            Player player,
            BodyDamageAttachment cap,
            int width,
            int height,
            CallbackInfo ci) {
        cripple_player$renderingPlayer.set(player);
    }

    /**
     * Filters body part icons in the drawBodyDamage method
     *
     * <p>Intercepts the call to BodyPartIcon.get() and returns null for missing prosthesis
     * limbs, preventing amputation indicators from being rendered.
     *
     * @param bodyPart the body part being rendered
     * @return null for amputated limbs without prosthesis, otherwise calls original method
     */
    @Redirect(
            method = "drawBodyDamage",
            at =
                    @At(
                            value = "INVOKE",
                            target =
                                    "Lsfiomn/legendarysurvivaloverhaul/client/render/RenderBodyDamageGui$BodyPartIcon;get(Lsfiomn/legendarysurvivaloverhaul/api/bodydamage/BodyPartEnum;)Lsfiomn/legendarysurvivaloverhaul/client/render/RenderBodyDamageGui$BodyPartIcon;"))
    @Coerce
    private static Object cripple_player$filterBodyPartIcon(BodyPartEnum bodyPart) {
         // The player is null when nothing was captured on this thread. Then no limb is filtered.
         Player player = cripple_player$renderingPlayer.get();

          // If the limb is amputated and has no prosthesis, hide the icon
          if (player != null && LSONeoForgeCompat.isLimbAmputatedWithoutProsthesis(player, bodyPart)) {
              return null; // Don't render the icon
          }

          // For normal limbs (not amputated), or limbs WITH prosthesis, call the original method
          if (cripple_player$getIconMethod != null) {
              try {
                  // get is static, so it is invoked with a null receiver. Any exception is
                  // swallowed and ends in the null below.
                  return cripple_player$getIconMethod.invoke(null, bodyPart);
              } catch (Exception ignored) {
              }
          }

          // Reached only when the reflective lookup or call failed. The result is then the same as
          // for an amputated limb.
          return null;
      }

    /**
     * Clean up ThreadLocal usage at the end of drawBodyDamage
     *
     * <p>Removes the player from the ThreadLocal to prevent memory leaks and ensure
     * clean state for the next render call.
     *
     * @param gui the graphics context
     * @param player the player being rendered
     * @param cap the body damage attachment
     * @param width the screen width
     * @param height the screen height
     * @param ci callback info
     */
    @Inject(method = "drawBodyDamage", at = @At("RETURN"))
    private static void cripple_player$clearPlayer(
            GuiGraphics gui,
            Player player,
            BodyDamageAttachment cap,
            int width,
            int height,
            CallbackInfo ci) {
        // RETURN injects before normal returns only. If drawBodyDamage throws, the stored player
        // stays until the next HEAD injection overwrites it.
        cripple_player$renderingPlayer.remove();
    }
}
