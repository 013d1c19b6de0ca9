/* Stand-in for Minecraft's ItemStack (intermediary class_1799): an item in a hand, with no count or data. */
package net.minecraft;

/** A stack of one item, or the empty stack. */
public final class class_1799 {
  /** The empty stack. */
  public static final class_1799 field_8037 = new class_1799(null);

  private final class_1792 item;

  /** A stack of the given item. */
  public class_1799(class_1935 item) {
    this.item = item == null ? null : item.method_8389();
  }

  /** The item; null for the empty stack. */
  public class_1792 method_7909() {
    return item;
  }

  @Override
  public String toString() {
    return item == null ? "empty" : "1 " + item;
  }
}
