// Stand-in for PlayerAnimator's IAnimatedPlayer (PlayerAnimator adds it to client players).
package dev.kosmx.playerAnim.impl;

import dev.kosmx.playerAnim.impl.animation.AnimationApplier;

public interface IAnimatedPlayer {
    AnimationApplier playerAnimator_getAnimation();
}
