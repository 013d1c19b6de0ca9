/* Stand-in for Minecraft's Heightmap (intermediary class_2902): only the type this project uses. */
package net.minecraft;

/** Heightmaps. */
public final class class_2902 {
  private class_2902() {}

  /** Heightmap types; the flat world answers every type the same. */
  public enum class_2903 {
    /** Motion-blocking blocks, leaves excepted. */
    field_13203
  }
}
