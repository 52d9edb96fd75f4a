// Stand-in for Epic Fight's SkinnedMesh: named parts with a hidden flag. Drawing is the
// renderer's work: draw records the render type and the parts not hidden.
package yesman.epicfight.api.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class SkinnedMesh {
    private final Map<String, SkinnedMeshPart> parts = new LinkedHashMap<>();
    /** Each draw: its render type and the names of the parts drawn. */
    public final List<Map.Entry<RenderType, List<String>>> draws = new ArrayList<>();

    protected SkinnedMeshPart part(String name) {
        return parts.computeIfAbsent(name, SkinnedMeshPart::new);
    }

    public Collection<SkinnedMeshPart> getAllParts() {
        return parts.values();
    }

    /**
     * Colour, light, overlay and the armature poses are ignored. Epic Fight's mesh uses them to
     * write the skinned vertices into the buffer.
     */
    public void draw(PoseStack poseStack, MultiBufferSource buffer, RenderType renderType, int packedLight, float r, float g, float b, float a, int overlay, Armature armature, OpenMatrix4f[] poses) {
        buffer.getBuffer(renderType);
        draws.add(Map.entry(renderType, parts.values().stream().filter(p -> !p.isHidden()).map(p -> p.name).toList()));
    }

    public static class SkinnedMeshPart {
        public final String name;
        private boolean hidden;

        public SkinnedMeshPart(String name) {
            this.name = name;
        }

        public boolean isHidden() {
            return hidden;
        }

        public void setHidden(boolean hidden) {
            this.hidden = hidden;
        }
    }
}
