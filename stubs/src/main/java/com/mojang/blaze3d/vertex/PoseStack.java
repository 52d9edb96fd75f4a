// Stand-in for Blaze3D's PoseStack: push and pop are counted and rotations recorded; the
// matrices themselves are the renderer's and are not kept.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class PoseStack {
    private int depth = 1;
    /** Every rotation applied, in order. */
    public final List<Object> rotations = new ArrayList<>();

    public void pushPose() {
        depth++;
    }

    public void popPose() {
        if (depth == 1) throw new IllegalStateException("Pose stack underflow");
        depth--;
    }

    public int depth() {
        return depth;
    }

    public void translate(double x, double y, double z) {
    }

    public void scale(float x, float y, float z) {
    }

    /**
     * This takes any Object and multiplies nothing; the real method takes a Quaternionf.
     */
    public void mulPose(Object rotation) {
        rotations.add(rotation);
    }
}
