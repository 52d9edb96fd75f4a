/*
 * Defines a payload carrying a clothing mask byte array and a render-on-prosthetics flag under its
 * own cripple_player identifier; unlike the sync payload it holds no player UUID, so its codec
 * writes only these two fields.
 */
package org.melvotro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record UpdateProstheticClothingPayload(byte[] clothingMask, boolean renderClothingOnProsthetics)
        implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<UpdateProstheticClothingPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("cripple_player", "update_prosthetic_clothing"));

    /**
     * The byte array is written with its length first, and the boolean follows it, so the reader
     * takes the array before the flag.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, UpdateProstheticClothingPayload> CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        buf.writeByteArray(payload.clothingMask());
                        buf.writeBoolean(payload.renderClothingOnProsthetics());
                    },
                    buf -> new UpdateProstheticClothingPayload(buf.readByteArray(), buf.readBoolean()));

    /**
     * Reports the single static TYPE for all instances.
     */
    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
