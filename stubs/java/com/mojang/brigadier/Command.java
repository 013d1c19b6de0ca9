/* Stand-in for Brigadier's Command: what a command node runs. */
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** The action of a command; returns its result. */
@FunctionalInterface
public interface Command<S> {
  /** Runs the command. */
  int run(CommandContext<S> context) throws CommandSyntaxException;
}
