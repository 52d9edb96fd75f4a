// Stand-in for Legendary Survival Overhaul's healing-item message, handled on the server.
package sfiomn.legendarysurvivaloverhaul.network.payloads;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyDamageUtil;
import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;

public class BodyPartHealingTimeMessage {
    /** Applies a healing item: the tag names the body part, the heal amount and its duration. */
    public static void applyHealingItemOnServer(ServerPlayer player, CompoundTag healingItemTag) {
        BodyPartEnum part = BodyPartEnum.valueOf(healingItemTag.getString("bodyPartEnum"));
        BodyDamageUtil.applyHealingTimeBodyPart(player, part, healingItemTag.getFloat("healingValue"), (int) healingItemTag.getLong("healingTime"));
    }
}
