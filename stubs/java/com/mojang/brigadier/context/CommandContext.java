/* Stand-in for Brigadier's CommandContext: the source and parsed arguments of a running command. */
package com.mojang.brigadier.context;

import java.util.Map;

/** What a command runs with. */
public class CommandContext<S> {
  private final S source;
  private final Map<String, Object> arguments;

  public CommandContext(S source, Map<String, Object> arguments) {
    this.source = source;
    this.arguments = arguments;
  }

  /** Who runs the command. */
  public S getSource() {
    return source;
  }

  /** The parsed argument of that name. */
  public <V> V getArgument(String name, Class<V> type) {
    Object value = arguments.get(name);
    if (value == null) {
      throw new IllegalArgumentException("no argument " + name + " in this command");
    }
    if (!type.isInstance(value)) {
      throw new IllegalArgumentException(
          "argument " + name + " is a " + value.getClass().getSimpleName() + ", not a " + type);
    }
    return type.cast(value);
  }
}
