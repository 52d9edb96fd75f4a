/*
 * Boots the game once with a config that makes every eligible lethal hit trigger, then hurts fresh
 * players from TestHost.player() and reads their limb flags through the CrippleState view. The
 * tests check several cases. A spared player survives at 1 health with a loss time taken from the
 * world clock, which is fixed at 5000. Refused and ineligible hits kill the player with no new
 * limb lost. The overkill ratio picks the tier. A lost arm's held item moves into the inventory.
 * Limb flags survive saving, loading and respawn. World settings are reset before each test, and
 * config fields changed inside a test are put back by hand.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.function.Consumer;

import host.GameHost;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.melvotro.config.CripplePlayerConfig;
import org.melvotro.util.CrippleState;

/** Job 5 (death replacement) and job 4 (limb state saved, loaded and carried over). */
class LimbLossTest {
    /**
     * Each general tier puts all its weight on a single limb count. Which threshold the overkill
     * ratio reaches therefore fixes how many limbs are lost, with no chance involved.
     */
    static final String TIERS = "[{\"threshold\":0.0,\"oneLimbWeight\":1.0},{\"threshold\":1.0,\"twoLimbWeight\":1.0},{\"threshold\":2.0,\"fourLimbWeight\":1.0}]";
    static DamageSources sources;

    @BeforeAll
    static void start() {
        // A trigger chance of 1.0 means an eligible lethal hit always takes limbs. Explosions get
        // their own tier list, whose only tier always takes three.
        TestHost.boot("{\"baseTriggerChance\":1.0,\"generalTiers\":" + TIERS + ",\"explosionTiers\":[{\"threshold\":0.0,\"threeLimbWeight\":1.0}]}");
        sources = GameHost.server.overworld().damageSources();
        // A fixed game time makes 5000 the expected last-loss time and the reference point for the
        // cooldown cases.
        GameHost.server.overworld().setGameTime(5000);
    }

    @BeforeEach
    void resetWorld() {
        // Tests switch difficulty and hardcore, so restoring both here keeps one test's refusal
        // setup from leaking into the next.
        GameHost.server.overworld().setDifficulty(Difficulty.NORMAL);
        GameHost.server.overworld().getLevelData().setHardcore(false);
    }

    /**
     * Turns the four limb flags into 0 or 1 and sums them, giving 0 to 4.
     */
    static int lostLimbs(ServerPlayer p) {
        CrippleState s = TestHost.state(p);
        return List.of(s.cripple_player$isLeftArmDisabled(), s.cripple_player$isRightArmDisabled(), s.cripple_player$isLeftLegDisabled(), s.cripple_player$isRightLegDisabled())
                .stream().mapToInt(b -> b ? 1 : 0).sum();
    }

    @Test
    void lethalFallTakesALegInsteadAndTheStateIsSaved() {
        ServerPlayer player = TestHost.player();
        // A fresh player has 20 max health, so 30 damage is lethal with overkill (30 - 20) / 20 =
        // 0.5, the one-limb tier.
        player.hurt(sources.fall(), 30.0F);

        assertFalse(player.isDeadOrDying());
        assertEquals(1.0F, player.getHealth());
        CrippleState state = TestHost.state(player);
        // XOR holds only when exactly one leg is gone.
        assertTrue(state.cripple_player$isLeftLegDisabled() ^ state.cripple_player$isRightLegDisabled());
        assertFalse(state.cripple_player$isLeftArmDisabled() || state.cripple_player$isRightArmDisabled());
        assertEquals(5000, state.cripple_player$getLastLimbLossTime());

        // Round-trips through NBT into a new player with the same UUID, so the flags and the loss
        // time must pass through the save and load path, not just sit in memory.
        CompoundTag saved = player.saveWithoutId(new CompoundTag());
        ServerPlayer loaded = new ServerPlayer(GameHost.server, GameHost.server.overworld(), player.getUUID(), "Loaded");
        loaded.load(saved);
        CrippleState loadedState = TestHost.state(loaded);
        assertEquals(state.cripple_player$isLeftLegDisabled(), loadedState.cripple_player$isLeftLegDisabled());
        assertEquals(state.cripple_player$isRightLegDisabled(), loadedState.cripple_player$isRightLegDisabled());
        assertEquals(5000, loadedState.cripple_player$getLastLimbLossTime());
    }

