/* Stand-in for Minecraft's StatusEffects (intermediary class_1294): only the effects this project uses. */
package net.minecraft;

/** Vanilla status effects. */
public final class class_1294 {
  private class_1294() {}

  /** Fire resistance: no harm from fire. */
  public static final class_6880<class_1291> field_5918 = class_6880.method_40223(new class_1291("fire_resistance"));
  /** Slow falling. */
  public static final class_6880<class_1291> field_5906 = class_6880.method_40223(new class_1291("slow_falling"));
  /** Blindness. */
  public static final class_6880<class_1291> field_5919 = class_6880.method_40223(new class_1291("blindness"));
  /** Darkness. */
  public static final class_6880<class_1291> field_38092 = class_6880.method_40223(new class_1291("darkness"));
}
