/* Stand-in for Minecraft's DimensionType (intermediary class_2874): the overworld's sky clock. */
package net.minecraft;

/** A dimension's type. */
public final class class_2874 {
  /**
   * The sun's angle as a fraction of a turn at a time of day: the plain share of the day gone since
   * noon (time 6000), so 0 at noon, 0.25 at dusk, 0.5 at midnight and 0.75 at dawn.
   */
  public float method_28528(long time) {
    return Math.floorMod(time - 6000L, 24000L) / 24000.0f;
  }
}
