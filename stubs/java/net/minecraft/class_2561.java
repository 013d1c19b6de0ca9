/* Stand-in for Minecraft's Text (intermediary class_2561): literal and translated chat text. */
package net.minecraft;

import com.mojang.brigadier.Message;

/** A piece of chat text. */
public interface class_2561 extends Message {
  /** The plain text, translated through the lang files. */
  @Override
  String getString();

  /** Literal text. */
  static class_5250 method_43470(String text) {
    return new class_5250(text, null);
  }

  /** Text translated from a lang key; an unknown key shows as the key itself. */
  static class_5250 method_43471(String key) {
    return new class_5250(key, new Object[0]);
  }
}
