/* Stand-in for Minecraft's Formatting (intermediary class_124): only the colours this project uses. */
package net.minecraft;

/** Chat colours with their section-sign code and RGB. */
public enum class_124 {
  field_1079('4', 0xAA0000),
  field_1065('6', 0xFFAA00),
  field_1078('9', 0x5555FF),
  field_1075('b', 0x55FFFF),
  field_1061('c', 0xFF5555),
  field_1054('e', 0xFFFF55);

  private final char code;
  private final Integer color;

  class_124(char code, Integer color) {
    this.code = code;
    this.color = color;
  }

  /** The code after the section sign. */
  public char method_36145() {
    return code;
  }

  /** The RGB colour. */
  public Integer method_532() {
    return color;
  }

  @Override
  public String toString() {
    return "\u00a7" + code;
  }
}
