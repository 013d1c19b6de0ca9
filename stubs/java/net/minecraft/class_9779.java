/*
 * Stand-in for Minecraft's RenderTickCounter (intermediary class_9779): the frame's partial tick;
 * Settable is the host's counter, whose partial tick it sets before each frame.
 */
package net.minecraft;

/** Gives a frame its partial tick. */
public interface class_9779 {
  /** The partial tick (getTickDelta). */
  float method_60637(boolean ignoreFreeze);

  /** A counter whose partial tick the host sets. */
  final class Settable implements class_9779 {
    private float partialTick;

    /** Sets the partial tick for the next frames (0 to 1). */
    public void set(float partialTick) {
      this.partialTick = partialTick;
    }

    @Override
    public float method_60637(boolean ignoreFreeze) {
      return partialTick;
    }
  }
}
