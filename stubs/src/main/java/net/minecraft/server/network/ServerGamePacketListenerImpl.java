// Stand-in for Minecraft's server-side play connection: handles the client's packets on the
// server thread (a packet from another thread is handed on to it) and records what it sends
// (handing it to the local client, if this is its connection).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import dev.architectury.networking.NetworkManager;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketUtils;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class ServerGamePacketListenerImpl implements PacketListener {
    public ServerPlayer player;
    public final List<Packet<?>> sent = new ArrayList<>();
    public int ackedSequence = -1;
    private ClientPacketListener client;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.player = player;
        player.connection = this;
    }

    public void setClient(ClientPacketListener client) {
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        sent.add(packet);
        if (client != null) {
            ((Packet<ClientPacketListener>) packet).handle(client);
        }
    }

    public void ackBlockChangesUpTo(int sequence) {
        ackedSequence = sequence;
    }

    public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, (ServerLevel) player.level());
        // Drop and release-use actions fall to the empty default and do nothing, where Minecraft
        // drops items or stops using them; no reach check comes before block actions either.
        switch (packet.getAction()) {
            case SWAP_ITEM_WITH_OFFHAND -> {
                ItemStack offhand = player.getItemInHand(InteractionHand.OFF_HAND);
                player.setItemInHand(InteractionHand.OFF_HAND, player.getItemInHand(InteractionHand.MAIN_HAND));
                player.setItemInHand(InteractionHand.MAIN_HAND, offhand);
            }
            case START_DESTROY_BLOCK, STOP_DESTROY_BLOCK, ABORT_DESTROY_BLOCK -> {
                player.gameMode.handleBlockBreakAction(packet.getPos(), packet.getAction());
                ackBlockChangesUpTo(packet.getSequence());
            }
            default -> {
            }
        }
    }

    public void handleSetCarriedItem(ServerboundSetCarriedItemPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, (ServerLevel) player.level());
        if (packet.getSlot() >= 0 && packet.getSlot() < 9) {
            player.getInventory().selected = packet.getSlot();
        }
    }

    public void handleUseItemOn(ServerboundUseItemOnPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, (ServerLevel) player.level());
        // Minecraft checks reach and acknowledges the packet's sequence before using the item;
        // this does neither.
        player.gameMode.useItemOn(player, player.level(), player.getItemInHand(packet.getHand()), packet.getHand(), packet.getHitResult());
    }

    public void handleUseItem(ServerboundUseItemPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, (ServerLevel) player.level());
        player.gameMode.useItem(player, player.level(), player.getItemInHand(packet.getHand()), packet.getHand());
    }

    public void handleInteract(ServerboundInteractPacket packet) {
        PacketUtils.ensureRunningOnSameThread(packet, this, (ServerLevel) player.level());
        Entity target = player.level().getEntity(packet.getEntityId());
        if (target == null) return;
        packet.dispatch(new ServerboundInteractPacket.Handler() {
            @Override
            public void onInteraction(InteractionHand hand) {
                player.interactOn(target, hand);
            }

            @Override
            public void onInteraction(InteractionHand hand, Vec3 location) {
                // The clicked location is ignored, whereas Minecraft first calls the target's
                // interactAt with it and falls back to interactOn.
                player.interactOn(target, hand);
            }

            @Override
            public void onAttack() {
                player.attack(target);
            }
        });
    }

    public void handleCustomPayload(ServerboundCustomPayloadPacket packet) {
        NetworkManager.receive(NetworkManager.Side.C2S, packet.payload(), player);
    }
}
