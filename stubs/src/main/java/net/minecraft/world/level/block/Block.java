// Stand-in for Minecraft's Block: its tags, speed factor and tool requirement.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;

public class Block implements ItemLike {
    private final Set<TagKey<Block>> tags;
    private final boolean requiresCorrectTool;
    private final float speedFactor;
    private final BlockState defaultState = new BlockState(this);
    public Item item;

    /**
     * Tags are fixed at construction here, while Minecraft's block tags come from loaded data and
     * change on reload.
     */
    public Block(boolean requiresCorrectTool, float speedFactor, Set<TagKey<Block>> tags) {
        this.requiresCorrectTool = requiresCorrectTool;
        this.speedFactor = speedFactor;
        this.tags = tags;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public Set<TagKey<Block>> tags() {
        return tags;
    }

    public boolean requiresCorrectTool() {
        return requiresCorrectTool;
    }

    public float getSpeedFactor() {
        return speedFactor;
    }

    @Override
    public Item asItem() {
        return item != null ? item : Items.AIR;
    }
}
