/* Stand-in for Minecraft's BlockPos (intermediary class_2338): a block's integer position. */
package net.minecraft;

import java.util.Objects;

/** An immutable block position; equal positions are equal keys. */
public class class_2338 {
  private final int x;
  private final int y;
  private final int z;

  public class_2338(int x, int y, int z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /** The position of the block holding the point (x, y, z). */
  public static class_2338 method_49637(double x, double y, double z) {
    return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
  }

  /** X. */
  public int method_10263() {
    return x;
  }

  /** Y. */
  public int method_10264() {
    return y;
  }

  /** Z. */
  public int method_10260() {
    return z;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof class_2338 p && p.x == x && p.y == y && p.z == z;
  }

  @Override
  public int hashCode() {
    return Objects.hash(x, y, z);
  }

  @Override
  public String toString() {
    return "[" + x + ", " + y + ", " + z + "]";
  }
}
