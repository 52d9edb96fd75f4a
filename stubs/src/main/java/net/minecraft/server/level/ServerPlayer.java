// Stand-in for Minecraft's ServerPlayer: its connection and game mode, dying, and restoring
// from the player it replaces.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    private final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
    }

    /** Keeps inventory and health only when everything is kept (a dimension change). */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        // Unlike Minecraft, the keepInventory game rule is never consulted here, and nothing else,
        // such as experience or the ender chest, carries over.
        if (keepEverything) {
            getInventory().replaceWith(that.getInventory());
            setHealth(that.getHealth());
        }
    }
}
