// Stand-in for Legendary Survival Overhaul's body damage sync payload.
package sfiomn.legendarysurvivaloverhaul.network.payloads;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public record UpdateBodyDamagePayload(CompoundTag tag) implements CustomPacketPayload {
    public static final Type<UpdateBodyDamagePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("legendarysurvivaloverhaul", "update_body_damage"));

    @Override
    public Type<UpdateBodyDamagePayload> type() {
        return TYPE;
    }

    public static void sendToPlayer(ServerPlayer player, CompoundTag tag) {
        player.connection.send(new ClientboundCustomPayloadPacket(new UpdateBodyDamagePayload(tag)));
    }
}
