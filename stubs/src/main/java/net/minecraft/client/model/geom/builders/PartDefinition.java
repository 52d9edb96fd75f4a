// Stand-in for Minecraft's PartDefinition: a part's boxes, pose and child parts.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    public final CubeListBuilder cubes;
    public final PartPose pose;
    public final Map<String, PartDefinition> children = new LinkedHashMap<>();

    public PartDefinition(CubeListBuilder cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition addOrReplaceChild(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        children.put(name, child);
        return child;
    }
}
