/*
 * Runs /cripple through the server's real command dispatcher, against named targets and selectors.
 * It checks the messages fed back to the source, the per-limb state changes, the refusals for bad
 * parts, missing players and low permission, and the static suggestions for the part argument.
 */
package org.melvotro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;

import host.GameHost;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.melvotro.util.CrippleState;

/** Job 3: /cripple through the server's command dispatcher. */
class CrippleCommandTest {
    static ServerPlayer steve;
    static ServerPlayer alex;

    @BeforeAll
    static void start() {
        TestHost.boot(null);
        steve = GameHost.join("Steve");
        alex = GameHost.join("Alex");
    }

    @Test
    void setsLimbsPerPlayerAndReports() {
        // A leading slash is accepted. The change is pushed to the player as an entity-data
        // packet.
        assertEquals(List.of("Set left arm disabled to true for Steve"), TestHost.console("/cripple Steve left_arm true"));
        assertTrue(TestHost.state(steve).cripple_player$isLeftArmDisabled());
        assertTrue(steve.connection.sent.stream().anyMatch(p -> p instanceof ClientboundSetEntityDataPacket));

        // The part name is matched regardless of case. A selector reports one line per matched
        // player, in join order.
        assertEquals(List.of("Set both legs disabled to true for Steve", "Set both legs disabled to true for Alex"), TestHost.console("cripple @a LEGS true"));
        for (ServerPlayer p : List.of(steve, alex)) {
            assertTrue(TestHost.state(p).cripple_player$isLegsDisabled());
        }
        TestHost.console("cripple Alex arms true");
        assertTrue(TestHost.state(alex).cripple_player$isArmsDisabled());
        // Group parts set each limb, so clearing the right arm afterwards leaves the left one
        // disabled.
        TestHost.console("cripple Alex right_arm false");
        assertTrue(TestHost.state(alex).cripple_player$isLeftArmDisabled());
        assertFalse(TestHost.state(alex).cripple_player$isRightArmDisabled());
    }

    @Test
    void refusals() {
        CrippleState state = TestHost.state(alex);
        boolean before = state.cripple_player$isLeftLegDisabled();
        // The value sent is the opposite of the current state, so any change, even for a refused
        // part, would show in the next assertion.
        assertEquals(List.of("Unknown part: tail (use left_arm, right_arm, left_leg, right_leg, arms or legs)"), TestHost.console("cripple Alex tail " + !before));
        assertEquals(before, state.cripple_player$isLeftLegDisabled());

        assertEquals(List.of("No player was found"), TestHost.console("cripple Nobody left_leg true"));

        List<String> out = new ArrayList<>();
        // A source at permission level 1 does not see the command at all, so the dispatcher
        // answers "Unknown command" and the state stays put.
        CommandSourceStack member = new CommandSourceStack(m -> out.add(m.getString()), GameHost.server, 1, alex);
        GameHost.server.getCommands().performPrefixedCommand(member, "cripple Alex left_leg " + !before);
        assertEquals(List.of("Unknown command"), out);
        assertEquals(before, state.cripple_player$isLeftLegDisabled());
    }

    @Test
    void suggestsTheSixParts() throws Exception {
        // The node path is cripple, then players, then part.
        var part = (ArgumentCommandNode<CommandSourceStack, ?>) GameHost.server.getCommands().getDispatcher().getRoot()
                .getChild("cripple").getChild("players").getChild("part");
        assertInstanceOf(StringArgumentType.class, part.getType());
        // The suggestions are static, so an empty context with a null source is enough. Their
        // order is the one the assertion fixes.
        var suggestions = part.listSuggestions(new CommandContext<>(null, java.util.Map.of()), new SuggestionsBuilder()).get();
        assertEquals(List.of("left_arm", "right_arm", "left_leg", "right_leg", "arms", "legs"), suggestions.getList());
    }
}
