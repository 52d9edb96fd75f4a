/*
 * Rotates a render pose stack to counter the body bend of an entity animated by the player
 * animation library, but only when that entity has an active animation and bending is enabled. The
 * bend is read, its second component is negated, and the library's own helper applies the
 * rotation. Any throwable along the way is swallowed, so rendering carries on unrotated if the
 * library is absent or fails.
 */
package org.melvotro.client.compat;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.core.util.Pair;
import dev.kosmx.playerAnim.impl.Helper;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;
import dev.kosmx.playerAnim.impl.animation.IBendHelper;

import net.minecraft.world.entity.LivingEntity;

public class PlayerAnimatorCompat {
    public static void applyBend(LivingEntity entity, PoseStack matrices) {
        try {
            if (entity instanceof IAnimatedPlayer animatedPlayer) {
                AnimationApplier applier = animatedPlayer.playerAnimator_getAnimation();
                if (applier != null && applier.isActive() && Helper.isBendEnabled()) {
                    Pair<Float, Float> bendObj = applier.getBend("body");
                    if (bendObj != null) {
                        // Keeps the first bend value and flips the sign of the second, so the
                        // stack turns against the body bend; a bend of (0.5, 0.3) is applied as
                        // (0.5, -0.3).
                        Pair<Float, Float> inverseBend = new Pair<>(bendObj.getLeft(), -bendObj.getRight());
                        IBendHelper.rotateMatrixStack(matrices, inverseBend);
                    }
                }
            }
        } catch (Throwable ignored) {}
    }
}
