// Stand-in for PlayerAnimator's AnimationApplier: the playing animation's bends by body part.
package dev.kosmx.playerAnim.impl.animation;

import java.util.HashMap;
import java.util.Map;

import dev.kosmx.playerAnim.core.util.Pair;

public class AnimationApplier {
    private final Map<String, Pair<Float, Float>> bends = new HashMap<>();

    /** Plays (bends given) or stops (none) an animation. */
    public void play(Map<String, Pair<Float, Float>> animationBends) {
        bends.clear();
        bends.putAll(animationBends);
    }

    public boolean isActive() {
        return !bends.isEmpty();
    }

    public Pair<Float, Float> getBend(String part) {
        return bends.get(part);
    }
}
