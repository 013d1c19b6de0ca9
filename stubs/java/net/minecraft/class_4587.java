/*
 * Stand-in for Minecraft's MatrixStack (intermediary class_4587): the current position matrix.
 */
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transforms; nothing pushes here, so it holds the current one alone. */
public class class_4587 {
  private final class_4665 entry = new class_4665(new Matrix4f());

  /** The current entry. */
  public class_4665 method_23760() {
    return entry;
  }

  /** Turns the current transform by the rotation. */
  public void method_22907(Quaternionf rotation) {
    entry.matrix.rotate(rotation);
  }

  /** One entry of the stack (MatrixStack.Entry). */
  public static final class class_4665 {
    private final Matrix4f matrix;

    class_4665(Matrix4f matrix) {
      this.matrix = matrix;
    }

    /** The position matrix. */
    public Matrix4f method_23761() {
      return matrix;
    }
  }
}
