/*
 * Checks what a server tick does to a player whose limb flags and Curios prostheses are set. It
 * covers speed and sprinting with a missing leg, the crawl pose with both gone, an entity-data
 * packet when flags change, and wear on a prosthesis while walking. It also covers sinking in
 * water and shedding items that lost limbs can no longer hold or wear. A last test ticks the
 * client's LocalPlayer on soul sand. The game boots once with default config, and one player joins
 * so that Minecraft.getInstance().player exists.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import host.GameHost;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 6: what every player tick does. */
class PlayerTickTest {

    @BeforeAll
    static void start() {
        // With a null config no file is written, so the mod's defaults apply.
        TestHost.boot(null);
        GameHost.join("Local");
    }

    @Test
    void oneLostLegSlowsFullyAndBothCrawl() {
        ServerPlayer player = TestHost.player("left_leg", "");
        player.setSprinting(true);
        player.tick();
        // One lost leg with no prosthesis drops movement speed all the way to 0 and stops
        // sprinting on the same tick.
        assertEquals(0.0, player.getAttributeValue(Attributes.MOVEMENT_SPEED));
        assertFalse(player.isSprinting());

        assertTrue(TestHost.equip(player, "left_leg", TestHost.item("iron_prosthesis_leg")));
        player.tick();
        // Fitting an iron leg brings speed back to 0.1, the vanilla base player speed.
        assertEquals(0.1, player.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);

        ServerPlayer crawler = TestHost.player("legs", "");
        crawler.tick();
        // With both legs gone the player is forced into the swimming pose, crawling at 0.1 rather
        // than being stopped.
        assertEquals(Pose.SWIMMING, crawler.getPose());
        assertTrue(crawler.isSwimming());
        assertEquals(0.1, crawler.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
    }

    @Test
    void limbChangesResyncAndWalkingWearsLegs() {
        ServerPlayer player = TestHost.player("right_leg", "");
        player.tick();
        // Counts the entity-data packets sent so far. Changing one flag must add exactly one on
        // the next tick.
        long syncs = player.connection.sent.stream().filter(p -> p instanceof ClientboundSetEntityDataPacket).count();
        TestHost.state(player).cripple_player$setLeftArmDisabled(true);
        player.tick();
        assertEquals(syncs + 1, player.connection.sent.stream().filter(p -> p instanceof ClientboundSetEntityDataPacket).count());

        ItemStack leg = TestHost.item("wooden_prosthesis_leg");
        TestHost.equip(player, "right_leg", leg);
        // A fixed seed keeps the wear repeatable. Walking 300 steps of 1.5 (450 in all) must wear
        // the wooden leg more than 5 and less than 40.
        player.getRandom().setSeed(7);
        for (int step = 0; step < 300; step++) {
            // Nothing moves this player, so walk distance is raised by hand to stand in for
            // walking.
            player.walkDist += 1.5F;
            player.tick();
        }
        assertTrue(leg.getDamageValue() > 5 && leg.getDamageValue() < 40, "worn " + leg.getDamageValue());
    }

    @Test
    void heavyLegsSinkUnlessLightweight() {
        ServerPlayer player = TestHost.player("left_leg", "");
        ItemStack gold = TestHost.item("gold_prosthesis_leg");
        TestHost.equip(player, "left_leg", gold);
        player.setInWater(true);
        player.tick();
        // A gold leg in water leaves a vertical velocity of exactly -0.01 after one tick.
        assertEquals(-0.01, player.getDeltaMovement().y(), 1e-9);

        // After the lightweight enchantment is added, a tick starting from zero velocity leaves y
        // at 0.
        gold.enchant(TestHost.enchantment("cripple_player:lightweight"), 1);
        player.setDeltaMovement(Vec3.ZERO);
        player.tick();
        assertEquals(0.0, player.getDeltaMovement().y());
    }

    @Test
    void lostArmsAndLegsShedWhatTheyHeld() {
        ServerPlayer player = TestHost.player("arms", "", "left_leg", "");
        player.getInventory().setItem(0, new ItemStack(Items.STONE, 3));
        player.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.LEATHER_BOOTS));
        player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(Items.LEATHER_LEGGINGS));
        player.tick();
        // Hotbar slot 0 is emptied into slot 9 and the boots go to slot 10. The leggings stay on
        // while one leg remains.
        assertTrue(player.getInventory().getItem(0).isEmpty());
        assertTrue(player.getItemBySlot(EquipmentSlot.FEET).isEmpty());
        assertFalse(player.getItemBySlot(EquipmentSlot.LEGS).isEmpty());
        assertEquals(Items.STONE, player.getInventory().getItem(9).getItem());
        assertEquals(Items.LEATHER_BOOTS, player.getInventory().getItem(10).getItem());

        // Losing the second leg makes the leggings come off on the next tick.
        TestHost.console("cripple " + player.getName().getString() + " right_leg true");
        player.tick();
        assertTrue(player.getItemBySlot(EquipmentSlot.LEGS).isEmpty());
    }

    @Test
    void clientShowsSoulParticlesOnSoulBlocks() {
        LocalPlayer local = Minecraft.getInstance().player;
        ItemStack boots = new ItemStack(Items.LEATHER_BOOTS);
        boots.enchant(TestHost.enchantment("soul_speed"), 2);
        local.setItemSlot(EquipmentSlot.FEET, boots);
        local.level().setBlockAndUpdate(new BlockPos(0, -1, 0), Blocks.SOUL_SAND.defaultBlockState());
        // The player has to be moving, and twenty ticks give the effect several chances to run.
        local.setDeltaMovement(new Vec3(0.2, 0, 0));
        for (int i = 0; i < 20; i++) {
            local.tick();
        }
        // Soul particles appear only in the client level; the server's overworld records none.
        assertTrue(local.level().particles.contains(ParticleTypes.SOUL));
        assertTrue(GameHost.server.overworld().particles.isEmpty());
    }
}
