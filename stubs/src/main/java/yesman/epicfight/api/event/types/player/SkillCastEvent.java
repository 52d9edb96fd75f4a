// Stand-in for Epic Fight's SkillCastEvent: a player patch about to cast a skill.
package yesman.epicfight.api.event.types.player;

import yesman.epicfight.api.event.CancelableEvent;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class SkillCastEvent extends CancelableEvent {
    private final PlayerPatch<?> playerPatch;
    private final SkillContainer skillContainer;

    public SkillCastEvent(PlayerPatch<?> playerPatch, SkillContainer skillContainer) {
        this.playerPatch = playerPatch;
        this.skillContainer = skillContainer;
    }

    public PlayerPatch<?> getPlayerPatch() {
        return playerPatch;
    }

    public SkillContainer getSkillContainer() {
        return skillContainer;
    }
}
