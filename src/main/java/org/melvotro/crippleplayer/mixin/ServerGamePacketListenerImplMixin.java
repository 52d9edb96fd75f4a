/*
 * Turns away five kinds of client packets when the limb they need is disabled. Mapping a hand to
 * an arm goes through the player's main arm, so a left-handed player's main hand is the left arm.
 * Block breaking checks the main arm, an offhand swap needs both arms, hotbar changes need the
 * arms check, and item use and entity interaction go through the shared hand helper. The server
 * player field and the block-ack method are shadowed from the listener, so the checks act on the
 * same connection the handler would use.
 */
package org.melvotro.crippleplayer.mixin;

import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.phys.Vec3;

import org.melvotro.util.CrippleState;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Server-side rejection of client actions made with a disabled hand. The client has already
 * predicted each action, so every cancel resends the affected state. Each check runs after the
 * packet has been handed on to the server thread, since it reads and sends game state.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ServerGamePacketListenerImplMixin {

    /**
     * Method descriptor of the thread hand-off call that all five injections follow, so each hook
     * fires right after that call returns.
     */
    private static final String ON_SERVER_THREAD = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketListener;Lnet/minecraft/server/level/ServerLevel;)V";

    @Shadow
    public ServerPlayer player;

    /**
     * Vanilla method that acknowledges client block-change sequence numbers up to the given one.
     */
    @Shadow
    public abstract void ackBlockChangesUpTo(int sequence);

    /**
     * Swapping with the offhand is refused if either arm is truly disabled, because it needs both.
     * broadcastChanges pushes the real slot contents so the client's predicted swap is undone.
     */
    @Inject(method = "handlePlayerAction", at = @At(value = "INVOKE", target = ON_SERVER_THREAD, shift = At.Shift.AFTER), cancellable = true)
    public void cripple_player$onPlayerAction(ServerboundPlayerActionPacket packet, CallbackInfo ci) {

        CrippleState state = (CrippleState) player;

        if (packet.getAction() == ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND) {
            if (state.cripple_player$isLeftArmTrulyDisabled() || state.cripple_player$isRightArmTrulyDisabled()) {
                ci.cancel();
                player.inventoryMenu.broadcastChanges();
            }
        } else if (packet.getAction() == ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK
                || packet.getAction() == ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK
                || packet.getAction() == ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK) {

            // Block breaking is judged by the main arm. The target block and the blocks directly
            // above and below are resent so that any predicted removal is reverted. The sequence
            // is then acknowledged so the client drops its pending prediction and accepts those
            // states.
            boolean isLeftHanded = player.getMainArm() == HumanoidArm.LEFT;
            boolean handDisabled = isLeftHanded ? state.cripple_player$isLeftArmTrulyDisabled()
                    : state.cripple_player$isRightArmTrulyDisabled();

            if (handDisabled) {
                player.connection.send(new ClientboundBlockUpdatePacket(player.level(),
                        packet.getPos()));
                player.connection.send(new ClientboundBlockUpdatePacket(player.level(),
                        packet.getPos().above()));
                player.connection.send(new ClientboundBlockUpdatePacket(player.level(),
                        packet.getPos().below()));

                this.ackBlockChangesUpTo(packet.getSequence());
                ci.cancel();
            }
        }
    }

    /**
     * Hotbar changes are refused while the arms are truly disabled; resending the current selected
     * index snaps the client back to it.
     */
    @Inject(method = "handleSetCarriedItem", at = @At(value = "INVOKE", target = ON_SERVER_THREAD, shift = At.Shift.AFTER), cancellable = true)
    public void cripple_player$onSetCarriedItem(ServerboundSetCarriedItemPacket packet, CallbackInfo ci) {
        CrippleState state = (CrippleState) player;
        if (state.cripple_player$isArmsTrulyDisabled()) {
            ci.cancel();
            player.connection.send(new ClientboundSetCarriedItemPacket(player.getInventory().selected));
        }
    }

    /**
     * Resends the clicked block and the block next to it on the clicked face, where a placement
     * would have landed.
     */
    @Inject(method = "handleUseItemOn", at = @At(value = "INVOKE", target = ON_SERVER_THREAD, shift = At.Shift.AFTER), cancellable = true)
    public void cripple_player$onUseItemOn(ServerboundUseItemOnPacket packet, CallbackInfo ci) {
        if (cripple_player$isHandDisabled(packet.getHand())) {
            ci.cancel();
            player.connection.send(new ClientboundBlockUpdatePacket(player.level(), packet.getHitResult().getBlockPos()));
            player.connection.send(new ClientboundBlockUpdatePacket(player.level(), packet.getHitResult().getBlockPos()
                                                                                          .relative(packet.getHitResult().getDirection())));
        }
    }

    /**
     * Only cancels; no state is resent for plain item use.
     */
    @Inject(method = "handleUseItem", at = @At(value = "INVOKE", target = ON_SERVER_THREAD, shift = At.Shift.AFTER), cancellable = true)
    public void cripple_player$onUseItem(ServerboundUseItemPacket packet, CallbackInfo ci) {
        if (cripple_player$isHandDisabled(packet.getHand())) {
            ci.cancel();
        }
    }

    @Inject(method = "handleInteract", at = @At(value = "INVOKE", target = ON_SERVER_THREAD, shift = At.Shift.AFTER), cancellable = true)
    public void cripple_player$onInteract(ServerboundInteractPacket packet, CallbackInfo ci) {
        // dispatch calls just the handler method that matches the packet's kind. ci is captured,
        // so a cancel inside the callback stops handleInteract. An attack is always charged to the
        // main hand.
        packet.dispatch(new ServerboundInteractPacket.Handler() {
            @Override
            public void onInteraction(InteractionHand hand) {
                if (cripple_player$isHandDisabled(hand))
                    ci.cancel();
            }

            @Override
            public void onInteraction(InteractionHand hand, Vec3 pos) {
                if (cripple_player$isHandDisabled(hand))
                    ci.cancel();
            }

            @Override
            public void onAttack() {
                if (cripple_player$isHandDisabled(InteractionHand.MAIN_HAND))
                    ci.cancel();
            }
        });
    }

    /**
     * Maps a hand to an arm through the main arm; for example, a left-handed player's OFF_HAND is
     * checked against the right arm.
     */
    private boolean cripple_player$isHandDisabled(InteractionHand hand) {
        CrippleState state = (CrippleState) player;
        boolean isLeftHanded = player.getMainArm() == HumanoidArm.LEFT;

        if (hand == InteractionHand.MAIN_HAND) {
            return isLeftHanded ? state.cripple_player$isLeftArmTrulyDisabled() : state.cripple_player$isRightArmTrulyDisabled();
        } else {
            return isLeftHanded ? state.cripple_player$isRightArmTrulyDisabled() : state.cripple_player$isLeftArmTrulyDisabled();
        }
    }
}
