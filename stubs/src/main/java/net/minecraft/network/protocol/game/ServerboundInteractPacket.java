// Stand-in for Minecraft's ServerboundInteractPacket (only the attack form is made here).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ServerboundInteractPacket implements Packet<ServerGamePacketListenerImpl> {
    private final int entityId;

    private ServerboundInteractPacket(int entityId) {
        this.entityId = entityId;
    }

    public static ServerboundInteractPacket createAttackPacket(Entity target, boolean sneaking) {
        return new ServerboundInteractPacket(target.getId());
    }

    public int getEntityId() {
        return entityId;
    }

    public void dispatch(Handler handler) {
        handler.onAttack();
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
