// Stand-in for Minecraft's ClientboundBlockUpdatePacket: the server's state of one block.
package net.minecraft.network.protocol.game;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Handling does nothing here, whereas Minecraft's packet calls the listener's handleBlockUpdate.
 */
public record ClientboundBlockUpdatePacket(BlockPos pos, BlockState blockState) implements Packet<ClientPacketListener> {
    public ClientboundBlockUpdatePacket(BlockGetter level, BlockPos pos) {
        this(pos, level.getBlockState(pos));
    }
}
