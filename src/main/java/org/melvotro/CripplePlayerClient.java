/*
 * Client-side wiring: initEarly registers the receiver for sync payloads and cleanup on quit, and
 * initLate registers prosthesis models and then renderers. Incoming masks are stored in
 * ProstheticClothingClientRegistry, which also invalidates that player's cached textures. If the
 * server sends an all-zero mask for the local player and the saved client config holds a non-empty
 * mask, the saved mask and render flag are applied locally. They are also pushed back to the
 * server, which rebroadcasts them to everyone.
 */
package org.melvotro;

import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.networking.NetworkManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.melvotro.client.ProstheticClothingClientConfig;
import org.melvotro.client.ProstheticClothingClientRegistry;
import org.melvotro.client.ProstheticClothingTextureManager;
import org.melvotro.client.model.prosthesis.ProsthesisModelRegistry;
import org.melvotro.network.SyncProstheticClothingPayload;
import org.melvotro.network.UpdateProstheticClothingPayload;
import org.melvotro.platform.ProsthesisPlatform;

public class CripplePlayerClient {
    public static void initEarly() {
        NetworkManager.registerReceiver(NetworkManager.s2c(), SyncProstheticClothingPayload.TYPE, SyncProstheticClothingPayload.CODEC,
                (payload, context) -> context.queue(() -> {
                    LocalPlayer mePlayer = Minecraft.getInstance().player;
                    // Only the local player's own entry can be replaced from the saved config;
                    // other players' masks are always stored as received.
                    if (mePlayer != null && payload.playerId().equals(mePlayer.getUUID())) {
                        boolean isEmpty = true;
                        for (byte b : payload.clothingMask()) {
                            if (b != 0) {
                                isEmpty = false;
                                break;
                            }
                        }

                        if (isEmpty) {
                            byte[] saved = ProstheticClothingClientConfig.loadMask();
                            if (saved != null) {
                                boolean savedNotEmpty = false;
                                for (byte b : saved) {
                                    if (b != 0) {
                                        savedNotEmpty = true;
                                        break;
                                    }
                                }

                                if (savedNotEmpty) {
                                    Boolean savedRender = ProstheticClothingClientConfig.loadRender();
                                    // A missing render byte defaults to rendering clothing, which
                                    // matches the registry's default.
                                    boolean render = savedRender != null ? savedRender : true;

                                    ProstheticClothingClientRegistry.put(payload.playerId(), saved, render);

                                    // Returning here skips the put below, so the server's empty
                                    // mask does not overwrite the restored one.
                                    NetworkManager.sendToServer(new UpdateProstheticClothingPayload(saved, render));
                                    return;
                                }
                            }
                        }
                    }
                    ProstheticClothingClientRegistry.put(payload.playerId(), payload.clothingMask(), payload.renderClothingOnProsthetics());
                }));

        ClientPlayerEvent.CLIENT_PLAYER_QUIT.register((player) -> {
            if (player != null) {
                // Drops the quitting player's textures and registry entry; entries for other UUIDs
                // stay in the registry.
                ProstheticClothingTextureManager.removePlayer(player.getUUID());
            }
        });
    }

    public static void initLate() {
        ProsthesisModelRegistry.registerAll();
        ProsthesisPlatform.registerRenderers();
    }
}
