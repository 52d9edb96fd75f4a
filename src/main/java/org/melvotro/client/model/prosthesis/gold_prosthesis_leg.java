/*
 * Describes the mesh for one leg-shaped part: createBodyLayer hangs a single cuboid named "leg"
 * off the mesh root, on a 64x64 texture, and LAYER_LOCATION is the key it is registered under.
 */
package org.melvotro.client.model.prosthesis;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.ResourceLocation;

/** Model layer of the gold prosthesis leg (placeholder geometry: one limb-sized box). */
public class gold_prosthesis_leg {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("cripple_player", "gold_prosthesis_leg"), "main");

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The box spans x -2..2, y 0..12 and z -2..2, so the pivot at the root origin is the
        // centre of its top face; from texOffs(0,0) its 4x12x4 unwrap fills the 16x16 corner of
        // the texture.
        mesh.getRoot().addOrReplaceChild("leg", CubeListBuilder.create().texOffs(0, 0).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F), PartPose.offset(0.0F, 0.0F, 0.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
