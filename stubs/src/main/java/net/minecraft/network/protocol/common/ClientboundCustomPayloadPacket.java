// Stand-in for Minecraft's ClientboundCustomPayloadPacket: a mod payload sent to a client.
package net.minecraft.network.protocol.common;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet<ClientPacketListener> {
    @Override
    public void handle(ClientPacketListener listener) {
        listener.handleCustomPayload(this);
    }
}
