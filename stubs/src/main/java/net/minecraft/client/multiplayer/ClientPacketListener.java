// Stand-in for Minecraft's client-side play connection: applies the server's packets and
// sends the client's to the server's connection for this player.
package net.minecraft.client.multiplayer;

import dev.architectury.networking.NetworkManager;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final ServerGamePacketListenerImpl server;

    public ClientPacketListener(Minecraft minecraft, ServerGamePacketListenerImpl server) {
        this.minecraft = minecraft;
        this.server = server;
    }

    /**
     * The server handles the packet at once on the calling thread; Minecraft's connection encodes
     * it and delivers it later.
     */
    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        ((Packet<ServerGamePacketListenerImpl>) packet).handle(server);
    }

    public void handleSetEntityData(ClientboundSetEntityDataPacket packet) {
        Entity entity = minecraft.level.getEntity(packet.id());
        if (entity != null) {
            entity.getEntityData().assignValues(packet.packedItems());
        }
    }

    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        // Only the inventory menu is updated here; Minecraft also routes slot updates to the
        // carried stack and the open container.
        if (packet.getContainerId() == minecraft.player.inventoryMenu.containerId) {
            minecraft.player.inventoryMenu.getSlot(packet.getSlot()).set(packet.getItem());
        }
    }

    public void handleSetCarriedItem(ClientboundSetCarriedItemPacket packet) {
        // The index is applied unchecked, while Minecraft applies only a hotbar slot.
        minecraft.player.getInventory().selected = packet.slot();
    }

    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        NetworkManager.receive(NetworkManager.Side.S2C, packet.payload(), minecraft.player);
    }
}
