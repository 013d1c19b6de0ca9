/* Stand-in for Minecraft's Vec3d (intermediary class_243): only the members this project calls. */
package net.minecraft;

/** An immutable vector of three doubles. */
public class class_243 {
  /** The zero vector. */
  public static final class_243 field_1353 = new class_243(0, 0, 0);

  /** X. */
  public final double field_1352;
  /** Y. */
  public final double field_1351;
  /** Z. */
  public final double field_1350;

  public class_243(double x, double y, double z) {
    field_1352 = x;
    field_1351 = y;
    field_1350 = z;
  }

  /** This plus other. */
  public class_243 method_1019(class_243 other) {
    return method_1031(other.field_1352, other.field_1351, other.field_1350);
  }

  /** This plus (x, y, z). */
  public class_243 method_1031(double x, double y, double z) {
    return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
  }

  /** This minus other. */
  public class_243 method_1020(class_243 other) {
    return method_1023(other.field_1352, other.field_1351, other.field_1350);
  }

  /** This minus (x, y, z). */
  public class_243 method_1023(double x, double y, double z) {
    return method_1031(-x, -y, -z);
  }

  /** This scaled by value. */
  public class_243 method_1021(double value) {
    return new class_243(field_1352 * value, field_1351 * value, field_1350 * value);
  }

  /** The dot product. */
  public double method_1026(class_243 other) {
    return field_1352 * other.field_1352 + field_1351 * other.field_1351 + field_1350 * other.field_1350;
  }

  /** The cross product this × other. */
  public class_243 method_1036(class_243 other) {
    return new class_243(
        field_1351 * other.field_1350 - field_1350 * other.field_1351,
        field_1350 * other.field_1352 - field_1352 * other.field_1350,
        field_1352 * other.field_1351 - field_1351 * other.field_1352);
  }

  /** The squared length. */
  public double method_1027() {
    return method_1026(this);
  }

  /** The length. */
  public double method_1033() {
    return Math.sqrt(method_1027());
  }

  /** The unit vector along this one; zero when this is (nearly) zero. */
  public class_243 method_1029() {
    double length = method_1033();
    return length < 1.0E-4 ? field_1353 : new class_243(field_1352 / length, field_1351 / length, field_1350 / length);
  }

  /** The distance to other. */
  public double method_1022(class_243 other) {
    return Math.sqrt(method_1025(other));
  }

  /** The squared distance to other. */
  public double method_1025(class_243 other) {
    return method_1020(other).method_1027();
  }

  /** The point delta of the way from this to {@code to}. */
  public class_243 method_35590(class_243 to, double delta) {
    return new class_243(
        field_1352 + (to.field_1352 - field_1352) * delta,
        field_1351 + (to.field_1351 - field_1351) * delta,
        field_1350 + (to.field_1350 - field_1350) * delta);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof class_243 v
        && Double.compare(v.field_1352, field_1352) == 0
        && Double.compare(v.field_1351, field_1351) == 0
        && Double.compare(v.field_1350, field_1350) == 0;
  }

  @Override
  public int hashCode() {
    return Double.hashCode(field_1352) * 961 + Double.hashCode(field_1351) * 31 + Double.hashCode(field_1350);
  }

  @Override
  public String toString() {
    return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")";
  }
}
