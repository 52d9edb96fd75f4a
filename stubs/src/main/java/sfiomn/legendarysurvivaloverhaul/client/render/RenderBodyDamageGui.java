// Stand-in for Legendary Survival Overhaul's body damage overlay: an icon per body part
// (drawing: nothing drawn here, the icons shown are recorded).
package sfiomn.legendarysurvivaloverhaul.client.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.common.attachments.bodydamage.BodyDamageAttachment;

public class RenderBodyDamageGui {
    /** Icons shown by the last overlay drawn. */
    public static final List<BodyPartEnum> ICONS_DRAWN = new ArrayList<>();

    public static void drawBodyDamage(GuiGraphics gui, Player player, BodyDamageAttachment cap, int width, int height) {
        ICONS_DRAWN.clear();
        for (BodyPartEnum part : BodyPartEnum.values()) {
            BodyPartIcon icon = BodyPartIcon.get(part);
            if (icon != null) {
                ICONS_DRAWN.add(icon.part);
            }
        }
    }

    private enum BodyPartIcon {
        HEAD(BodyPartEnum.HEAD), RIGHT_ARM(BodyPartEnum.RIGHT_ARM), LEFT_ARM(BodyPartEnum.LEFT_ARM), CHEST(BodyPartEnum.CHEST),
        RIGHT_LEG(BodyPartEnum.RIGHT_LEG), LEFT_LEG(BodyPartEnum.LEFT_LEG), RIGHT_FOOT(BodyPartEnum.RIGHT_FOOT), LEFT_FOOT(BodyPartEnum.LEFT_FOOT);

        private final BodyPartEnum part;

        BodyPartIcon(BodyPartEnum part) {
            this.part = part;
        }

        static BodyPartIcon get(BodyPartEnum part) {
            return values()[part.ordinal()];
        }
    }
}
