/* Stand-in for Brigadier's StringReader: a cursor over the typed command. */
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** Reads a command string from a cursor. */
public class StringReader {
  private final String string;
  private int cursor;

  public StringReader(String string) {
    this.string = string;
  }

  /** A reader over the same string at the same cursor. */
  public StringReader(StringReader other) {
    this.string = other.string;
    this.cursor = other.cursor;
  }

  /** The whole string. */
  public String getString() {
    return string;
  }

  /** The cursor. */
  public int getCursor() {
    return cursor;
  }

  /** Moves the cursor. */
  public void setCursor(int cursor) {
    this.cursor = cursor;
  }

  /** The text after the cursor. */
  public String getRemaining() {
    return string.substring(cursor);
  }

  /** Whether length more characters are left. */
  public boolean canRead(int length) {
    return cursor + length <= string.length();
  }

  /** Whether a character is left. */
  public boolean canRead() {
    return canRead(1);
  }

  /** The character at the cursor. */
  public char peek() {
    return string.charAt(cursor);
  }

  /** Steps over one character. */
  public void skip() {
    cursor++;
  }

  /** Reads up to the next space. */
  public String readUnquotedString() {
    int start = cursor;
    while (canRead() && peek() != ' ') {
      skip();
    }
    return string.substring(start, cursor);
  }

  /** Reads a float; the cursor stays put when there is none. */
  public float readFloat() throws CommandSyntaxException {
    int start = cursor;
    while (canRead() && (Character.isDigit(peek()) || peek() == '.' || peek() == '-')) {
      skip();
    }
    String number = string.substring(start, cursor);
    if (number.isEmpty()) {
      throw new SimpleCommandExceptionType(new LiteralMessage("a float was expected")).createWithContext(this);
    }
    try {
      return Float.parseFloat(number);
    } catch (NumberFormatException e) {
      cursor = start;
      throw new SimpleCommandExceptionType(new LiteralMessage("not a float: " + number)).createWithContext(this);
    }
  }
}
