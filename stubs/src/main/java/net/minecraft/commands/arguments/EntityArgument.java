// Stand-in for Minecraft's EntityArgument: a player name or the @a/@p/@s/@r selector,
// resolved against the online players when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    public static EntityArgument players() {
        return new EntityArgument();
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        String text = reader.readUnquotedString();
        if (text.isEmpty() || (text.startsWith("@") && !List.of("@a", "@p", "@s", "@r").contains(text))) {
            throw new CommandSyntaxException(Component.translatable("argument.entity.invalid"));
        }
        return new Selector(text);
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Collection<ServerPlayer> players = context.getArgument(name, Selector.class).findPlayers(context.getSource());
        if (players.isEmpty()) {
            throw new CommandSyntaxException(Component.translatable("argument.entity.notfound.player"));
        }
        return players;
    }

    public record Selector(String text) {
        public Collection<ServerPlayer> findPlayers(CommandSourceStack source) {
            List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
            List<ServerPlayer> found = new ArrayList<>();
            switch (text) {
                case "@a" -> found.addAll(online);
                case "@s" -> {
                    if (source.getEntity() instanceof ServerPlayer self) found.add(self);
                }
                case "@p" -> {
                    // Minecraft picks the player nearest the source's position; here it is the
                    // source player, or else the first one online.
                    if (source.getEntity() instanceof ServerPlayer self) found.add(self);
                    else if (!online.isEmpty()) found.add(online.get(0));
                }
                case "@r" -> {
                    if (!online.isEmpty()) found.add(online.get(source.getServer().overworld().random.nextInt(online.size())));
                }
                // Names match exactly here, while Minecraft's lookup ignores case and also accepts
                // UUIDs and bracketed selector options.
                default -> online.stream().filter(p -> p.getName().getString().equals(text)).forEach(found::add);
            }
            return found;
        }
    }
}
