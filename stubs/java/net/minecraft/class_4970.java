/* Stand-in for Minecraft's AbstractBlock (intermediary class_4970): the block settings. */
package net.minecraft;

import java.util.function.ToIntFunction;

/** The base of blocks: holds their settings. */
public abstract class class_4970 {
  /** The settings the block was made with. */
  protected final class_2251 settings;

  protected class_4970(class_2251 settings) {
    this.settings = settings;
  }

  /** Block settings, built by chained calls. */
  public static class class_2251 {
    class_3620 mapColor;
    float hardness;
    float resistance;
    class_2498 sounds;
    ToIntFunction<class_2680> luminance = state -> 0;
    boolean toolRequired;

    /** Fresh settings. */
    public static class_2251 method_9637() {
      return new class_2251();
    }

    /** The map colour. */
    public class_2251 method_31710(class_3620 color) {
      mapColor = color;
      return this;
    }

    /** Hardness and blast resistance. */
    public class_2251 method_9629(float hardness, float resistance) {
      this.hardness = hardness;
      this.resistance = resistance;
      return this;
    }

    /** The sound group. */
    public class_2251 method_9626(class_2498 group) {
      sounds = group;
      return this;
    }

    /** The light level per state. */
    public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
      this.luminance = luminance;
      return this;
    }

    /** Drops only when mined with the right tool. */
    public class_2251 method_29292() {
      toolRequired = true;
      return this;
    }
  }
}
