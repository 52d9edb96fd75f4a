// Stand-in for Blaze3D's PoseStack: a stack of poses; each pose keeps its translation and
// the rotations applied to it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class PoseStack {
    private final Deque<double[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new double[3]);
    }

    public void pushPose() {
        poses.push(poses.peek().clone());
    }

    public void popPose() {
        if (poses.size() == 1) throw new IllegalStateException("Pose stack underflow");
        poses.pop();
    }

    public int depth() {
        return poses.size();
    }

    public void translate(double x, double y, double z) {
        double[] pose = poses.peek();
        pose[0] += x;
        pose[1] += y;
        pose[2] += z;
    }

    public void scale(float x, float y, float z) {
    }

    /** Every rotation applied, in order (the renderer turns them into matrices). */
    public final List<Object> rotations = new ArrayList<>();

    public void mulPose(Object rotation) {
        rotations.add(rotation);
    }
}
