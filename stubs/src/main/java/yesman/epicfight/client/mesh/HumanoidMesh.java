// Stand-in for Epic Fight's HumanoidMesh: the parts of a humanoid body.
package yesman.epicfight.client.mesh;

import yesman.epicfight.api.client.model.SkinnedMesh;

public class HumanoidMesh extends SkinnedMesh {
    public final SkinnedMeshPart head = part("head");
    public final SkinnedMeshPart torso = part("torso");
    public final SkinnedMeshPart leftArm = part("leftArm");
    public final SkinnedMeshPart rightArm = part("rightArm");
    public final SkinnedMeshPart leftLeg = part("leftLeg");
    public final SkinnedMeshPart rightLeg = part("rightLeg");
    public final SkinnedMeshPart leftSleeve = part("leftSleeve");
    public final SkinnedMeshPart rightSleeve = part("rightSleeve");
    public final SkinnedMeshPart leftPants = part("leftPants");
    public final SkinnedMeshPart rightPants = part("rightPants");
}
