/* Stand-in for Brigadier's Message: text that a command error carries. */
package com.mojang.brigadier;

/** Text that can be shown to a user. */
public interface Message {
  /** The text. */
  String getString();
}
