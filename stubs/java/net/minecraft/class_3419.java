/* Stand-in for Minecraft's SoundCategory (intermediary class_3419). */
package net.minecraft;

/** The volume slider a sound belongs to. */
public enum class_3419 {
  field_15248
}
