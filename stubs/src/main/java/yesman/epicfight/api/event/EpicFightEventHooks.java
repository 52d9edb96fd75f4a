// Stand-in for Epic Fight's common event hooks (skill casting and stamina use).
package yesman.epicfight.api.event;

import yesman.epicfight.api.event.types.player.SkillCastEvent;
import yesman.epicfight.api.event.types.player.SkillConsumeEvent;

public final class EpicFightEventHooks {
    public static final class Player {
        public static final EventHook<SkillCastEvent> CAST_SKILL = new EventHook<>();
        public static final EventHook<SkillConsumeEvent> CONSUME_SKILL = new EventHook<>();
    }
}
