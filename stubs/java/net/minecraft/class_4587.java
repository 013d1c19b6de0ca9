/*
 * Stand-in for Minecraft's MatrixStack (intermediary class_4587): a stack of position matrices.
 */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of transforms; the top is the current one. */
public class class_4587 {
  private final Deque<class_4665> stack = new ArrayDeque<>();

  public class_4587() {
    stack.push(new class_4665(new Matrix4f()));
  }

  /** Saves the current transform. */
  public void method_22903() {
    stack.push(new class_4665(new Matrix4f(stack.peek().matrix)));
  }

  /** Restores the saved transform. */
  public void method_22909() {
    stack.pop();
  }

  /** The current entry. */
  public class_4665 method_23760() {
    return stack.peek();
  }

  /** Turns the current transform by the rotation. */
  public void method_22907(Quaternionf rotation) {
    stack.peek().matrix.rotate(rotation);
  }

  /** Moves the current transform. */
  public void method_22904(double x, double y, double z) {
    stack.peek().matrix.translate((float) x, (float) y, (float) z);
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
