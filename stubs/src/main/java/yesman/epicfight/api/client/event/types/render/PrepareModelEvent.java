// Stand-in for Epic Fight's PrepareModelEvent: a mesh about to be drawn for an entity; cancelling
// it stops the mesh draw.
package yesman.epicfight.api.client.event.types.render;

import yesman.epicfight.api.client.model.SkinnedMesh;
import yesman.epicfight.api.event.CancelableEvent;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class PrepareModelEvent extends CancelableEvent {
    private final SkinnedMesh mesh;
    private final PlayerPatch<?> entityPatch;

    public PrepareModelEvent(SkinnedMesh mesh, PlayerPatch<?> entityPatch) {
        this.mesh = mesh;
        this.entityPatch = entityPatch;
    }

    public SkinnedMesh getMesh() {
        return mesh;
    }

    public PlayerPatch<?> getEntityPatch() {
        return entityPatch;
    }
}
