/*
 * Stand-in for Minecraft's DimensionEffects (intermediary class_5294): a dimension's sky type and
 * cloud height; class_5297 is the overworld's.
 */
package net.minecraft;

/** How a dimension's sky is drawn. */
public abstract class class_5294 {
  private final float cloudsHeight;
  private final class_5401 skyType;

  protected class_5294(float cloudsHeight, boolean alternateSkyColor, class_5401 skyType, boolean brightenLighting,
      boolean darkened) {
    this.cloudsHeight = cloudsHeight;
    this.skyType = skyType;
  }

  /** The sky type. */
  public class_5401 method_29992() {
    return skyType;
  }

  /** The clouds' height. */
  public float method_28108() {
    return cloudsHeight;
  }

  /** Sky types (SkyType). */
  public enum class_5401 {
    /** NORMAL. */
    field_25640
  }

  /** The overworld's effects: clouds at 192, a normal sky. */
  public static class class_5297 extends class_5294 {
    public class_5297() {
      super(192.0f, true, class_5401.field_25640, false, false);
    }
  }
}
