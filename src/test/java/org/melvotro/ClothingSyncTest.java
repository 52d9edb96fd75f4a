/*
 * Covers the clothing mask's round trip: a mask saved in the client file before joining is
 * restored and sent to the server. Updates sent to the server are stored at exactly 512 bytes and
 * re-broadcast as sync payloads to every player. The syncs helper filters a player's sent packets
 * down to those payloads. The file format is checked separately. The disconnect test carries the
 * highest @Order value, so under the annotation orderer it runs after the others, which leave
 * their @Order unset.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import dev.architectury.networking.NetworkManager;

import host.GameHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.melvotro.client.ProstheticClothingClientConfig;
import org.melvotro.client.ProstheticClothingClientRegistry;
import org.melvotro.client.ProstheticClothingTextureManager;
import org.melvotro.network.SyncProstheticClothingPayload;
import org.melvotro.network.UpdateProstheticClothingPayload;

/** Jobs 15-17: clothing mask updates, sync to clients, and the client's clothing file. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClothingSyncTest {
    static final Path FILE = Path.of("config", "cripple_player_clothing.dat");
    static byte[] saved = new byte[512];
    static ServerPlayer local;
    static ServerPlayer other;

    @BeforeAll
    static void start() {
        TestHost.boot(null);
        // The file is written before anyone joins, so the first join must restore this mask,
        // render flag and colour.
        saved[3] = 0x10;
        ProstheticClothingClientConfig.save(saved, false, 0x123456);
        local = GameHost.join("Local");
        other = GameHost.join("Other");
    }

    static List<SyncProstheticClothingPayload> syncs(ServerPlayer player) {
        // Keeps only custom-payload packets that carry a sync payload, in the order they were
        // sent.
        return player.connection.sent.stream().filter(p -> p instanceof ClientboundCustomPayloadPacket c && c.payload() instanceof SyncProstheticClothingPayload)
                .map(p -> (SyncProstheticClothingPayload) ((ClientboundCustomPayloadPacket) p).payload()).toList();
    }

    @Test
    void theSavedMaskIsRestoredAndPushedAndJoinsSyncEveryone() {
        // The joining player's mask comes back from the file in both the client registry and the
        // server state, with render off.
        assertArrayEquals(saved, ProstheticClothingClientRegistry.getMask(local.getUUID()));
        assertFalse(ProstheticClothingClientRegistry.shouldRender(local.getUUID()));
        assertArrayEquals(saved, TestHost.state(local).cripple_player$getClothingMask());
        assertFalse(TestHost.state(local).cripple_player$shouldRenderClothingOnProsthetics());

        // The newcomer gets its own state and the others'; the others get the newcomer's.
        List<SyncProstheticClothingPayload> toOther = syncs(other);
        // The first sync a newcomer receives describes the newcomer itself; syncs for players
        // already present follow.
        assertEquals(other.getUUID(), toOther.get(0).playerId());
        assertTrue(toOther.stream().anyMatch(s -> s.playerId().equals(local.getUUID()) && Arrays.equals(saved, s.clothingMask())));
        assertTrue(syncs(local).stream().anyMatch(s -> s.playerId().equals(other.getUUID())));
    }

    @Test
    void updatesAreNormalisedStoredAndBroadcast() {
        // A 3-byte mask is zero-padded to 512 on the server, and that padded copy is echoed to the
        // client registry and broadcast to others.
        byte[] shortMask = {1, 2, 3};
        NetworkManager.sendToServer(new UpdateProstheticClothingPayload(shortMask, true));
        byte[] stored = TestHost.state(local).cripple_player$getClothingMask();
        assertEquals(512, stored.length);
        assertArrayEquals(Arrays.copyOf(shortMask, 512), stored);
        assertArrayEquals(stored, ProstheticClothingClientRegistry.getMask(local.getUUID()));
        SyncProstheticClothingPayload last = syncs(other).get(syncs(other).size() - 1);
        assertEquals(local.getUUID(), last.playerId());
        assertArrayEquals(stored, last.clothingMask());

        // A 600-byte mask is cut to its first 512 bytes, so byte 599 is dropped while byte 0 (9)
        // is kept.
        byte[] longMask = new byte[600];
        longMask[599] = 1;
        longMask[0] = 9;
        NetworkManager.sendToServer(new UpdateProstheticClothingPayload(longMask, false));
        assertArrayEquals(Arrays.copyOf(longMask, 512), TestHost.state(local).cripple_player$getClothingMask());

        int sent = other.connection.sent.size();
        // A null mask is ignored entirely: the render flag stays false from the previous update,
        // and the other player receives no packet.
        NetworkManager.receive(NetworkManager.Side.C2S, new UpdateProstheticClothingPayload(null, true), local);
        assertFalse(TestHost.state(local).cripple_player$shouldRenderClothingOnProsthetics());
        assertEquals(sent, other.connection.sent.size());

        // A respawn creates a new player object, and its id is synced to the other players again.
        ServerPlayer respawned = GameHost.server.getPlayerList().respawn(other, false);
        assertEquals(respawned.getUUID(), syncs(local).get(syncs(local).size() - 1).playerId());
    }

    @Test
    void clientFileRoundTripAndDefaults() throws Exception {
        byte[] mask = new byte[512];
        mask[100] = 5;
        ProstheticClothingClientConfig.save(mask, true, 0x0A0B0C0D);
        // The file holds the 512 mask bytes plus five more, 517 in all.
        assertEquals(517, Files.size(Minecraft.getInstance().gameDirectory.toPath().resolve(FILE)));
        assertArrayEquals(mask, ProstheticClothingClientConfig.loadMask());
        assertTrue(ProstheticClothingClientConfig.loadRender());
        // The two-argument save keeps the colour stored by the previous save.
        ProstheticClothingClientConfig.save(mask, false);
        assertEquals(0x0A0B0C0D, ProstheticClothingClientConfig.loadColor());

        // A file of the wrong size is rejected: mask and render flag read as null, and colour
        // falls back to 0xFF00FF. A missing file behaves the same.
        Files.write(FILE, new byte[300]);
        assertNull(ProstheticClothingClientConfig.loadMask());
        assertNull(ProstheticClothingClientConfig.loadRender());
        assertEquals(0xFF00FF, ProstheticClothingClientConfig.loadColor());
        Files.delete(FILE);
        assertNull(ProstheticClothingClientConfig.loadMask());
        assertEquals(0xFF00FF, ProstheticClothingClientConfig.loadColor());
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void quittingClearsTheClientRegistry() {
        ServerPlayer late = GameHost.join("Late");
        // The sync marks this player's render flag false in the client registry.
        NetworkManager.receive(NetworkManager.Side.S2C, new SyncProstheticClothingPayload(late.getUUID(), new byte[512], false), Minecraft.getInstance().player);
        assertFalse(ProstheticClothingClientRegistry.shouldRender(late.getUUID()));
        ResourceLocation clothing = ProstheticClothingTextureManager.getOrCreateClothingTexture(Minecraft.getInstance().player);
        DynamicTexture texture = (DynamicTexture) Minecraft.getInstance().getTextureManager().getTexture(clothing);
        // Disconnecting frees the clothing texture and empties the registry. Afterwards an unknown
        // id reads render as true, and the client player is gone.
        Minecraft.getInstance().disconnect(null);
        assertNull(texture.getPixels());
        assertTrue(ProstheticClothingClientRegistry.shouldRender(late.getUUID()));
        assertNull(Minecraft.getInstance().player);
    }
}
