/* Stand-in for Brigadier's ArgumentBuilder: builds a command node with children, action and requirement. */
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.Collection;
import java.util.function.Predicate;

/** Builds one command node. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
  private final RootCommandNode<S> arguments = new RootCommandNode<>();
  private Command<S> command;
  private Predicate<S> requirement = s -> true;

  /** This builder, typed as itself. */
  protected abstract T getThis();

  /** Adds a child node. */
  public T then(ArgumentBuilder<S, ?> argument) {
    arguments.addChild(argument.build());
    return getThis();
  }

  /** Sets what the node runs when the input ends at it. */
  public T executes(Command<S> command) {
    this.command = command;
    return getThis();
  }

  /** Sets who may use the node. */
  public T requires(Predicate<S> requirement) {
    this.requirement = requirement;
    return getThis();
  }

  /** The children added so far. */
  public Collection<CommandNode<S>> getArguments() {
    return arguments.getChildren();
  }

  /** The action, or null. */
  public Command<S> getCommand() {
    return command;
  }

  /** The requirement. */
  public Predicate<S> getRequirement() {
    return requirement;
  }

  /** The built node. */
  public abstract CommandNode<S> build();
}
