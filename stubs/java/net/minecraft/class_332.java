/*
 * Stand-in for Minecraft's DrawContext (intermediary class_332). It draws nothing: each text goes
 * into RenderSystem.HUD as "text x,y #AARRGGBB [shadow]: the text".
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

/** Draws the HUD and screens. */
public class class_332 {
  /** Draws text; returns the x after it. A colour with no alpha is drawn opaque, as in the game. */
  public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
    if ((color & 0xFC000000) == 0) {
      color |= 0xFF000000;
    }
    RenderSystem.HUD.add(String.format(Locale.ROOT, "text %d,%d #%08X%s: %s", x, y, color, shadow ? " shadow" : "", text));
    return x + renderer.method_1727(text) + (shadow ? 1 : 0);
  }
}
