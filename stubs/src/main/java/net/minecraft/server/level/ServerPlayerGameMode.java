// Stand-in for Minecraft's ServerPlayerGameMode: breaking, placing and using items.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    public ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** A block starts breaking only when the player can mine it at all (speed above zero). */
    public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action) {
        // The block breaks at once on START, and STOP and ABORT do nothing, unlike Minecraft,
        // which tracks mining progress over ticks.
        if (action == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK && player.getDestroySpeed(player.level().getBlockState(pos)) > 0) {
            destroyBlock(pos);
        }
    }

    /** Removes the block; it drops as an item when the player has the right tool for it. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        if (player.hasCorrectToolForDrops(state)) {
            level.addFreshEntity(new ItemEntity(level, pos.x() + 0.5, pos.y() + 0.5, pos.z() + 0.5, new ItemStack(state.getBlock())));
        }
        return true;
    }

    /** A block item places its block on the clicked face. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        if (stack.getItem() instanceof BlockItem blockItem) {
            // Places the block without Minecraft's checks, so the target may be occupied, and the
            // state never depends on how the block was placed.
            level.setBlockAndUpdate(hitResult.getBlockPos().relative(hitResult.getDirection()), blockItem.getBlock().defaultBlockState());
            stack.shrink(1);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        return stack.use(level, player, hand);
    }
}
