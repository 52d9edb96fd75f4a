// Stand-in for Minecraft's MenuType.
package net.minecraft.world.inventory;

public record MenuType(String id) {
    public static final MenuType ANVIL = new MenuType("anvil");
}
