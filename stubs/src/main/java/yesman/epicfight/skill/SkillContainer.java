// Stand-in for Epic Fight's SkillContainer: a skill slot of a player.
package yesman.epicfight.skill;

public class SkillContainer {
    private final Skill skill;

    public SkillContainer(Skill skill) {
        this.skill = skill;
    }

    public Skill getSkill() {
        return skill;
    }
}
