/* Stand-in for Brigadier's ArgumentType: how an argument is read. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Reads one argument value from the input. */
public interface ArgumentType<T> {
  /** Reads the value at the reader's cursor. */
  T parse(StringReader reader) throws CommandSyntaxException;
}
