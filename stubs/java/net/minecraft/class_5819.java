/* Stand-in for Minecraft's Random (intermediary class_5819): only the members this project calls. */
package net.minecraft;

import java.util.SplittableRandom;

/** A source of random numbers. */
public interface class_5819 {
  /** A random long. */
  long method_43055();

  /** A random float in [0, 1). */
  float method_43057();

  /** A random source with the given seed. */
  static class_5819 method_43049(long seed) {
    SplittableRandom random = new SplittableRandom(seed);
    return new class_5819() {
      @Override
      public long method_43055() {
        return random.nextLong();
      }

      @Override
      public float method_43057() {
        return (random.nextInt() >>> 8) * 0x1.0p-24f;
      }
    };
  }
}
