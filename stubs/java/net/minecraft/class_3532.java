/* Stand-in for Minecraft's MathHelper (intermediary class_3532): only the members this project calls. */
package net.minecraft;

/** Small math helpers. */
public final class class_3532 {
  private class_3532() {}

  /** value limited to [min, max]. */
  public static double method_15350(double value, double min, double max) {
    return value < min ? min : Math.min(value, max);
  }

  /** The largest int not above value. */
  public static int method_15357(double value) {
    int i = (int) value;
    return value < i ? i - 1 : i;
  }

  /** start + delta * (end - start). */
  public static float method_16439(float delta, float start, float end) {
    return start + delta * (end - start);
  }
}
