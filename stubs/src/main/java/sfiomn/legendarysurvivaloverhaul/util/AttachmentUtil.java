// Stand-in for Legendary Survival Overhaul's AttachmentUtil: each player's attachment.
package sfiomn.legendarysurvivaloverhaul.util;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

import sfiomn.legendarysurvivaloverhaul.common.attachments.bodydamage.BodyDamageAttachment;

public class AttachmentUtil {
    private static final Map<Player, BodyDamageAttachment> BODY_DAMAGE = new WeakHashMap<>();

    public static BodyDamageAttachment getBodyDamageAttachment(Player player) {
        return BODY_DAMAGE.computeIfAbsent(player, p -> new BodyDamageAttachment(6.0F));
    }
}
