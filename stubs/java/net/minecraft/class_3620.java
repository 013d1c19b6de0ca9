/* Stand-in for Minecraft's MapColor (intermediary class_3620): only the colours this project uses. */
package net.minecraft;

/** A map colour: its id and RGB. */
public final class class_3620 {
  /** Blue. */
  public static final class_3620 field_15984 = new class_3620(11, 0x334CB2);
  /** Orange. */
  public static final class_3620 field_15987 = new class_3620(15, 0xD87F33);
  /** Yellow. */
  public static final class_3620 field_16010 = new class_3620(18, 0xE5E533);
  /** Cyan. */
  public static final class_3620 field_16026 = new class_3620(23, 0x4C7F99);
  /** Red. */
  public static final class_3620 field_16020 = new class_3620(28, 0x993333);

  /** The colour's id. */
  public final int field_16021;
  /** The RGB. */
  public final int field_16011;

  private class_3620(int id, int color) {
    field_16021 = id;
    field_16011 = color;
  }
}
