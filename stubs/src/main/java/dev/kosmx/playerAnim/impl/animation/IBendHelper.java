// Stand-in for PlayerAnimator's IBendHelper: turns the pose stack by a bend (axis, angle)
// about the part's bend pivot.
package dev.kosmx.playerAnim.impl.animation;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.kosmx.playerAnim.core.util.Pair;

public interface IBendHelper {
    static void rotateMatrixStack(PoseStack matrices, Pair<Float, Float> bend) {
        matrices.translate(0, 0.375, 0);
        matrices.mulPose(new float[] {bend.getLeft(), bend.getRight()});
        matrices.translate(0, -0.375, 0);
    }
}
