/* Stand-in for Minecraft's BlockSoundGroup (intermediary class_2498): only the group this project uses. */
package net.minecraft;

/** The sounds a block makes; the stand-in keeps only their volume and pitch. */
public final class class_2498 {
  /** Amethyst block. */
  public static final class_2498 field_27197 = new class_2498(1f, 1f);

  private final float volume;
  private final float pitch;

  private class_2498(float volume, float pitch) {
    this.volume = volume;
    this.pitch = pitch;
  }

  @Override
  public String toString() {
    return "BlockSoundGroup[" + volume + ", " + pitch + "]";
  }
}
