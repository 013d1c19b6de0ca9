/* Stand-in for Minecraft's Item (intermediary class_1792): only what this project and the Remote stand-in use. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** An item type. */
public class class_1792 implements class_1935 {
  /** The item of each block that has one. */
  static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();

  public class_1792(class_1793 settings) {}

  @Override
  public class_1792 method_8389() {
    return this;
  }

  @Override
  public String toString() {
    return String.valueOf(class_7923.field_41178.method_10221(this));
  }

  /** Item settings (the stand-in keeps none). */
  public static class class_1793 {
    public class_1793() {}
  }
}
