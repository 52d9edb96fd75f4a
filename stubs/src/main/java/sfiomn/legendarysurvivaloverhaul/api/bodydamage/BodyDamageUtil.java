// Stand-in for Legendary Survival Overhaul's BodyDamageUtil API: part health, and heal/hurt
// calls passed to its internal implementation.
package sfiomn.legendarysurvivaloverhaul.api.bodydamage;

import net.minecraft.world.entity.player.Player;

import sfiomn.legendarysurvivaloverhaul.common.attachments.bodydamage.BodyDamageAttachment;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;
import sfiomn.legendarysurvivaloverhaul.util.internal.BodyDamageUtilInternal;

public class BodyDamageUtil {
    public static BodyDamageUtilInternal internal = new BodyDamageUtilInternal();

    public static float getHealthRatio(Player player, BodyPartEnum part) {
        BodyDamageAttachment cap = AttachmentUtil.getBodyDamageAttachment(player);
        return (cap.getBodyPartMaxHealth(part) - cap.getBodyPartDamage(part)) / cap.getBodyPartMaxHealth(part);
    }

    public static void healBodyPart(Player player, BodyPartEnum part, float amount) {
        internal.healBodyPart(player, part, amount);
    }

    public static void hurtBodyPart(Player player, BodyPartEnum part, float amount) {
        internal.hurtBodyPart(player, part, amount);
    }

    public static void applyHealingTimeBodyPart(Player player, BodyPartEnum part, float amount, int healToTime) {
        internal.applyHealingTimeBodyPart(player, part, amount, healToTime);
    }
}
