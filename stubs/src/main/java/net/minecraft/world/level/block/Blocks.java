// Stand-in for Minecraft's blocks used by the mod and the stand-in game.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.BlockTags;

public final class Blocks {
    public static final Block AIR = new Block(false, 1.0f, Set.of());
    public static final Block STONE = new Block(true, 1.0f, Set.of(BlockTags.MINEABLE_WITH_PICKAXE));
    public static final Block DIRT = new Block(false, 1.0f, Set.of());
    public static final Block CHEST = new Block(false, 1.0f, Set.of());
    public static final Block SOUL_SAND = new Block(false, 0.4f, Set.of(BlockTags.SOUL_SPEED_BLOCKS, BlockTags.SOUL_FIRE_BASE_BLOCKS));
}
