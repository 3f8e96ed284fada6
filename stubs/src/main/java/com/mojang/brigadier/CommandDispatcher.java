// Stand-in for Brigadier's CommandDispatcher: parses and runs commands against the node tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(() -> "Unknown command");
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(() -> "Incorrect argument for command");
    private static final SimpleCommandExceptionType INCOMPLETE =
            new SimpleCommandExceptionType(() -> "Unknown or incomplete command");
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR =
            new SimpleCommandExceptionType(() -> "Expected whitespace to end one argument, but found trailing data");

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** One way of reading the input: the command reached, its arguments, and where reading stopped. */
    private record Match<S>(Command<S> command, Map<String, Object> arguments, int cursor,
                            List<CommandSyntaxException> errors, boolean matched) {}

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Match<S> match = parse(root, new StringReader(input), source, new LinkedHashMap<>(), null, false);
        StringReader at = new StringReader(input);
        at.setCursor(match.cursor());
        if (at.canRead()) {
            if (match.errors().size() == 1) throw match.errors().get(0);
            throw (match.matched() ? UNKNOWN_ARGUMENT : UNKNOWN_COMMAND).createWithContext(at);
        }
        // Brigadier reports a command with no executable end as its plain unknown-command error,
        // while this stub throws a separate incomplete-command message.
        if (match.command() == null) throw INCOMPLETE.createWithContext(at);
        return match.command().run(new CommandContext<>(source, match.arguments()));
    }

    private Match<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> argsSoFar,
                           Command<S> commandSoFar, boolean matchedSoFar) {
        int start = reader.getCursor();
        List<CommandSyntaxException> errors = new ArrayList<>();
        List<Match<S>> found = new ArrayList<>();
        for (CommandNode<S> child : candidates(node, reader)) {
            if (!child.canUse(source)) continue;
            StringReader r = new StringReader(reader.getString());
            r.setCursor(start);
            Map<String, Object> args = new LinkedHashMap<>(argsSoFar);
            try {
                if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    // Only CommandSyntaxException is caught here, so a RuntimeException from an
                    // argument type escapes execute, whereas Brigadier wraps it as a command parse
                    // error.
                    args.put(argument.getName(), argument.getType().parse(r));
                } else {
                    r.setCursor(start + child.getName().length());
                }
                if (r.canRead() && r.peek() != ' ') throw EXPECTED_SEPARATOR.createWithContext(r);
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            CommandNode<S> redirect = child.getRedirect();
            if (r.canRead(redirect == null ? 2 : 1)) {
                r.skip();
                if (redirect != null) return parse(redirect, r, source, new LinkedHashMap<>(), null, true);
                found.add(parse(child, r, source, args, child.getCommand(), true));
            } else {
                found.add(new Match<>(child.getCommand(), args, r.getCursor(), List.of(), true));
            }
        }
        if (found.isEmpty()) return new Match<>(commandSoFar, argsSoFar, start, errors, matchedSoFar);
        // Prefer readings that consume the whole input, then readings without errors; ties keep tree order.
        int length = reader.getString().length();
        found.sort(Comparator.comparing((Match<S> m) -> m.cursor() < length).thenComparing(m -> !m.errors().isEmpty()));
        return found.get(0);
    }

    /** A literal child equal to the next word wins outright; otherwise every argument child is tried. */
    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        CommandNode<S> literal = node.getChild(space < 0 ? rest : rest.substring(0, space));
        if (literal instanceof LiteralCommandNode<S>) return List.of(literal);
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?>) arguments.add(child);
        }
        return arguments;
    }
}
