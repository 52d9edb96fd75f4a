// Stand-in for Minecraft's PlayerList: joining, respawning and finding online players.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import dev.architectury.event.events.common.PlayerEvent;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;

import sfiomn.legendarysurvivaloverhaul.common.events.CommonNeoForgeEvents;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    /** Adds a player whose connection is open. */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        server.overworld().addFreshEntity(player);
        // NeoForge fires its logged-in event here; Architectury passes it on.
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }

    /** Replaces a dead (or travelling) player with a new one carrying over what it keeps. */
    public ServerPlayer respawn(ServerPlayer old, boolean keepAllPlayerData) {
        players.remove(old);
        server.overworld().removeEntity(old);
        // Always the overworld, and no spawn position is set, unlike Minecraft, which uses the
        // player's respawn point and dimension.
        ServerPlayer player = new ServerPlayer(server, server.overworld(), old.getUUID(), old.getName().getString());
        player.setId(old.getId());
        player.connection = old.connection;
        player.connection.player = player;
        player.restoreFrom(old, keepAllPlayerData);
        players.add(player);
        server.overworld().addFreshEntity(player);
        // NeoForge fires its respawn event: LSO listens when present, Architectury passes it on.
        if (ModList.get().isLoaded("legendarysurvivaloverhaul")) {
            CommonNeoForgeEvents.onPlayerRespawn(new net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerRespawnEvent(player));
        }
        PlayerEvent.PLAYER_RESPAWN.invoker().respawn(player, false, Entity.RemovalReason.KILLED);
        return player;
    }
}
