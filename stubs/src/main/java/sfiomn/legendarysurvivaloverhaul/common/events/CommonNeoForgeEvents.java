// Stand-in for Legendary Survival Overhaul's common NeoForge event handlers (respawn: the new
// player's body damage is sent to its client).
package sfiomn.legendarysurvivaloverhaul.common.events;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import sfiomn.legendarysurvivaloverhaul.network.payloads.UpdateBodyDamagePayload;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;

public class CommonNeoForgeEvents {
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            UpdateBodyDamagePayload.sendToPlayer(player, AttachmentUtil.getBodyDamageAttachment(player).writeNBT());
        }
    }
}
