/*
 * Redirects Epic Fight's armour mesh reset in renderPiece so that limb parts can be hidden right
 * after the reset. Only entities implementing CrippleState are affected, through their four
 * per-limb "truly disabled" flags. Rebaked meshes are matched by the joint region of each part,
 * and other meshes by four fixed part names.
 */
package org.melvotro.forge.compat.epicfight.mixin;

import java.util.Map;

import net.minecraft.world.entity.LivingEntity;

import org.melvotro.util.CrippleState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.api.client.model.MeshPart;
import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.client.model.rebake.JointNames;
import yesman.epicfight.api.client.model.rebake.RebakedMesh;
import yesman.epicfight.client.renderer.patched.layer.WearableItemLayer;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Cripple: hide the armour parts that cover truly disabled limbs when Epic
 * Fight renders worn armour on an entity.
 */
@Pseudo
@Mixin(WearableItemLayer.class)
public abstract class WearableItemLayerMixin {

    /**
     * Hide the matching armour mesh parts after {@code initialize()} has reset
     * their visibility.
     */
    @Redirect(
            method = "renderPiece",
            at = @At(
                    value = "INVOKE",
                    target = "Lyesman/epicfight/api/client/model/SkinnedMesh;initialize()V"))
    private void cripple_player$onArmorMeshInit(SkinnedMesh armorMesh,
                                                 LivingEntityPatch<?> entityPatch,
                                                 LivingEntity entity) {
        // The redirect replaces the original call, so it must still run here; otherwise the mesh
        // would keep whatever visibility an earlier render left on it.
        armorMesh.initialize();

        // Entities without CrippleState get only the normal reset, so their armour renders
        // unchanged.
        if (!(entity instanceof CrippleState state)) return;

        // The cast to Object lets this instanceof test compile whatever the static relation
        // between SkinnedMesh and RebakedMesh is.
        if ((Object) armorMesh instanceof RebakedMesh rebaked) {
            for (Map.Entry<String, ? extends MeshPart> entry : rebaked.getPartEntry()) {
                // A part has one region, so at most one branch below can match it. Parts outside
                // limb regions, or in regions whose limb is not disabled, keep their reset
                // visibility; with only the right arm disabled, an ARM_LEFT part stays shown.
                JointNames.Region region = rebaked.regionOf(entry.getKey());
                if (state.cripple_player$isRightArmTrulyDisabled()
                        && region == JointNames.Region.ARM_RIGHT) {
                    entry.getValue().setHidden(true);
                } else if (state.cripple_player$isLeftArmTrulyDisabled()
                        && region == JointNames.Region.ARM_LEFT) {
                    entry.getValue().setHidden(true);
                } else if (state.cripple_player$isRightLegTrulyDisabled()
                        && region == JointNames.Region.LEG_RIGHT) {
                    entry.getValue().setHidden(true);
                } else if (state.cripple_player$isLeftLegTrulyDisabled()
                        && region == JointNames.Region.LEG_LEFT) {
                    entry.getValue().setHidden(true);
                }
            }
        } else {
            // Other armour meshes: hide by part name.
            if (state.cripple_player$isLeftArmTrulyDisabled() && armorMesh.hasPart("leftArm")) {
                armorMesh.getPart("leftArm").setHidden(true);
            }
            if (state.cripple_player$isRightArmTrulyDisabled() && armorMesh.hasPart("rightArm")) {
                armorMesh.getPart("rightArm").setHidden(true);
            }
            if (state.cripple_player$isLeftLegTrulyDisabled() && armorMesh.hasPart("leftLeg")) {
                armorMesh.getPart("leftLeg").setHidden(true);
            }
            if (state.cripple_player$isRightLegTrulyDisabled() && armorMesh.hasPart("rightLeg")) {
                // The four checks are independent, so with both legs disabled both leg parts are
                // hidden.
                armorMesh.getPart("rightLeg").setHidden(true);
            }
        }
    }
}
