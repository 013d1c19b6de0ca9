/*
 * Stand-in for Minecraft's CameraSubmersionType (intermediary class_5636): what the camera is in.
 */
package net.minecraft;

/** The medium around the camera. */
public enum class_5636 {
  /** LAVA. */
  field_27885,
  /** POWDER_SNOW. */
  field_27887,
  /** NONE. */
  field_27888
}
