// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs typed commands,
// matching literals first, then arguments, on nodes the source may use.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            CommandNode<S> next = step(node, reader, source, arguments);
            if (next == null) {
                throw new CommandSyntaxException(new LiteralMessage(node == root ? "Unknown command" : "Incorrect argument for command"));
            }
            node = next;
            // This skips every whitespace character between words, whereas Brigadier consumes
            // exactly one space.
            reader.skipWhitespace();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(new LiteralMessage("Unknown or incomplete command"));
        }
        // Redirects and forks are never followed here, unlike Brigadier; only the last node's
        // command runs.
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        // A literal is compared with one unquoted word, so a literal holding other characters such
        // as ':' never matches, while Brigadier compares the raw text.
        String word = reader.readUnquotedString();
        reader.setCursor(start);
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> && child.getName().equals(word) && child.canUse(source)) {
                reader.setCursor(start + word.length());
                return child;
            }
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                try {
                    Object value = argument.getType().parse(reader);
                    if (!reader.canRead() || reader.peek() == ' ') {
                        arguments.put(argument.getName(), value);
                        return child;
                    }
                } catch (CommandSyntaxException e) {
                    failure = e;
                }
                reader.setCursor(start);
            }
        }
        if (failure != null) throw failure;
        return null;
    }
}
