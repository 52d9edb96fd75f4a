// Stand-in for Mojang's Axis: a rotation about one axis, in degrees.
package com.mojang.math;

public record Axis(float x, float y, float z) {
    public static final Axis ZP = new Axis(0, 0, 1);

    public float[] rotationDegrees(float degrees) {
        // Minecraft returns a quaternion.
        return new float[] {x, y, z, degrees};
    }
}
