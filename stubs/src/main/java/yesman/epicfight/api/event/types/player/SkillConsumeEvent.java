// Stand-in for Epic Fight's SkillConsumeEvent: the stamina a skill is about to use.
package yesman.epicfight.api.event.types.player;

import yesman.epicfight.api.event.CancelableEvent;
import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class SkillConsumeEvent extends CancelableEvent {
    private final PlayerPatch<?> playerPatch;
    private final Skill skill;
    private float amount;

    public SkillConsumeEvent(PlayerPatch<?> playerPatch, Skill skill, float amount) {
        this.playerPatch = playerPatch;
        this.skill = skill;
        this.amount = amount;
    }

    public PlayerPatch<?> getEntityPatch() {
        return playerPatch;
    }

    public Skill getSkill() {
        return skill;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
