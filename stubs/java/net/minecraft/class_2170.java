/* Stand-in for Minecraft's CommandManager (intermediary class_2170): the server's dispatcher and the node helpers. */
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

/** The server's commands. */
public class class_2170 {
  private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

  /** The dispatcher holding every command. */
  public CommandDispatcher<class_2168> method_9235() {
    return dispatcher;
  }

  /** A literal node builder. */
  public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
    return LiteralArgumentBuilder.literal(literal);
  }

  /** An argument node builder. */
  public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
    return RequiredArgumentBuilder.argument(name, type);
  }

  /** Which servers a command is registered on. */
  public enum class_5364 {
    /** Integrated (single-player) servers. */
    field_25421
  }
}
