/*
 * Fires a Hyperion cast for a player. It shows the play notes once per player, and refuses to fire
 * while that player already has a fall running. A picked star that is not yet held is locked
 * instead of fired. Otherwise a held star is taken and gives the radius, or the cast power sets
 * it. The aim point and the ground height are then found, and a HyperionSpell is built and started
 * from them.
 */
package dev.ss22.hyperion;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/**
 * Casts Hyperion: picks the star and the point it falls on, then starts the fall.
 */
public final class HyperionCasting {
  /** Farthest a caster can name their impact point. */
  private static final double REACH = 220;

  /** Fallback distance handed to the ground aim. */
  private static final double FALLBACK = 260;

  /** Hole radius at power one; the radius scales linearly with power. */
  public static final float RADIUS_AT_POWER_ONE = 56f;

  /** No strength of X makes a hole smaller than this. */
  private static final double MIN_RADIUS = 16;

  /** No strength of X makes a hole larger than this. */
  private static final double MAX_RADIUS = 560;

  private HyperionCasting() {}

  /** Who has already been told the skill's play notes. */
  private static final Set<UUID> TOLD_TIPS = new HashSet<>();

  /** Tells a player, once, how the skill plays. */
  static void tips(class_3222 player) {
    // Set.add returns false for an id that is already present, so the notes are sent once. Nothing
    // in this class ever removes an entry.
    if (!TOLD_TIPS.add(player.method_5667())) {
      return;
    }
    for (String tip : HyperionText.TIPS) {
      player.method_7353(class_2561.method_43471(tip), false);
    }
  }

  /**
   * Casts the skill. Returns false when it could not fire.
   */
  public static boolean cast(class_3222 player, CastTuning tuning) {
    tips(player);
    // Only one fall may run per caster at a time.
    if (HyperionSpell.running(player.method_5667())) {
      StarBridge.deny(player, "SS-22 · Hyperion is already falling");
      return false;
    }
    // The same clock value goes to held, lock and take, so all three judge the star at one moment.
    long clock = player.method_37908().method_8510();
    HyperionStars.Star pick = HyperionStars.pick(player);
    if (pick != null && !HyperionStars.held(player, pick, clock)) {
      // The picked star is not held yet: lock it instead of firing.
      HyperionStars.lock(player, pick, clock);
      return false;
    }

    // A taken star brings its own radius; otherwise the power sizes the hole.
    HyperionStars.Star chargeStar = HyperionStars.take(player, clock);
    // -1 means no star was taken; HyperionSpell passes this index on as its star field.
    int consumed = chargeStar == null ? -1 : HyperionStars.indexOf(player, chargeStar);
    float radius = chargeStar != null ? chargeStar.radius() : radius(tuning.power());
    class_243 target = StarBridge.aimGround(player, REACH, FALLBACK);
    // Finds the surface height at the target column, starting from the floored target y.
    int ground =
        StarBridge.surface(
            player.method_37908(), target.field_1352, target.field_1350, class_3532.method_15357(target.field_1351));
    // This seed goes into the fall payload, so every client replays the fall from the same value.
    long seed = player.method_59922().method_43055();
    // Custom stars carry their own collapse chance in percent.
    int hole = chargeStar != null && chargeStar.custom() ? chargeStar.hole() : -1;
    HyperionSpell.start(
        new HyperionSpell(player, target, seed, ground, radius, tuning, consumed, hole));
    return true;
  }

  /** Radius of the hole that a given power of X opens. */
  static float radius(float power) {
    // Power is raised to at least 0.1, scaled by 56, then kept within 16..560. Power 1 gives 56,
    // power 0.2 gives 11.2 and is raised to 16, and power 12 gives 672, capped to 560.
    return (float) Math.max(MIN_RADIUS, Math.min(MAX_RADIUS, RADIUS_AT_POWER_ONE * Math.max(0.1, power)));
  }

  /** Public face of the power curve, so a GUI can size a fall without firing one. */
  public static float radiusOf(float power) {
    return radius(power);
  }
}
