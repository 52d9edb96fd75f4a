// Stand-in for Minecraft's ResultContainer: the one output slot of a crafting menu; reading it
// ignores the index.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class ResultContainer extends SimpleContainer {
    public ResultContainer() {
        super(1);
    }

    @Override
    public ItemStack getItem(int slot) {
        return super.getItem(0);
    }
}
