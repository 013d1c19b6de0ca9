/*
 * Stand-in for Minecraft's DrawContext (intermediary class_332). It draws nothing: each text and
 * fill goes into RenderSystem.HUD as "text x,y #AARRGGBB [shadow]: the text" or
 * "fill x1,y1 x2,y2 #AARRGGBB".
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

/** Draws the HUD and screens. */
public class class_332 {
  private final class_310 client;
  private final class_4587 matrices = new class_4587();

  public class_332(class_310 client) {
    this.client = client;
  }

  /** Draws text; returns the x after it. A colour with no alpha is drawn opaque, as in the game. */
  public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
    if ((color & 0xFC000000) == 0) {
      color |= 0xFF000000;
    }
    RenderSystem.HUD.add(String.format(Locale.ROOT, "text %d,%d #%08X%s: %s", x, y, color, shadow ? " shadow" : "", text));
    return x + renderer.method_1727(text) + (shadow ? 1 : 0);
  }

  /** Draws text with a shadow. */
  public int method_25303(class_327 renderer, String text, int x, int y, int color) {
    return method_51433(renderer, text, x, y, color, true);
  }

  /** Draws text with a shadow, centred on x. */
  public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
    method_51433(renderer, text, centerX - renderer.method_1727(text) / 2, y, color, true);
  }

  /** Draws a text component. */
  public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
    return method_51433(renderer, text.getString(), x, y, color, shadow);
  }

  /** Fills a rectangle. */
  public void method_25294(int x1, int y1, int x2, int y2, int color) {
    RenderSystem.HUD.add(String.format(Locale.ROOT, "fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
  }

  /** The matrices the context draws by (recorded positions are untransformed). */
  public class_4587 method_51448() {
    return matrices;
  }

  /** The GUI width. */
  public int method_51421() {
    return client.method_22683().method_4486();
  }

  /** The GUI height. */
  public int method_51443() {
    return client.method_22683().method_4502();
  }
}
