/* Stand-in for Minecraft's FluidState (intermediary class_3610): the fluid a block state holds. */
package net.minecraft;

/** The fluid of a block state, or none. */
public final class class_3610 {
  /** No fluid. */
  static final class_3610 NONE = new class_3610("empty");

  private final String name;

  class_3610(String name) {
    this.name = name;
  }

  /** Whether there is no fluid. */
  public boolean method_15769() {
    return this == NONE;
  }

  @Override
  public String toString() {
    return "Fluid{" + name + "}";
  }
}
