// Stand-in for Minecraft's PiglinAi: piglins stay neutral to entities wearing gold armour.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;

public class PiglinAi {
    public static boolean isWearingGold(LivingEntity entity) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Only a golden helmet counts here. Minecraft accepts any armour piece that makes
            // piglins neutral, such as golden boots.
            if (slot.isArmor() && entity.getItemBySlot(slot).is(Items.GOLDEN_HELMET)) {
                return true;
            }
        }
        return false;
    }
}
