// Stand-in for Minecraft's ServerboundSetCarriedItemPacket: the hotbar slot the client picked.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public record ServerboundSetCarriedItemPacket(int slot) implements Packet<ServerGamePacketListenerImpl> {
    public int getSlot() {
        return slot;
    }

    @Override
    public void handle(ServerGamePacketListenerImpl listener) {
        listener.handleSetCarriedItem(this);
    }
}
