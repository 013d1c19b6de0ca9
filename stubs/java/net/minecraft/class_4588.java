/*
 * Stand-in for Minecraft's VertexConsumer (intermediary class_4588): the element setters this
 * project chains.
 */
package net.minecraft;

/** Takes one vertex element at a time. */
public interface class_4588 {
  /** Texture coordinates (UV0). */
  class_4588 method_22913(float u, float v);

  /** Normal. */
  class_4588 method_22914(float x, float y, float z);

  /** Colour, each channel 0 to 1. */
  class_4588 method_22915(float red, float green, float blue, float alpha);

  /** Packed overlay coordinates (UV1). */
  class_4588 method_22922(int overlay);

  /** Packed light coordinates (UV2). */
  class_4588 method_60803(int light);
}
