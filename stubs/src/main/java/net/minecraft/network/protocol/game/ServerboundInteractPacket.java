// Stand-in for Minecraft's ServerboundInteractPacket: an attack, an interaction (hand) or an
// interaction at a location (hand, location) with an entity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ServerboundInteractPacket implements Packet<ServerGamePacketListenerImpl> {
    private final int entityId;
    /** Null for an attack. */
    private final InteractionHand hand;
    /** Null unless the interaction is at a location. */
    private final Vec3 location;

    private ServerboundInteractPacket(int entityId, InteractionHand hand, Vec3 location) {
        this.entityId = entityId;
        this.hand = hand;
        this.location = location;
    }

    /**
     * The sneaking flag is dropped here, whereas Minecraft's packet keeps it for
     * isUsingSecondaryAction.
     */
    public static ServerboundInteractPacket createAttackPacket(Entity target, boolean sneaking) {
        return new ServerboundInteractPacket(target.getId(), null, null);
    }

    public static ServerboundInteractPacket createInteractionPacket(Entity target, boolean sneaking, InteractionHand hand) {
        return new ServerboundInteractPacket(target.getId(), hand, null);
    }

    public static ServerboundInteractPacket createInteractionPacket(Entity target, boolean sneaking, InteractionHand hand, Vec3 location) {
        return new ServerboundInteractPacket(target.getId(), hand, location);
    }

    public int getEntityId() {
        return entityId;
    }

    public void dispatch(Handler handler) {
        if (hand == null) {
            handler.onAttack();
        } else if (location == null) {
            handler.onInteraction(hand);
        } else {
            handler.onInteraction(hand, location);
        }
    }

    @Override
    public void handle(ServerGamePacketListenerImpl listener) {
        listener.handleInteract(this);
    }

    public interface Handler {
        void onInteraction(InteractionHand hand);

        void onInteraction(InteractionHand hand, Vec3 location);

        void onAttack();
    }
}
