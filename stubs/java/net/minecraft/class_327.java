/*
 * Stand-in for Minecraft's TextRenderer (intermediary class_327): text widths only, at a 6-pixel
 * advance per character.
 */
package net.minecraft;

/** Measures text for the draw context. */
public class class_327 {
  /** The text's width in pixels; § formatting codes take no room. */
  public int method_1727(String text) {
    int width = 0;
    for (int i = 0; i < text.length(); i++) {
      if (text.charAt(i) == '§') {
        i++;
      } else {
        width += 6;
      }
    }
    return width;
  }
}
