/* Stand-in for Brigadier's LiteralCommandNode: a node matched by one fixed word. */
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.Map;
import java.util.function.Predicate;

/** A node matched by its word. */
public class LiteralCommandNode<S> extends CommandNode<S> {
  private final String literal;

  public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
    super(command, requirement);
    this.literal = literal;
  }

  @Override
  public String getName() {
    return literal;
  }

  @Override
  public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
    int end = reader.getCursor() + literal.length();
    if (reader.getRemaining().startsWith(literal) && (end == reader.getString().length() || reader.getString().charAt(end) == ' ')) {
      reader.setCursor(end);
      return;
    }
    // Each failure here builds a new error kind with the stub's own wording, whereas Brigadier
    // throws its built-in literal-incorrect error naming the expected word.
    throw new SimpleCommandExceptionType(new LiteralMessage("expected the word " + literal)).createWithContext(reader);
  }
}
