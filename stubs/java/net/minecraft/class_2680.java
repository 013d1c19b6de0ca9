/* Stand-in for Minecraft's BlockState (intermediary class_2680): one state per block. */
package net.minecraft;

/** A block's state. */
public class class_2680 {
  private final class_2248 block;

  class_2680(class_2248 block) {
    this.block = block;
  }

  /** The block. */
  public class_2248 method_26204() {
    return block;
  }

  /** Whether this is air. */
  public boolean method_26215() {
    return block == class_2246.field_10124;
  }

  /** The fluid in this state (empty for most blocks). */
  public class_3610 method_26227() {
    return block.fluid;
  }

  @Override
  public String toString() {
    return block.toString();
  }
}
