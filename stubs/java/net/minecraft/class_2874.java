/* Stand-in for Minecraft's DimensionType (intermediary class_2874): the overworld's sky clock. */
package net.minecraft;

/** A dimension's type. */
public final class class_2874 {
  /** The sun's angle as a fraction of a turn at a time of day (0 at noon, 0.5 at midnight). */
  public float method_28528(long time) {
    double d = (time / 24000.0 - 0.25) - Math.floor(time / 24000.0 - 0.25);
    double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
    return (float) (d * 2.0 + e) / 3.0f;
  }
}
