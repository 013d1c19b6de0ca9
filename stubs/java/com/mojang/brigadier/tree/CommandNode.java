/* Stand-in for Brigadier's CommandNode: one node of the command tree. */
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/** A node of the command tree: its children, its action and who may use it. */
public abstract class CommandNode<S> {
  private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
  private final Predicate<S> requirement;
  private Command<S> command;

  protected CommandNode(Command<S> command, Predicate<S> requirement) {
    this.command = command;
    this.requirement = requirement;
  }

  /** The node's name. */
  public abstract String getName();

  /** Reads this node's part of the input, putting any argument value in arguments. */
  public abstract void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

  /** The action, or null. */
  public Command<S> getCommand() {
    return command;
  }

  /** Whether the source may use this node. */
  public boolean canUse(S source) {
    return requirement.test(source);
  }

  /** The children, in the order added. */
  public Collection<CommandNode<S>> getChildren() {
    return children.values();
  }

  /** The child of that name, or null. */
  public CommandNode<S> getChild(String name) {
    return children.get(name);
  }

  /** Adds a child; a child of the same name takes over its action and children. */
  public void addChild(CommandNode<S> node) {
    CommandNode<S> child = children.get(node.getName());
    if (child == null) {
      children.put(node.getName(), node);
      return;
    }
    if (node.getCommand() != null) {
      child.command = node.getCommand();
    }
    for (CommandNode<S> grandchild : node.getChildren()) {
      child.addChild(grandchild);
    }
  }
}
