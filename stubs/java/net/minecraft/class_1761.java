/* Stand-in for Minecraft's ItemGroup (intermediary class_1761): a creative tab's type and its entries. */
package net.minecraft;

/** A creative inventory tab. */
public class class_1761 {
  /** The entries of a tab, added to in order. */
  public interface class_7704 {
    /** Adds a stack. */
    void method_45420(class_1799 stack);

    /** Adds an item. */
    default void method_45421(class_1935 item) {
      method_45420(new class_1799(item));
    }
  }
}
