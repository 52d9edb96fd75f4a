// Stand-in for Minecraft's ServerboundPlayerActionPacket: digging and hand-swap actions.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public record ServerboundPlayerActionPacket(Action action, BlockPos pos, Direction direction, int sequence) implements Packet<ServerGamePacketListenerImpl> {
    public Action getAction() {
        return action;
    }

    public BlockPos getPos() {
        return pos;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public void handle(ServerGamePacketListenerImpl listener) {
        listener.handlePlayerAction(this);
    }

    public enum Action {
        /**
         * Fewer actions than Minecraft's enum, which also has dropping items and releasing a used
         * item.
         */
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, SWAP_ITEM_WITH_OFFHAND
    }
}
