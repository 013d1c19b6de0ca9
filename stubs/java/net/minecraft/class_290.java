/*
 * Stand-in for Minecraft's VertexFormats (intermediary class_290): the vertex formats this project
 * draws with, element by element as the game defines them.
 */
package net.minecraft;

/** The vertex format constants. */
public class class_290 {
  /** POSITION_TEXTURE_COLOR. */
  public static final class_293 field_1575 = new class_293("POSITION_TEXTURE_COLOR", "Position", "UV0", "Color");
  /** POSITION_COLOR. */
  public static final class_293 field_1576 = new class_293("POSITION_COLOR", "Position", "Color");
  /** POSITION_COLOR_TEXTURE_OVERLAY_LIGHT_NORMAL. */
  public static final class_293 field_1580 = new class_293("POSITION_COLOR_TEXTURE_OVERLAY_LIGHT_NORMAL",
      "Position", "Color", "UV0", "UV1", "UV2", "Normal");
  /** POSITION. */
  public static final class_293 field_1592 = new class_293("POSITION", "Position");
  /** POSITION_COLOR_LIGHT. */
  public static final class_293 field_21468 = new class_293("POSITION_COLOR_LIGHT", "Position", "Color", "UV2");
}
