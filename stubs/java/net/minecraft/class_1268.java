/* Stand-in for Minecraft's Hand (intermediary class_1268). */
package net.minecraft;

/** A hand. */
public enum class_1268 {
  /** Main hand. */
  field_5808
}
