/* Stand-in for Brigadier's SimpleCommandExceptionType: an error kind with a fixed message. */
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

/** A command error with one fixed message. */
public class SimpleCommandExceptionType implements CommandExceptionType {
  private final Message message;

  public SimpleCommandExceptionType(Message message) {
    this.message = message;
  }

  /** The error, met at the reader's cursor (the place is not kept). */
  public CommandSyntaxException createWithContext(StringReader reader) {
    return new CommandSyntaxException(this, message);
  }

  @Override
  public String toString() {
    return message.getString();
  }
}
