/* Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293): an effect for a number of ticks. */
package net.minecraft;

/** A status effect on an entity, with the ticks it has left. */
public class class_1293 {
  private final class_6880<class_1291> type;
  private int duration;
  private final int amplifier;

  public class_1293(class_6880<class_1291> type, int duration, int amplifier) {
    this.type = type;
    this.duration = duration;
    this.amplifier = amplifier;
  }

  /** The effect. */
  public class_6880<class_1291> method_5579() {
    return type;
  }

  /** Ticks left. */
  public int method_5584() {
    return duration;
  }

  /** Counts a tick down; false once it has run out. */
  boolean tick() {
    return --duration > 0;
  }

  @Override
  public String toString() {
    return type.comp_349() + " x " + (amplifier + 1) + ", " + duration + " ticks";
  }
}
