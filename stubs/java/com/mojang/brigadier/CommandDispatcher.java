/*
 * Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs typed commands. A
 * command is read word by word down the tree, skipping nodes the source may not use; a word that
 * names a literal child goes to it, else the argument children are tried and the one reading
 * furthest wins. Errors are told in short words of the stand-in's own.
 */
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The command tree and its runner. */
public class CommandDispatcher<S> {
  private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
      new SimpleCommandExceptionType(new LiteralMessage("no such command"));
  private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
      new SimpleCommandExceptionType(new LiteralMessage("wrong argument for the command"));
  private static final SimpleCommandExceptionType EXPECTED_SEPARATOR =
      new SimpleCommandExceptionType(new LiteralMessage("no space after an argument"));

  private final RootCommandNode<S> root = new RootCommandNode<>();

  /** Adds a command (merged with any of the same name) and returns its node. */
  public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
    LiteralCommandNode<S> node = command.build();
    root.addChild(node);
    return node;
  }

  /** The root of the tree. */
  public RootCommandNode<S> getRoot() {
    return root;
  }

  /** Parses and runs a command (without its slash) for source; returns the command's result. */
  public int execute(String input, S source) throws CommandSyntaxException {
    Parse<S> parse = parse(root, new StringReader(input), new HashMap<>(), source);
    StringReader reader = new StringReader(input);
    reader.setCursor(parse.cursor);
    if (reader.canRead()) {
      if (parse.errors.size() == 1) {
        throw parse.errors.get(0);
      }
      throw (parse.node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).createWithContext(reader);
    }
    if (parse.node.getCommand() == null) {
      throw UNKNOWN_COMMAND.createWithContext(reader);
    }
    return parse.node.getCommand().run(new CommandContext<>(source, parse.arguments));
  }

  /** Where reading stopped: the last node read, its arguments, the cursor, and the errors there. */
  private record Parse<S>(CommandNode<S> node, Map<String, Object> arguments, int cursor,
      List<CommandSyntaxException> errors) {}

  private Parse<S> parse(CommandNode<S> node, StringReader original, Map<String, Object> arguments, S source) {
    Parse<S> best = null;
    List<CommandSyntaxException> errors = new ArrayList<>();
    for (CommandNode<S> child : relevant(node, original)) {
      if (!child.canUse(source)) {
        continue;
      }
      StringReader reader = new StringReader(original);
      Map<String, Object> read = new HashMap<>(arguments);
      try {
        child.parse(reader, read);
        if (reader.canRead() && reader.peek() != ' ') {
          throw EXPECTED_SEPARATOR.createWithContext(reader);
        }
      } catch (CommandSyntaxException e) {
        errors.add(e);
        continue;
      }
      Parse<S> found = new Parse<>(child, read, reader.getCursor(), List.of());
      if (reader.canRead(2)) {
        reader.skip();
        found = parse(child, reader, read, source);
      }
      if (best == null || found.cursor > best.cursor) {
        best = found;
      }
    }
    return best != null ? best : new Parse<>(node, arguments, original.getCursor(), errors);
  }

  /** The literal child named by the next word, else every argument child. */
  private List<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
    String word = new StringReader(reader).readUnquotedString();
    CommandNode<S> literal = node.getChild(word);
    if (literal instanceof LiteralCommandNode) {
      return List.of(literal);
    }
    List<CommandNode<S>> arguments = new ArrayList<>();
    for (CommandNode<S> child : node.getChildren()) {
      if (child instanceof ArgumentCommandNode) {
        arguments.add(child);
      }
    }
    return arguments;
  }
}
