// Stand-in for Architectury's PlayerEvent (join and respawn). The listeners take a Player (the
// events carry server players) so the mod's "instanceof ServerPlayer" checks compile on Java 17.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = EventFactory.createLoop(PlayerJoin.class);
    Event<PlayerRespawn> PLAYER_RESPAWN = EventFactory.createLoop(PlayerRespawn.class);

    interface PlayerJoin {
        void join(Player player);
    }

    interface PlayerRespawn {
        void respawn(Player newPlayer, boolean conqueredEnd, Entity.RemovalReason removalReason);
    }
}
