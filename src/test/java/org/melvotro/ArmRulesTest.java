/*
 * Server-side tests of the arm rules: each test joins fresh players through TestHost with limbs
 * removed, drives them through the real packet handlers, and checks world state, health and the
 * packets recorded on each connection. An intact player or a prosthesis wearer acts as the
 * control, so an unchanged value shows a refusal rather than a broken setup.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import host.GameHost;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.server.RunningOnDifferentThreadException;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 7: what a lost arm can no longer do, and what stone-breaking prostheses can. */
class ArmRulesTest {
    /**
     * Shared by every test, so blocks placed in one test stay in the world for the others; each
     * test therefore works at its own positions.
     */
    static ServerLevel level;
    /**
     * Attack victim; its health must stay at 20 through every armless attack and drop to 19 only
     * after the intact player's hit.
     */
    static ServerPlayer target;

    @BeforeAll
    static void start() {
        // Boots the server once before any test; GameHost.server is only used after this.
        TestHost.boot(null);
        level = GameHost.server.overworld();
        target = GameHost.join("Target");
    }

    /**
     * Counts packets of one class among those recorded as sent to this player, e.g. 2 block
     * updates after a refused placement.
     */
    static long count(ServerPlayer player, Class<?> packet) {
        return player.connection.sent.stream().filter(packet::isInstance).count();
    }

    @Test
    void mainArmMovesToTheWorkingArmAndNoArmMeansNoAttackSwingOrMining() {
        // A player missing the right arm already has LEFT as main arm, and running the cripple
        // console command on the arms must not switch it back.
        ServerPlayer rightless = TestHost.player("right_arm", "");
        assertEquals(HumanoidArm.LEFT, rightless.getMainArm());
        rightless.setMainArm(HumanoidArm.LEFT);
        TestHost.console("cripple " + rightless.getName().getString() + " arms true");
        assertEquals(HumanoidArm.LEFT, rightless.getMainArm());

        ServerPlayer armless = TestHost.player("arms", "");
        // Attacks by direct call and by packet, plus both swings; none may lower the target's 20
        // health or leave a swing running, and zero destroy speed means no mining progress.
        armless.attack(target);
        armless.connection.handleInteract(ServerboundInteractPacket.createAttackPacket(target, false));
        armless.swing(InteractionHand.MAIN_HAND);
        armless.swing(InteractionHand.OFF_HAND, true);
        assertEquals(20.0F, target.getHealth());
        assertFalse(armless.swinging);
        assertEquals(0.0F, armless.getDestroySpeed(Blocks.DIRT.defaultBlockState()));

        // Control: the same attack packet from an intact player lands, taking 20 to 19.
        ServerPlayer whole = TestHost.player();
        whole.connection.handleInteract(ServerboundInteractPacket.createAttackPacket(target, false));
        assertEquals(19.0F, target.getHealth());
    }

