/*
 * Declares every Hyperion sound, each registered under MOD_ID by register as the field
 * initializers run in declaration order when the class first loads. Calling bootstrap forces that
 * load at mod init, and it then starts HyperionBlocks.bootstrap. That call also loads
 * HyperionBlocks, whose static initializer registers the cores before they are added to the
 * creative page.
 */
package dev.ss22.hyperion;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * Every sound Hyperion plays.
 */
public final class HyperionSounds {
  /** Deep bell that mirrors the on-screen mark. */
  public static final class_3414 MARK = register("hyperion_mark");

  /** The long rising swell that carries the fall. */
  public static final class_3414 RISER = register("hyperion_riser");

  /** The descent itself: a rushing column of wind. */
  public static final class_3414 WIND = register("hyperion_wind");

  /** Impact: crust giving way under orbital force. */
  public static final class_3414 BOOM = register("hyperion_boom");

  /** Impact: the radial blast tearing outward. */
  public static final class_3414 BURST = register("hyperion_burst");

  /** Impact: cracking hot rock. */
  public static final class_3414 CRACK = register("hyperion_crack");

  /** Impact: sizzling steam. */
  public static final class_3414 SIZZLE = register("hyperion_sizzle");

  /** Near-silence under the silence phase. */
  public static final class_3414 DUSK = register("hyperion_dusk");

  /** Quiet constant under the fall. */
  public static final class_3414 HUM = register("hyperion_hum");

  /** Settled quiet as the hole closes. */
  public static final class_3414 AFTER = register("hyperion_after");

  /** Title card cue. */
  public static final class_3414 TITLE = register("hyperion_title");

  /** Tactile tick while choosing a star. */
  public static final class_3414 PICK = register("hyperion_pick");

  private HyperionSounds() {}

  /**
   * The same id is used for the registry key and for the sound event, so the two names always
   * match. The registered value is returned for the field.
   */
  private static class_3414 register(String name) {
    class_2960 id = class_2960.method_60655(HyperionMod.MOD_ID, name);
    return class_2378.method_10230(
        class_7923.field_41172, id, class_3414.method_47908(id));
  }

  /** Touches the class to run its static initializer at mod init. */
  public static void bootstrap() {
    // Also registers the core blocks and lists them in the creative tab.
    HyperionBlocks.bootstrap();
  }
}
