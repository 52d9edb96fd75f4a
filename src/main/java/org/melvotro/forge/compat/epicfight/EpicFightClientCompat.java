package org.melvotro.forge.compat.epicfight;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;

import org.melvotro.util.CrippleState;

import yesman.epicfight.api.client.forgeevent.PrepareModelEvent;
import yesman.epicfight.client.mesh.HumanoidMesh;

/**
 * Client-side Epic Fight compatibility for prosthetic limb rendering.
 * Uses PrepareModelEvent to hide limbs BEFORE Epic Fight renders them.
 */
public class EpicFightClientCompat {
    
    public static void init(IEventBus modEventBus) {
        // Use Epic Fight's PrepareModelEvent - fires before model is rendered
        MinecraftForge.EVENT_BUS.addListener(EpicFightClientCompat::onPrepareModel);
    }
    
    /**
     * Hide disabled limbs before Epic Fight renders the model.
     */
    public static void onPrepareModel(PrepareModelEvent event) {
        var parentMesh = event.getMesh();
        
        // Check if this is humanoid mesh
        if (!(parentMesh instanceof HumanoidMesh mesh)) {
            // Non-humanoid meshes are left untouched.
            return;
        }
        
        var entityPatch = event.getEntityPatch();
        if (entityPatch.getOriginal() instanceof CrippleState crippleState) {
            // Hide arm and sleeve parts for disabled arms
            if (crippleState.cripple_player$isLeftArmDisabled()) {
                // Parts are only ever hidden here. A limb that is not disabled keeps whatever
                // hidden state the mesh already had.
                mesh.leftArm.setHidden(true);
                mesh.leftSleeve.setHidden(true);
            }
            if (crippleState.cripple_player$isRightArmDisabled()) {
                mesh.rightArm.setHidden(true);
                mesh.rightSleeve.setHidden(true);
            }
            
            // Hide leg and pants parts for disabled legs
            if (crippleState.cripple_player$isLeftLegDisabled()) {
                mesh.leftLeg.setHidden(true);
                mesh.leftPants.setHidden(true);
            }
            if (crippleState.cripple_player$isRightLegDisabled()) {
                mesh.rightLeg.setHidden(true);
                mesh.rightPants.setHidden(true);
            }
        }
    }
}