    @Test
    void packetsOfALostHandAreRefusedAndResent() {
        ServerPlayer leftless = TestHost.player("left_arm", "");
        leftless.getInventory().setItem(0, new ItemStack(Items.STONE));
        leftless.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.DIRT, 4));
        // Swapping into the lost left hand is refused: stone stays in the main hand and one
        // inventory broadcast resyncs the client.
        leftless.connection.handlePlayerAction(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND, BlockPos.containing(0, 0, 0), Direction.DOWN, 0));
        assertEquals(Items.STONE, leftless.getMainHandItem().getItem());
        assertEquals(1, leftless.inventoryMenu.broadcasts);

        BlockPos ground = new BlockPos(5, 64, 5);
        // Placing with the lost hand leaves air and answers with two block updates; the same
        // placement with the main hand, sequence 2, puts stone above the ground.
        leftless.connection.handleUseItemOn(new ServerboundUseItemOnPacket(InteractionHand.OFF_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, ground), 1));
        assertTrue(level.getBlockState(ground.above()).isAir());
        assertEquals(2, count(leftless, ClientboundBlockUpdatePacket.class));
        leftless.connection.handleUseItemOn(new ServerboundUseItemOnPacket(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, ground), 2));
        assertTrue(level.getBlockState(ground.above()).is(Blocks.STONE));
        leftless.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        // A shield in the lost hand is not raised, and interacting through that hand leaves
        // lastInteractionHand null while the main hand sets it.
        leftless.connection.handleUseItem(new ServerboundUseItemPacket(InteractionHand.OFF_HAND, 0, 0, 0));
        assertFalse(leftless.isUsingItem());
        ServerPlayer other = TestHost.player();
        leftless.connection.handleInteract(ServerboundInteractPacket.createInteractionPacket(other, false, InteractionHand.OFF_HAND));
        assertNull(leftless.lastInteractionHand);
        leftless.connection.handleInteract(ServerboundInteractPacket.createInteractionPacket(other, false, InteractionHand.MAIN_HAND, Vec3.ZERO));
        assertEquals(InteractionHand.MAIN_HAND, leftless.lastInteractionHand);

        ServerPlayer armless = TestHost.player("arms", "");
        // An armless player cannot change slot: selection stays 0 and a carried-item packet for
        // slot 0 is sent back.
        armless.connection.handleSetCarriedItem(new ServerboundSetCarriedItemPacket(4));
        assertEquals(0, armless.getInventory().selected);
        assertTrue(armless.connection.sent.contains(new ClientboundSetCarriedItemPacket(0)));

        // Mining is refused both through the packet and directly through gameMode, with three
        // block updates sent, yet sequence 9 is still acknowledged.
        armless.connection.handlePlayerAction(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, ground.above(), Direction.UP, 9));
        assertTrue(level.getBlockState(ground.above()).is(Blocks.STONE));
        assertEquals(3, count(armless, ClientboundBlockUpdatePacket.class));
        assertEquals(9, armless.connection.ackedSequence);
        assertFalse(armless.gameMode.destroyBlock(ground.above()));
    }

    @Test
    void packetsFromTheNetworkThreadAreCheckedOnTheServerThread() throws InterruptedException {
        ServerPlayer armless = TestHost.player("arms", "");
        BlockPos pos = new BlockPos(9, 64, 9);
        int broadcasts = armless.inventoryMenu.broadcasts;
        List<Packet<ServerGamePacketListenerImpl>> packets = List.of(
                new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.SWAP_ITEM_WITH_OFFHAND, pos, Direction.DOWN, 0),
                new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, Direction.UP, 7),
                new ServerboundUseItemOnPacket(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.ZERO, Direction.UP, pos), 8));
        // Runs the three packets on a separate thread standing in for the network thread; join
        // waits until all three have been handed on.
        Thread network = new Thread(() -> packets.forEach(packet -> {
            try {
                packet.handle(armless.connection);
            } catch (RunningOnDifferentThreadException handedOn) {
                // The connection ignores it: the packet now waits for the server thread.
            }
        }));
        network.start();
        network.join();
        // Nothing may happen before the server thread runs its tasks: no broadcast, no block
        // update, and ackedSequence keeps its initial -1.
        assertEquals(broadcasts, armless.inventoryMenu.broadcasts);
        assertEquals(0, count(armless, ClientboundBlockUpdatePacket.class));
        assertEquals(-1, armless.connection.ackedSequence);

        // Draining the queue applies the refusals on the server thread: one broadcast for the
        // swap, five block updates, and sequence 7 acknowledged, not the use packet's 8.
        GameHost.server.runAllTasks();
        assertEquals(broadcasts + 1, armless.inventoryMenu.broadcasts);
        assertEquals(5, count(armless, ClientboundBlockUpdatePacket.class));
        assertEquals(7, armless.connection.ackedSequence);
    }

    @Test
    void stoneBreakingProsthesesMinePickaxeBlocksWithDrops() {
        for (String material : new String[] {"wooden", "iron"}) {
            ServerPlayer player = TestHost.player("right_arm", "");
            assertTrue(TestHost.equip(player, "right_arm", TestHost.item(material + "_prosthesis_arm")));
            assertEquals(HumanoidArm.RIGHT, player.getMainArm());
            // x is the material name's length, 6 for wooden and 4 for iron, so each pass mines its
            // own block; fitting the prosthesis has made RIGHT the main arm again.
            BlockPos pos = new BlockPos(material.length(), 70, 0);
            level.setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
            long drops = level.getEntities().stream().filter(e -> e instanceof ItemEntity).count();

            // Destroy speed on stone is 1.0 with wooden and 2.0 with iron; one start-destroy
            // packet breaks the block either way, but only iron adds one item entity to the count
            // taken before mining.
            assertEquals(material.equals("iron") ? 2.0F : 1.0F, player.getDestroySpeed(Blocks.STONE.defaultBlockState()));
            player.connection.handlePlayerAction(new ServerboundPlayerActionPacket(ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, pos, Direction.UP, 0));
            assertTrue(level.getBlockState(pos).isAir());
            assertEquals(material.equals("iron") ? drops + 1 : drops, level.getEntities().stream().filter(e -> e instanceof ItemEntity).count());
        }
    }
}
