/* Stand-in for Brigadier's CommandSyntaxException: a command error with its place in the input. */
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** An error in parsing or running a command. */
public class CommandSyntaxException extends Exception {
  /** Characters of input shown before the error's place. */
  public static final int CONTEXT_AMOUNT = 10;

  private final Message message;
  private final String input;
  private final int cursor;

  public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
    super(message.getString(), null, false, false);
    this.message = message;
    this.input = input;
    this.cursor = cursor;
  }

  /** The message with the place it happened, when known. */
  @Override
  public String getMessage() {
    String context = getContext();
    return message.getString() + (context == null ? "" : " at position " + cursor + ": " + context);
  }

  /** The message alone. */
  public Message getRawMessage() {
    return message;
  }

  /** Up to ten characters before the error's place, then {@code <--[HERE]}; null when the place is unknown. */
  public String getContext() {
    if (input == null || cursor < 0) {
      return null;
    }
    int end = Math.min(input.length(), cursor);
    return (end > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, end - CONTEXT_AMOUNT), end) + "<--[HERE]";
  }
}
