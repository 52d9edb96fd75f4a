// Stand-in for Minecraft's ServerboundUseItemOnPacket: using a hand's item on a block.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;

public record ServerboundUseItemOnPacket(InteractionHand hand, BlockHitResult hitResult, int sequence) implements Packet<ServerGamePacketListenerImpl> {
    public InteractionHand getHand() {
        return hand;
    }

    public BlockHitResult getHitResult() {
        return hitResult;
    }

    @Override
    public void handle(ServerGamePacketListenerImpl listener) {
        listener.handleUseItemOn(this);
    }
}
