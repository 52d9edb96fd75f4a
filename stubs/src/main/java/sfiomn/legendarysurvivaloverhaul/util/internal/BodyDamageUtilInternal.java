// Stand-in for Legendary Survival Overhaul's BodyDamageUtilInternal: changes part damage.
package sfiomn.legendarysurvivaloverhaul.util.internal;

import net.minecraft.world.entity.player.Player;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;
import sfiomn.legendarysurvivaloverhaul.common.attachments.bodydamage.BodyDamageAttachment;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;

public class BodyDamageUtilInternal {
    /** Heals the part by the amount over healToTime ticks (here applied at once). */
    public void applyHealingTimeBodyPart(Player playerEntity, BodyPartEnum bodyPartEnum, float healAmount, int healToTime) {
        healBodyPart(playerEntity, bodyPartEnum, healAmount);
    }

    public void healBodyPart(Player playerEntity, BodyPartEnum bodyPartEnum, float healAmount) {
        BodyDamageAttachment cap = AttachmentUtil.getBodyDamageAttachment(playerEntity);
        cap.setBodyPartDamage(bodyPartEnum, Math.max(0.0F, cap.getBodyPartDamage(bodyPartEnum) - healAmount));
    }

    public void hurtBodyPart(Player playerEntity, BodyPartEnum bodyPartEnum, float damageValue) {
        BodyDamageAttachment cap = AttachmentUtil.getBodyDamageAttachment(playerEntity);
        cap.setBodyPartDamage(bodyPartEnum, Math.min(cap.getBodyPartMaxHealth(bodyPartEnum), cap.getBodyPartDamage(bodyPartEnum) + damageValue));
    }
}
