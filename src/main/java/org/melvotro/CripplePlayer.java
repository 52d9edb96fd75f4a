/*
 * Sets up the mod at startup: it loads the config, registers items, item capabilities at setup and
 * the cripple command, then wires clothing-mask syncing. A client sends its mask and render flag
 * in an update payload. The server stores them on the player through the CrippleState accessors
 * and rebroadcasts a sync payload, keyed by the sender's UUID, to every online player. On join,
 * the newcomer's state goes to everyone and every other player's state goes to the newcomer. On
 * respawn, the player's state is resent to all.
 */
package org.melvotro;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;

import org.melvotro.command.CrippleCommand;
import org.melvotro.config.CripplePlayerConfig;
import org.melvotro.item.ModItems;
import org.melvotro.network.SyncProstheticClothingPayload;
import org.melvotro.network.UpdateProstheticClothingPayload;
import org.melvotro.platform.ProsthesisPlatform;
import org.melvotro.util.CrippleState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Arrays;

public class CripplePlayer {
    public static final String MOD_ID = "cripple_player";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static void init() {
        LOGGER.info("Initializing Cripple Player Mod...");

        CripplePlayerConfig.load();
        ModItems.registerModItems();

        LifecycleEvent.SETUP.register(ProsthesisPlatform::registerItemCapabilities);

        CommandRegistrationEvent.EVENT.register((dispatcher, registryAccess, selection) ->
                CrippleCommand.register(dispatcher));

        // Only a dedicated server registers the sync payload type here; a client build registers a
        // receiver for the same type in CripplePlayerClient.
        if (Platform.getEnv() == Dist.DEDICATED_SERVER) {
            NetworkManager.registerS2CPayloadType(SyncProstheticClothingPayload.TYPE, SyncProstheticClothingPayload.CODEC);
        }

        NetworkManager.registerReceiver(NetworkManager.c2s(), UpdateProstheticClothingPayload.TYPE, UpdateProstheticClothingPayload.CODEC,
                (payload, context) -> context.queue(() -> {
                    Player player = context.getPlayer();
                    if (player instanceof ServerPlayer serverPlayer) {
                        CrippleState access = (CrippleState) serverPlayer;
                        byte[] received = payload.clothingMask();
                        // A payload without a mask array is dropped and changes no state.
                        if (received == null) return;
                        // Masks are normalised to 512 bytes (4096 bits): shorter arrays are
                        // zero-padded and longer ones truncated, so a 100-byte array becomes 512
                        // bytes with 412 trailing zeros.
                        access.cripple_player$setClothingMask(received.length == 512 ? received : Arrays.copyOf(received, 512));
                        access.cripple_player$setRenderClothingOnProsthetics(payload.renderClothingOnProsthetics());

                        // The broadcast uses the values read back from the player, not the raw
                        // payload, so clients get exactly what the setters kept.
                        byte[] mask = access.cripple_player$getClothingMask();
                        boolean render = access.cripple_player$shouldRenderClothingOnProsthetics();

                        // The sender is in this list too, so its own client receives the
                        // normalised mask.
                        for (ServerPlayer p : serverPlayer.getServer().getPlayerList().getPlayers()) {
                            NetworkManager.sendToPlayer(p, new SyncProstheticClothingPayload(serverPlayer.getUUID(), mask, render));
                        }
                    }
                }));

        PlayerEvent.PLAYER_JOIN.register((player) -> {
            if (player instanceof ServerPlayer serverPlayer) {
                CrippleState access = (CrippleState) serverPlayer;
                byte[] mask = access.cripple_player$getClothingMask();
                boolean render = access.cripple_player$shouldRenderClothingOnProsthetics();

                // The first pass announces the newcomer's stored state to every online player,
                // including the newcomer.
                for (ServerPlayer p : serverPlayer.getServer().getPlayerList().getPlayers()) {
                    NetworkManager.sendToPlayer(p, new SyncProstheticClothingPayload(serverPlayer.getUUID(), mask, render));
                }

                // The second pass sends the newcomer each other player's state; the newcomer is
                // skipped because the first loop already sent its own.
                for (ServerPlayer p : serverPlayer.getServer().getPlayerList().getPlayers()) {
                    if (p == serverPlayer) continue;
                    CrippleState otherAccess = (CrippleState) p;
                    NetworkManager.sendToPlayer(serverPlayer, new SyncProstheticClothingPayload(p.getUUID(),
                            otherAccess.cripple_player$getClothingMask(), otherAccess.cripple_player$shouldRenderClothingOnProsthetics()));
                }
            }
        });

        PlayerEvent.PLAYER_RESPAWN.register((player, isEndConquered, removalReason) -> {
             if (player instanceof ServerPlayer serverPlayer) {
                 CrippleState access = (CrippleState) serverPlayer;
                 byte[] mask = access.cripple_player$getClothingMask();
                 boolean render = access.cripple_player$shouldRenderClothingOnProsthetics();
                 // Rebroadcasts the respawned player's stored state to everyone, as the first join
                 // loop does.
                 for (ServerPlayer p : serverPlayer.getServer().getPlayerList().getPlayers()) {
                     NetworkManager.sendToPlayer(p, new SyncProstheticClothingPayload(serverPlayer.getUUID(), mask, render));
                 }
             }
        });
    }
}
