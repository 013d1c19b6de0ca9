/* Stand-in for Minecraft's BlockItem (intermediary class_1747): the item of a block. */
package net.minecraft;

/** An item that places a block. */
public class class_1747 extends class_1792 {
  /** The item of block; the block then answers it from method_8389. */
  public class_1747(class_2248 block, class_1792.class_1793 settings) {
    super(settings);
    BLOCK_ITEMS.put(block, this);
  }
}