    @Test
    void refusedCasesDieNormally() {
        CripplePlayerConfig config = CripplePlayerConfig.getInstance();
        // Each setup is one reason to refuse: peaceful difficulty, hardcore with allowOnHardcore
        // off, a loss 10 ticks ago, both legs already gone (a fall takes only legs), and a trigger
        // chance of zero.
        List<Consumer<ServerPlayer>> setups = List.of(
                p -> GameHost.server.overworld().setDifficulty(Difficulty.PEACEFUL),
                p -> { config.allowOnHardcore = false; GameHost.server.overworld().getLevelData().setHardcore(true); },
                p -> TestHost.state(p).cripple_player$setLastLimbLossTime(4990),
                p -> { TestHost.state(p).cripple_player$setLeftLegDisabled(true); TestHost.state(p).cripple_player$setRightLegDisabled(true); },
                p -> config.baseTriggerChance = 0.0F);
        for (Consumer<ServerPlayer> setup : setups) {
            ServerPlayer player = TestHost.player();
            setup.accept(player);
            // The legs case starts at 2, so the check is that no further limb was lost, not that
            // none is.
            int before = lostLimbs(player);
            player.hurt(sources.fall(), 30.0F);
            assertTrue(player.isDeadOrDying());
            assertEquals(before, lostLimbs(player));
            // The config is a shared singleton, so this case's changes are undone before the next
            // setup runs; otherwise a later case could die for an earlier case's reason.
            resetWorld();
            config.allowOnHardcore = true;
            config.baseTriggerChance = 1.0F;
        }
        // These sources kill even at full trigger chance, and no limb is taken.
        for (DamageSource ineligible : List.of(sources.drown(), sources.starve(), sources.fellOutOfWorld(), sources.genericKill())) {
            ServerPlayer player = TestHost.player();
            player.hurt(ineligible, 30.0F);
            assertTrue(player.isDeadOrDying());
            assertEquals(0, lostLimbs(player));
        }
        ServerPlayer cooledDown = TestHost.player();
        // The last loss is exactly cooldownSeconds * 20 ticks before 5000; for example 30 seconds
        // gives 600 ticks, a loss at tick 4400. The player is spared, so a loss that old no longer
        // blocks.
        TestHost.state(cooledDown).cripple_player$setLastLimbLossTime(5000 - config.cooldownSeconds * 20L);
        cooledDown.hurt(sources.fall(), 30.0F);
        assertFalse(cooledDown.isDeadOrDying());
    }

    @Test
    void overkillPicksTheTierAndFallsTakeOnlyLegs() {
        // Overkill ratio (damage - health) / max health: 0.5 -> one limb, 1.5 -> two, 3.0 -> four.
        float[] damage = {30, 50, 80};
        int[] lost = {1, 2, 4};
        for (int i = 0; i < damage.length; i++) {
            ServerPlayer player = TestHost.player();
            // A player attack uses the general tiers. With 20 max health, 50 damage gives (50 -
            // 20) / 20 = 1.5 and two limbs, and 80 gives 3.0 and four.
            player.hurt(sources.playerAttack(player), damage[i]);
            assertEquals(lost[i], lostLimbs(player));
        }
        ServerPlayer blasted = TestHost.player();
        // The explosion goes by explosionTiers and loses three limbs, although 80 damage would
        // reach four under the general tiers.
        blasted.hurt(sources.explosion(null), 80.0F);
        assertEquals(3, lostLimbs(blasted));

        ServerPlayer fallen = TestHost.player();
        // Ratio 3.0 asks for four limbs, but a fall is held to the two legs.
        fallen.hurt(sources.fall(), 80.0F);
        assertTrue(TestHost.state(fallen).cripple_player$isLegsDisabled());
        assertEquals(2, lostLimbs(fallen));
    }

    @Test
    void aLostArmsItemGoesToTheInventory() {
        ServerPlayer player = TestHost.player();
        CrippleState state = TestHost.state(player);
        // The right arm and both legs are already gone, so the one limb taken at ratio 0.5 can
        // only be the left arm, the off-hand side.
        state.cripple_player$setRightArmDisabled(true);
        state.cripple_player$setLeftLegDisabled(true);
        state.cripple_player$setRightLegDisabled(true);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.STONE, 5));

        player.hurt(sources.playerAttack(player), 30.0F);

        assertTrue(state.cripple_player$isLeftArmDisabled());
        assertTrue(player.getOffhandItem().isEmpty());
        // The five stone end up in slot 9, just past hotbar slots 0 to 8.
        assertEquals(5, player.getInventory().getItem(9).getCount());

        // Both arms in one hit, in either order: each hand's item goes, whichever arm goes first.
        for (long seed = 0; seed < 8; seed++) {
            // With the legs already lost, the two limbs taken at ratio 1.5 must be both arms.
            ServerPlayer armed = TestHost.player("legs", "");
            armed.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.STONE, 2));
            armed.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.DIRT, 3));
            // Seeding the player's random with each of 8 values varies the order the arms go in;
            // both hands must end up empty every time.
            armed.getRandom().setSeed(seed);
            armed.hurt(sources.playerAttack(armed), 50.0F);
            assertTrue(TestHost.state(armed).cripple_player$isArmsDisabled());
            assertTrue(armed.getMainHandItem().isEmpty(), "seed " + seed);
            assertTrue(armed.getOffhandItem().isEmpty(), "seed " + seed);
        }
    }

    @Test
    void respawnKeepsLimbsUnlessRestoredOnDeath() {
        ServerPlayer player = TestHost.player();
        // The leg is set through the console command, so the command path is exercised as well as
        // the flag.
        TestHost.console("cripple " + player.getName().getString() + " right_leg true");
        // In vanilla PlayerList.respawn, true is the alive path (leaving the End) and false is the
        // death respawn; the limb is expected to survive both.
        ServerPlayer travelled = GameHost.server.getPlayerList().respawn(player, true);
        assertTrue(TestHost.state(travelled).cripple_player$isRightLegDisabled());
        ServerPlayer respawned = GameHost.server.getPlayerList().respawn(travelled, false);
        assertTrue(TestHost.state(respawned).cripple_player$isRightLegDisabled());

        // restoreLimbsOnDeath is a shared config field, so it is switched back off right after
        // this one respawn.
        CripplePlayerConfig.getInstance().restoreLimbsOnDeath = true;
        ServerPlayer restored = GameHost.server.getPlayerList().respawn(respawned, false);
        CripplePlayerConfig.getInstance().restoreLimbsOnDeath = false;
        assertFalse(TestHost.state(restored).cripple_player$isRightLegDisabled());
        assertEquals(player.getId(), restored.getId());
    }
}
