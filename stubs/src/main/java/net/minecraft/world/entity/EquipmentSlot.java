// Stand-in for Minecraft's EquipmentSlot; armour slots carry their armour index.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    /**
     * Hands give index -1 here and count as non-armour; in Minecraft, getIndex gives 0 for the
     * main hand and 1 for the offhand.
     */
    MAINHAND(-1), OFFHAND(-1), FEET(0), LEGS(1), CHEST(2), HEAD(3);

    private final int armorIndex;

    EquipmentSlot(int armorIndex) {
        this.armorIndex = armorIndex;
    }

    public int getIndex() {
        return armorIndex;
    }

    public boolean isArmor() {
        return armorIndex >= 0;
    }
}
