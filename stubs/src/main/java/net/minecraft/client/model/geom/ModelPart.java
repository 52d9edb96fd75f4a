// Stand-in for Minecraft's ModelPart: a model piece with an offset and a visible flag.
// Drawing is the renderer's work, so render draws nothing.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public boolean visible = true;

    public ModelPart(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Only translates here; Minecraft's ModelPart also applies its rotations, so xRot has no
     * effect on the pose.
     */
    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int light, int overlay) {
        render(poseStack, buffer, light, overlay, -1);
    }

    public void render(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int color) {
    }
}
