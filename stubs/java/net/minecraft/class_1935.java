/* Stand-in for Minecraft's ItemConvertible (intermediary class_1935). */
package net.minecraft;

/** Something that stands for an item. */
public interface class_1935 {
  /** The item. */
  class_1792 method_8389();
}
