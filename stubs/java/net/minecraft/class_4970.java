/* Stand-in for Minecraft's AbstractBlock (intermediary class_4970): the block settings. */
package net.minecraft;

import java.util.function.ToIntFunction;

/** The base of blocks. */
public abstract class class_4970 {
  /** Block settings, built by chained calls; the stand-in keeps none. */
  public static class class_2251 {
    /** Fresh settings. */
    public static class_2251 method_9637() {
      return new class_2251();
    }

    /** The map colour. */
    public class_2251 method_31710(class_3620 color) {
      return this;
    }

    /** Hardness and blast resistance. */
    public class_2251 method_9629(float hardness, float resistance) {
      return this;
    }

    /** The sound group. */
    public class_2251 method_9626(class_2498 group) {
      return this;
    }

    /** The light level per state. */
    public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
      return this;
    }

    /** Drops only when mined with the right tool. */
    public class_2251 method_29292() {
      return this;
    }
  }
}
