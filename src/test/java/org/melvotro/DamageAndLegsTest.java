/*
 * Exercises the limb rules on the server. It covers the damage cut and durability wear from fire
 * and falls, chance wear from jumping and breaking blocks, and how missing or prosthetic legs
 * change jumping, speed, elytra gliding and the soul sand factor. Players are built from slot and
 * item pairs. An empty item name gives a lost limb with nothing fitted, and no pairs gives an
 * intact player.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import host.GameHost;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.melvotro.util.ProsthesisSlot;
import org.melvotro.util.ProsthesisUtil;

/** Job 8 (damage and wear) and job 9 (legs). */
class DamageAndLegsTest {
    static DamageSources sources;

    @BeforeAll
    static void start() {
        TestHost.boot(null);
        sources = GameHost.server.overworld().damageSources();
    }

    static int damage(ServerPlayer player, ProsthesisSlot slot) {
        // Returns durability damage on the item in that prosthesis slot, which is where wear is
        // counted.
        return ProsthesisUtil.getEquippedProsthesis(player, slot).getDamageValue();
    }

    @Test
    void fireAndFallsAreCutAndWearProstheses() {
        ServerPlayer player = TestHost.player("left_arm", "netherite_prosthesis_arm", "right_arm", "netherite_prosthesis_arm",
                "left_leg", "wooden_prosthesis_leg", "right_leg", "iron_prosthesis_leg");
        // 10 fire damage leaves 12 of 20 health, so only 8 lands. Netherite arms take no wear, the
        // wooden leg takes 3 and the iron leg 1.
        player.hurt(sources.onFire(), 10.0F);
        assertEquals(12.0F, player.getHealth(), 1e-4);
        assertEquals(0, damage(player, ProsthesisSlot.LEFT_ARM));
        assertEquals(3, damage(player, ProsthesisSlot.LEFT_LEG));
        assertEquals(1, damage(player, ProsthesisSlot.RIGHT_LEG));

        // 8 fall damage costs 4 health (12 to 8), and each leg wears 2 more.
        player.hurt(sources.fall(), 8.0F);
        assertEquals(8.0F, player.getHealth(), 1e-4);
        assertEquals(5, damage(player, ProsthesisSlot.LEFT_LEG));
        assertEquals(3, damage(player, ProsthesisSlot.RIGHT_LEG));

        // A source that is both a fall and fire gets only the fall cut (0.5 here, not fire's 0.2).
        ServerPlayer both = TestHost.player("left_leg", "netherite_prosthesis_leg", "right_leg", "netherite_prosthesis_leg");
        // The damage type is a fall that also carries the fire tag, built directly so both rules
        // apply to one hit.
        both.hurt(new DamageSource(new Holder.Reference<>(DamageTypes.FALL, new DamageType("fall", Set.of(DamageTypeTags.IS_FIRE))), null), 10.0F);
        assertEquals(15.0F, both.getHealth(), 1e-4);

        ServerPlayer bare = TestHost.player();
        bare.hurt(sources.fall(), 8.0F);
        bare.hurt(sources.lava(), 4.0F);
        // Without prostheses nothing is cut: 20 - 8 - 4 = 8.
        assertEquals(8.0F, bare.getHealth());
    }

    @Test
    void aNetheriteLegSparedInFireStillLetsTheOtherLegWear() {
        ServerPlayer player = TestHost.player("left_leg", "netherite_prosthesis_leg", "right_leg", "wooden_prosthesis_leg");
        // Setting the player on fire triggers the netherite leg's fire exemption for this wear
        // roll.
        player.setRemainingFireTicks(100);
        ProsthesisUtil.damageRandomly(player, ProsthesisSlot.LEGS, 1.0F);
        assertEquals(0, damage(player, ProsthesisSlot.LEFT_LEG));
        assertEquals(1, damage(player, ProsthesisSlot.RIGHT_LEG));
    }

    @Test
    void jumpingAndBreakingWearByChance() {
        ServerPlayer player = TestHost.player("right_arm", "iron_prosthesis_arm", "left_leg", "iron_prosthesis_leg");
        // The seed is fixed, so the chance-based wear gives the same totals on every run.
        player.getRandom().setSeed(3);
        player.setJumping(true);
        for (int i = 0; i < 200; i++) {
            // Resetting ground contact each round lets every tick start a fresh jump.
            player.setOnGround(true);
            player.tick();
            BlockPos pos = new BlockPos(i, 80, 0);
            GameHost.server.overworld().setBlockAndUpdate(pos, Blocks.DIRT.defaultBlockState());
            // Each round also breaks one freshly placed dirt block, which gives the arm its own
            // chances to wear.
            assertTrue(player.gameMode.destroyBlock(pos));
        }
        assertTrue(damage(player, ProsthesisSlot.LEFT_LEG) > 2, "leg " + damage(player, ProsthesisSlot.LEFT_LEG));
        assertTrue(damage(player, ProsthesisSlot.RIGHT_ARM) > 2, "arm " + damage(player, ProsthesisSlot.RIGHT_ARM));
    }

    @Test
    void legsRuleJumpingSpeedGlidingAndSoulSpeed() {
        ServerPlayer legless = TestHost.player("legs", "");
        legless.setJumping(true);
        legless.tick();
        // With both legs lost the player cannot jump, and speed reads 0.1.
        assertEquals(0.0, legless.getDeltaMovement().y());
        assertEquals(0.1F, legless.getSpeed(), 1e-6);

        ServerPlayer oneLeg = TestHost.player("left_leg", "wooden_prosthesis_leg", "right_leg", "");
        // One wooden leg with the other leg missing drops speed to 0 but still allows the normal
        // 0.42 jump.
        assertEquals(0.0F, oneLeg.getSpeed());
        oneLeg.setJumping(true);
        oneLeg.tick();
        assertEquals(0.42, oneLeg.getDeltaMovement().y(), 1e-9);

        for (String material : new String[] {"iron", "gold", "netherite"}) {
            ServerPlayer flyer = TestHost.player("right_leg", material + "_prosthesis_leg");
            flyer.setOnGround(false);
            flyer.startFallFlying();
            flyer.tick();
            // Only the iron leg allows elytra gliding without help. Gold and netherite stop it
            // until the leg has Lightweight.
            assertEquals(material.equals("iron"), flyer.isFallFlying(), material);
            ProsthesisUtil.getEquippedProsthesis(flyer, ProsthesisSlot.RIGHT_LEG).enchant(TestHost.enchantment("cripple_player:lightweight"), 1);
            flyer.startFallFlying();
            flyer.tick();
            assertTrue(flyer.isFallFlying(), material);
        }

        ServerPlayer walker = TestHost.player();
        GameHost.server.overworld().setBlockAndUpdate(new BlockPos(0, -1, 0), Blocks.SOUL_SAND.defaultBlockState());
        // On soul sand an intact player's factor is 0.4. Soul Speed II boots raise it to 1.1.
        assertEquals(0.4F, walker.getBlockSpeedFactor(), 1e-6);
        ItemStack boots = new ItemStack(Items.LEATHER_BOOTS);
        boots.enchant(TestHost.enchantment("soul_speed"), 2);
        walker.setItemSlot(EquipmentSlot.FEET, boots);
        assertEquals(1.1F, walker.getBlockSpeedFactor(), 1e-6);
    }
}
