// Stand-in for Minecraft's ServerboundUseItemPacket: using a hand's item in the air.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;

public record ServerboundUseItemPacket(InteractionHand hand, int sequence, float yRot, float xRot) implements Packet<ServerGamePacketListenerImpl> {
    public InteractionHand getHand() {
        return hand;
    }

    @Override
    public void handle(ServerGamePacketListenerImpl listener) {
        listener.handleUseItem(this);
    }
}
