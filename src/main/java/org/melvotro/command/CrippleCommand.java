/*
 * Registers an operator-only /cripple command that sets or clears limb-disabled flags. Brigadier
 * parses players, a part name and a boolean. For each player, execute then sets one or two flags
 * on its CrippleState, invalidates the equipment cache, syncs to the client, updates the
 * prosthesis slots and reports success. It returns the player count, or 0 for an unknown part.
 */
package org.melvotro.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.melvotro.util.CrippleState;
import org.melvotro.util.PlayerProsthesisSlotHelper;

public class CrippleCommand {
    
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("cripple")
                .requires(source -> source.hasPermission(2)) // Requires permission level 2
                .then(Commands.argument("players", EntityArgument.players())
                        .then(Commands.argument("part", StringArgumentType.string())
                                .suggests((context, builder) -> {
                                    // The part argument is a free string, so these six values are
                                    // only suggestions; any other value still reaches execute and
                                    // is turned away by its default branch.
                                    builder.suggest("left_arm");
                                    builder.suggest("right_arm");
                                    builder.suggest("left_leg");
                                    builder.suggest("right_leg");
                                    builder.suggest("arms");
                                    builder.suggest("legs");
                                    return builder.buildFuture();
                                })
                                .then(Commands.argument("disabled", BoolArgumentType.bool())
                                        .executes(context -> execute(
                                                context.getSource(),
                                                EntityArgument.getPlayers(context, "players"),
                                                StringArgumentType.getString(context, "part"),
                                                BoolArgumentType.getBool(context, "disabled")
                                        ))
                                )
                        )
                )
        );
    }
    
    private static int execute(CommandSourceStack source, Collection<ServerPlayer> players, String part, boolean disabled) {
        for (ServerPlayer player : players) {
            // The cast needs every targeted ServerPlayer to implement CrippleState, which supplies
            // the cripple_player$ accessors used below.
            CrippleState state = (CrippleState) player;
            
            // Matching ignores case, so "LEFT_ARM" and "left_arm" take the same branch; "arms" and
            // "legs" set both flags of that pair to the same value.
            switch (part.toLowerCase()) {
                case "left_arm":
                    state.cripple_player$setLeftArmDisabled(disabled);
                    break;
                case "right_arm":
                    state.cripple_player$setRightArmDisabled(disabled);
                    break;
                case "left_leg":
                    state.cripple_player$setLeftLegDisabled(disabled);
                    break;
                case "right_leg":
                    state.cripple_player$setRightLegDisabled(disabled);
                    break;
                case "arms":
                    state.cripple_player$setLeftArmDisabled(disabled);
                    state.cripple_player$setRightArmDisabled(disabled);
                    break;
                case "legs":
                    state.cripple_player$setLeftLegDisabled(disabled);
                    state.cripple_player$setRightLegDisabled(disabled);
                    break;
                default:
                    // The part is the same for every player, so an invalid value fails on the
                    // first iteration, before any flag is changed, and the command result is 0.
                    source.sendFailure(Component.translatable("commands.cripple.invalid_part", part));
                    return 0;
            }
            
            // Runs only after a valid branch, so the cache, the client copy and the prosthesis
            // slots are refreshed from the flags just set.
            state.cripple_player$invalidateEquipmentCache();
            state.cripple_player$syncToClient();
            PlayerProsthesisSlotHelper.updateProsthesisSlots(player, state);
            
            // Example: part "Legs" gives the key cripple_player.part.legs; the true argument to
            // sendSuccess also broadcasts the message to other operators.
            final String partKey = part.toLowerCase();
            source.sendSuccess(() -> Component.translatable("commands.cripple.success",
                    Component.translatable("cripple_player.part." + partKey),
                    Component.literal(String.valueOf(disabled)),
                    player.getName()
            ), true);
        }
        
        // Counts the targeted players, so three players with "arms" returns 3; an empty collection
        // skips the loop and returns 0 with no message.
        return players.size();
    }
}
