/* Stand-in for Minecraft's RegistryEntry (intermediary class_6880): a holder of one value. */
package net.minecraft;

/** A registry entry holding a value. */
public interface class_6880<T> {
  /** The value. */
  T comp_349();

  /** An entry holding value directly. */
  static <T> class_6880<T> method_40223(T value) {
    return () -> value;
  }
}
