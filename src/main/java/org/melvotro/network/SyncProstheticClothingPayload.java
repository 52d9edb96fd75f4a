/*
 * Defines a network payload that pairs a player's UUID with a clothing mask byte array and a flag
 * for drawing clothing over prosthetics, registered under the cripple_player namespace with a
 * codec that serialises the three fields in order.
 */
package org.melvotro.network;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SyncProstheticClothingPayload(UUID playerId, byte[] clothingMask, boolean renderClothingOnProsthetics)
        implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SyncProstheticClothingPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("cripple_player", "sync_prosthetic_clothing"));

    /**
     * The writer and reader must keep the same field order (UUID, length-prefixed byte array,
     * boolean), since the buffer carries no field names and a reordered read would misparse every
     * value after it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncProstheticClothingPayload> CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        buf.writeUUID(payload.playerId());
                        buf.writeByteArray(payload.clothingMask());
                        buf.writeBoolean(payload.renderClothingOnProsthetics());
                    },
                    buf -> new SyncProstheticClothingPayload(buf.readUUID(), buf.readByteArray(), buf.readBoolean()));

    /**
     * Returns the shared TYPE constant so every instance reports the same channel identifier.
     */
    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
