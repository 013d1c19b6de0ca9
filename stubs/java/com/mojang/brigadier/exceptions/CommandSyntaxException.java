/* Stand-in for Brigadier's CommandSyntaxException: a command error and its message. */
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** An error in parsing or running a command. */
public class CommandSyntaxException extends Exception {
  private final Message message;

  public CommandSyntaxException(CommandExceptionType type, Message message) {
    super(message.getString(), null, false, false);
    this.message = message;
  }

  /** The message alone. */
  public Message getRawMessage() {
    return message;
  }
}
