// Stand-in for Epic Fight's Skill.
package yesman.epicfight.skill;

public class Skill {
    private final SkillCategory category;

    public Skill(SkillCategory category) {
        this.category = category;
    }

    public SkillCategory getCategory() {
        return category;
    }
}
