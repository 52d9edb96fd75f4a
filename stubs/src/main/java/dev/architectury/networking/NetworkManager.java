// Stand-in for Architectury's NetworkManager: payload codecs and receivers per direction.
// Each payload is written to a buffer and read back (as it crosses the wire), then sent on the
// play connection; the receiving side runs the receiver with that side's player.
package dev.architectury.networking;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    private static final Map<Side, Map<ResourceLocation, StreamCodec<? super RegistryFriendlyByteBuf, ?>>> CODECS = Map.of(Side.S2C, new HashMap<>(), Side.C2S, new HashMap<>());
    private static final Map<Side, Map<ResourceLocation, NetworkReceiver<?>>> RECEIVERS = Map.of(Side.S2C, new HashMap<>(), Side.C2S, new HashMap<>());

    public enum Side {
        S2C, C2S
    }

    public static Side s2c() {
        return Side.S2C;
    }

    public static Side c2s() {
        return Side.C2S;
    }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable task);
    }

    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        CODECS.get(side).put(type.id(), codec);
        RECEIVERS.get(side).put(type.id(), receiver);
    }

    public static <T extends CustomPacketPayload> void registerS2CPayloadType(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        CODECS.get(Side.S2C).put(type.id(), codec);
    }

    @SuppressWarnings("unchecked")
    private static CustomPacketPayload overTheWire(Side side, CustomPacketPayload payload) {
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) CODECS.get(side).get(payload.type().id());
        if (codec == null) throw new IllegalArgumentException("Unknown " + side + " payload type " + payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        return codec.decode(RegistryFriendlyByteBuf.wrap(buf.toByteArray()));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        player.connection.send(new ClientboundCustomPayloadPacket(overTheWire(Side.S2C, payload)));
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft.getInstance().getConnection().send(new ServerboundCustomPayloadPacket(overTheWire(Side.C2S, payload)));
    }

    /** Called by the receiving connection: runs the receiver registered for the payload. */
    @SuppressWarnings("unchecked")
    public static void receive(Side side, CustomPacketPayload payload, Player player) {
        NetworkReceiver<CustomPacketPayload> receiver = (NetworkReceiver<CustomPacketPayload>) RECEIVERS.get(side).get(payload.type().id());
        if (receiver == null) return;
        receiver.receive(payload, new PacketContext() {
            @Override
            public Player getPlayer() {
                return player;
            }

            @Override
            public void queue(Runnable task) {
                // Runs the task at once, on whatever thread delivered the payload; Architectury
                // instead hands it to the game thread.
                task.run();
            }
        });
    }
}
