/*
 * Stand-in for Minecraft's OverlayTexture (intermediary class_4608): the default overlay
 * coordinates, packed by a method call as in the game so the constant is not inlined.
 */
package net.minecraft;

/** Overlay texture coordinates. */
public class class_4608 {
  /** DEFAULT_UV: u 0, v 10. */
  public static final int field_21444 = method_23625(0, 10);

  /** Packs u and v into one int. */
  public static int method_23625(int u, int v) {
    return u | v << 16;
  }
}
