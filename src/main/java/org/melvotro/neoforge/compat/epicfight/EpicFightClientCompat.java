/*
 * Hides the arm and leg parts of Epic Fight's humanoid mesh for limbs that the rendered entity's
 * cripple state reports as disabled, just before the mesh is drawn. init registers onPrepareModel
 * with Epic Fight's prepare-model render hook, and each later call checks the mesh and entity,
 * then hides the parts of each disabled limb.
 */
package org.melvotro.neoforge.compat.epicfight;

import org.melvotro.util.CrippleState;

import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.api.client.event.types.render.PrepareModelEvent;
import yesman.epicfight.client.mesh.HumanoidMesh;

/**
 * Client-side Epic Fight compatibility.
 * Handles rendering hooks for hiding disabled limbs.
 */
public class EpicFightClientCompat {

    public static void init() {
        // Hook into Epic Fight's client rendering for disabled limb hiding
        EpicFightClientEventHooks.Render.PREPARE_MODEL_TO_RENDER.registerEvent(EpicFightClientCompat::onPrepareModel);
    }

    /**
     * Hides disabled body parts during Epic Fight mesh preparation.
     */
    public static void onPrepareModel(PrepareModelEvent event) {
        // Meshes that are not humanoid, and entities that do not carry cripple state, are left as
        // they are.
        if (event.getMesh() instanceof HumanoidMesh mesh) {
            Object original = event.getEntityPatch().getOriginal();
            if (original instanceof CrippleState state) {
                if (state.cripple_player$isRightArmDisabled()) {
                    // Both the base arm and its sleeve overlay are hidden, so neither layer of the
                    // limb is drawn.
                    mesh.rightArm.setHidden(true);
                    mesh.rightSleeve.setHidden(true);
                }
                if (state.cripple_player$isLeftArmDisabled()) {
                    mesh.leftArm.setHidden(true);
                    mesh.leftSleeve.setHidden(true);
                }
                // Legs follow the same pattern, with the pants layer as the outer layer.
                if (state.cripple_player$isRightLegDisabled()) {
                    mesh.rightLeg.setHidden(true);
                    mesh.rightPants.setHidden(true);
                }
                if (state.cripple_player$isLeftLegDisabled()) {
                    mesh.leftLeg.setHidden(true);
                    mesh.leftPants.setHidden(true);
                }
            }
        }
    }
}
