// Stand-in for Epic Fight's Armature (a model's joint tree): the pose matrix of each joint. No
// animation runs here, so it has no joints.
package yesman.epicfight.api.model;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Armature {
    private final OpenMatrix4f[] poseMatrices = new OpenMatrix4f[0];

    public OpenMatrix4f[] getPoseMatrices() {
        return poseMatrices;
    }
}
