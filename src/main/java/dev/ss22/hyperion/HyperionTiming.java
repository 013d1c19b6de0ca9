/*
 * The fixed ticks of a fall that the server's strike and spell share: when the nucleus meets the
 * ground, when a collapse's hole carve starts, and how long a collapse runs on after impact.
 */
package dev.ss22.hyperion;

/**
 * Tick constants of a fall, counted in strike ages.
 */
public final class HyperionTiming {
  /** The strike age at which the nucleus meets the ground. */
  public static final int IMPACT_TICK = 636;

  /**
   * The strike age at which a collapse starts carving its hole: 270 ticks after impact, when the
   * client's black hole begins to show.
   */
  public static final int HOLE_CARVE_TICK = IMPACT_TICK + 270;

  /** How long a collapse runs on after impact, in ticks; it ends at age 1336. */
  public static final int HOLE_TAIL_TICK = 700;

  private HyperionTiming() {}
}
