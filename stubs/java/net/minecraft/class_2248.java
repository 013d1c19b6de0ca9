/* Stand-in for Minecraft's Block (intermediary class_2248): a block with one state. */
package net.minecraft;

/** A block type; the stand-in gives each block a single state. */
public class class_2248 extends class_4970 implements class_1935 {
  private final class_2680 defaultState;
  /** Fluid held by the block's state; set for the fluid blocks in class_2246. */
  class_3610 fluid = class_3610.NONE;

  public class_2248(class_4970.class_2251 settings) {
    defaultState = new class_2680(this);
  }

  /** The block's state. */
  public class_2680 method_9564() {
    return defaultState;
  }

  @Override
  public class_1792 method_8389() {
    return class_1792.BLOCK_ITEMS.get(this);
  }

  @Override
  public String toString() {
    return "Block{" + class_7923.field_41175.method_10221(this) + "}";
  }
}
