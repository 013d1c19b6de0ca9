/* Stand-in for Minecraft's MapColor (intermediary class_3620): only the colours this project uses. */
package net.minecraft;

/** A map colour. */
public final class class_3620 {
  /** Blue. */
  public static final class_3620 field_15984 = new class_3620();
  /** Orange. */
  public static final class_3620 field_15987 = new class_3620();
  /** Yellow. */
  public static final class_3620 field_16010 = new class_3620();
  /** Cyan. */
  public static final class_3620 field_16026 = new class_3620();
  /** Red. */
  public static final class_3620 field_16020 = new class_3620();

  private class_3620() {
  }
}
