// Stand-in for Minecraft's ServerChunkCache: sends an entity's packets to the players tracking
// it (here every other player of the level).
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public void broadcast(Entity entity, Packet<?> packet) {
        for (ServerPlayer player : level.players()) {
            if (player != entity) {
                player.connection.send(packet);
            }
        }
    }
}
