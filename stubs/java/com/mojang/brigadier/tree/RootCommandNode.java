/* Stand-in for Brigadier's RootCommandNode: the nameless root of the command tree. */
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

import java.util.Map;

/** The root: it reads nothing and holds the commands. */
public class RootCommandNode<S> extends CommandNode<S> {
  public RootCommandNode() {
    super(null, s -> true);
  }

  @Override
  public String getName() {
    return "";
  }

  @Override
  public void parse(StringReader reader, Map<String, Object> arguments) {}
}
