// Stand-in for Minecraft's PlayerModel: limbs and their outer layers (sleeves, pants).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart rightArm;
    public final ModelPart leftArm;
    public final ModelPart rightLeg = new ModelPart(-1.9F, 12.0F, 0.0F);
    public final ModelPart leftLeg = new ModelPart(1.9F, 12.0F, 0.0F);
    public final ModelPart rightSleeve;
    public final ModelPart leftSleeve;
    public final ModelPart rightPants = new ModelPart(-1.9F, 12.0F, 0.0F);
    public final ModelPart leftPants = new ModelPart(1.9F, 12.0F, 0.0F);
    public final boolean slim;

    public PlayerModel(boolean slim) {
        this.slim = slim;
        float armY = slim ? 2.5F : 2.0F;
        rightArm = new ModelPart(-5.0F, armY, 0.0F);
        leftArm = new ModelPart(5.0F, armY, 0.0F);
        rightSleeve = new ModelPart(-5.0F, armY, 0.0F);
        leftSleeve = new ModelPart(5.0F, armY, 0.0F);
    }

    public void setAllVisible(boolean visible) {
        // No head, hat, body or jacket exist to hide.
        for (ModelPart part : new ModelPart[] {rightArm, leftArm, rightLeg, leftLeg, rightSleeve, leftSleeve, rightPants, leftPants}) {
            part.visible = visible;
        }
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Arms take limbSwingAmount directly and legs never move, where the game swings limbs by
        // the cosine of limbSwing.
        rightArm.xRot = limbSwingAmount;
        leftArm.xRot = -limbSwingAmount;
    }
}
