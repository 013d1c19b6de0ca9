/* Stand-in for Minecraft's Box (intermediary class_238): an axis-aligned box. */
package net.minecraft;

/** An axis-aligned box between two corners. */
public class class_238 {
  /** Minimum X, Y, Z. */
  public final double field_1323, field_1322, field_1321;
  /** Maximum X, Y, Z. */
  public final double field_1320, field_1325, field_1324;

  /** The box between two corners, given in either order. */
  public class_238(double x1, double y1, double z1, double x2, double y2, double z2) {
    field_1323 = Math.min(x1, x2);
    field_1322 = Math.min(y1, y2);
    field_1321 = Math.min(z1, z2);
    field_1320 = Math.max(x1, x2);
    field_1325 = Math.max(y1, y2);
    field_1324 = Math.max(z1, z2);
  }

  /** Whether the two boxes overlap. */
  public boolean method_994(class_238 other) {
    return field_1323 < other.field_1320 && field_1320 > other.field_1323
        && field_1322 < other.field_1325 && field_1325 > other.field_1322
        && field_1321 < other.field_1324 && field_1324 > other.field_1321;
  }

  @Override
  public String toString() {
    return "Box[" + field_1323 + ", " + field_1322 + ", " + field_1321 + " -> "
        + field_1320 + ", " + field_1325 + ", " + field_1324 + "]";
  }
}
