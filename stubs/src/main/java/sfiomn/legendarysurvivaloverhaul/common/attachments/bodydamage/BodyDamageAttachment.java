// Stand-in for Legendary Survival Overhaul's body damage attachment: damage per body part.
package sfiomn.legendarysurvivaloverhaul.common.attachments.bodydamage;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum;

public class BodyDamageAttachment {
    private final Map<BodyPartEnum, Float> damage = new EnumMap<>(BodyPartEnum.class);
    private final float partMaxHealth;
    private boolean dirty;
    private int brokenHearts;

    public BodyDamageAttachment(float partMaxHealth) {
        this.partMaxHealth = partMaxHealth;
    }

    public float getBodyPartMaxHealth(BodyPartEnum part) {
        return partMaxHealth;
    }

    public float getBodyPartDamage(BodyPartEnum part) {
        return damage.getOrDefault(part, 0.0F);
    }

    public void setBodyPartDamage(BodyPartEnum part, float value) {
        damage.put(part, value);
    }

    public void setManualDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Counts the parts with no health left. */
    public void updateBrokenHearts(Player player) {
        brokenHearts = (int) damage.entrySet().stream().filter(e -> e.getValue() >= getBodyPartMaxHealth(e.getKey())).count();
    }

    public int getBrokenHearts() {
        return brokenHearts;
    }

    public CompoundTag writeNBT() {
        CompoundTag tag = new CompoundTag();
        damage.forEach((part, value) -> tag.putFloat(part.name(), value));
        return tag;
    }
}
