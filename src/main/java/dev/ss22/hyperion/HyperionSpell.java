/*
 * Holds the server state of one fall from cast to end. The constructor decides once whether the
 * fall collapses, configures the HyperionStrike and clears the area. start adds the fall to the
 * shared ACTIVE list and sends the effect payload to nearby players. On each server tick, tickAll
 * runs as many whole strike ticks as the fractional clock has passed, which lets the cast speed
 * stretch or compress the fall. A fall that finishes or throws is removed, then release settles
 * the caster and the strike is ended. running scans the same list so a caster can have only one
 * fall at a time.
 */
package dev.ss22.hyperion;

import cyou.rimuru.rimulib.net.RimuNet;

import dev.ss22.hyperion.net.HyperionFxPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * One in-flight Hyperion fall.
 *
 * <p>The server runs the strike; clients play the fall from
 * {@link HyperionFxPayload}.
 */
public final class HyperionSpell {
  /** The tick the nucleus meets the ground. */
  public static final int DESCENT = HyperionTiming.IMPACT_TICK;

  /** Upper bound on a fall's length in ticks. */
  private static final int HARD_CAP = 800;

  /** Players farther than this from the target are not sent the fall, except the caster. */
  private static final double FX_RANGE = 512;

  /** Falls in progress. */
  private static final List<HyperionSpell> ACTIVE = new ArrayList<>();

  /** The level captured at cast time. */
  private final class_3218 level;

  /**
   * Used to find the caster again among the level's players, because the player object can change.
   */
  private final UUID casterId;

  /**
   * The caster; looked up again every tick unless the fall collapses, and null
   * while they are not in the level.
   */
  private class_3222 caster;

  private final class_243 target;

  private final long seed;

  /** Surface height at the target. */
  private final int ground;

  /** Hole radius. */
  private final float radius;

  private final CastTuning tuning;

  private final HyperionStrike strike;

  /** Whether this fall collapses into a black hole. */
  private final boolean collapse;

  /** Index of the caster's star that fell, or -1. */
  private final int star;

  /** Name of a custom star; empty otherwise. */
  private final String customName;

  private final int customClazz;

  private final int customNebula;

  private final int customHole;

  /** Set when the clear-out moved the caster; {@link #release()} then settles them. */
  private final boolean carried;

  /**
   * The next strike tick to run. Every strike tick from age up to floor(clock) runs, in order,
   * each exactly once.
   */
  private int age;

  /** Fractional tick count, advanced by the cast speed. */
  private double clock;

  /**
   * Collapse is decided once here. With a percent chance (hole ≥ 0), a random draw scaled by 100
   * must fall below it. Otherwise the radius must be at least 400, which needs power of about 7.15
   * or more, and a second draw must beat HyperionCommand.collapse().
   */
  HyperionSpell(
      class_3222 caster, class_243 target, long seed, int ground, float radius, CastTuning tuning,
      int star, int hole) {
    level = (class_3218) caster.method_37908();
    casterId = caster.method_5667();
    this.caster = caster;
    this.target = target;
    this.seed = seed;
    this.ground = ground;
    this.radius = radius;
    this.tuning = tuning;
    this.star = star;
    // A custom star's collapse chance is in percent; otherwise only O-class falls may collapse.
    collapse =
        hole >= 0
            ? caster.method_59922().method_43057() * 100f < hole
            : radius >= HyperionBlocks.O_CLASS_RADIUS
                && caster.method_59922().method_43057() < HyperionCommand.collapse();
    // The strike is built first, then receives its class and the hole-only mode, so these calls
    // must come after construction.
    strike = new HyperionStrike(level, target, ground, radius, tuning);
    // A star from the caster's catalog sets the crater's class and the custom
    // fields sent to clients.
    HyperionStars.Star found = HyperionStars.starOf(caster, star);
    // With no catalog star found, the custom fields stay empty or -1, and the payload carries them
    // that way.
    if (found != null) {
      strike.clazz(found.clazz());
      customName = found.custom() ? found.name() : "";
      customClazz = found.clazz();
      customNebula = found.nebula();
      customHole = found.hole();
    } else {
      customName = "";
      customClazz = -1;
      customNebula = -1;
      customHole = -1;
    }
    if (collapse) {
      strike.holeOnly();
    }

    // A collapse clears out an area half again as wide.
    if (collapse) {
      // For example, radius 400 clears out as if it were 600. release later uses the same 1.5
      // factor when it settles the caster.
      float widened = this.radius * 1.5f;
      carried =
          StarBridge.clearOut(
              level,
              caster,
              this.target,
              HyperionStrike.reach(widened),
              HyperionStrike.refuge(widened));
      StarBridge.ward(caster);
    } else {
      carried =
          StarBridge.clearOut(
              level,
              caster,
              this.target,
              HyperionStrike.reach(radius),
              HyperionStrike.refuge(radius));
      StarBridge.ward(caster);
    }
  }

  /** Broadcasts the fall to everyone close enough to see it. */
  static void start(HyperionSpell spell) {
    // The fall is listed before the broadcast. The radius goes out in hundredths, so 56.0 is sent
    // as 5600.
    ACTIVE.add(spell);
    HyperionFxPayload payload =
        new HyperionFxPayload(
            StarBridge.skillIndex(),
            spell.target,
            spell.seed,
            spell.ground,
            Math.round(spell.radius * 100f),
            spell.tuning.power(),
            spell.tuning.speed(),
            spell.collapse,
            spell.star,
            spell.customName,
            spell.customClazz,
            spell.customNebula,
            spell.customHole);
    for (class_3222 player : spell.level.method_18456()) {
      // Squared distances are compared, so the limit is 512² = 262144 and no square root is
      // needed. The caster is always sent the fall, however far away they are.
      if (!player.method_5667().equals(spell.casterId) && player.method_5707(spell.target) > FX_RANGE * FX_RANGE) {
        continue;
      }
      if (RimuNet.canSend(player, HyperionFxPayload.PACKET)) {
        RimuNet.send(player, payload);
      }
    }
  }

  /**
   * A linear scan of the falls in progress, matched by caster UUID.
   */
  static boolean running(UUID caster) {
    for (HyperionSpell spell : ACTIVE) {
      if (spell.casterId.equals(caster)) {
        return true;
      }
    }
    return false;
  }

  static void tickAll() {
    // Iterating a copy lets finished falls be removed during the loop without a concurrent
    // modification error. A fall added during this loop waits until the next tick.
    for (HyperionSpell spell : List.copyOf(ACTIVE)) {
      boolean done;
      try {
        done = spell.tick();
      } catch (RuntimeException failure) {
        HyperionMod.LOG.error("SS-22 Hyperion strike failed and was stopped", failure);
        done = true;
      }
      if (done) {
        ACTIVE.remove(spell);
        try {
          spell.release();
          if (spell.strike != null) {
            spell.strike.end();
          }
        } catch (RuntimeException failure) {
          HyperionMod.LOG.error("SS-22 Hyperion strike failed while ending", failure);
        }
      }
    }
  }

  /** Drops everything without clearing the world, as when a level unloads. */
  static void clear() {
    // Neither release nor strike.end runs here, so the caster is not settled and no strike cleanup
    // happens.
    ACTIVE.clear();
  }

  /**
   * Settles the caster back in after the fall, if the clear-out moved them and
   * they are still alive in the level.
   */
  private void release() {
    if (!carried) {
      return;
    }
    // If the caster is no longer among this level's players, nothing is settled.
    for (class_3222 player : level.method_18456()) {
      if (!player.method_5667().equals(casterId)) {
        continue;
      }
      if (player.method_5805()) {
        // Uses the same width as the clear-out in the constructor.
        double reach = collapse ? radius * 1.5 : radius;
        StarBridge.settle(player, target, reach);
      }
      return;
    }
  }

  /** Advances the fall once, returning {@code true} when it should be ended. */
  private boolean tick() {
    // A collapsing fall keeps the caster reference from cast time and does not look it up again.
    if (collapse) {
      // With speed 2, the first call has clock 0 and runs age 0; the next has clock 2 and runs
      // ages 1 and 2. With speed 0.5, a strike tick runs only on every second call.
      int steps = (int) Math.floor(clock);
      while (age <= steps && !finished()) {
        strike.tick(age, caster);
        age++;
      }
      clock += tuning.speed();
      return finished();
    }
    // Reset each tick, so strike.tick gets null while the caster is not in the level.
    caster = null;
    for (class_3222 player : level.method_18456()) {
      if (!player.method_5667().equals(casterId)) {
        continue;
      }
      caster = player;
      break;
    }
    int steps = (int) Math.floor(clock);
    while (age <= steps && !finished()) {
      strike.tick(age, caster);
      age++;
    }
    clock += tuning.speed();
    return finished();
  }

  private boolean finished() {
    if (collapse) {
      // A collapse ends at a fixed tick and ignores strike.done.
      return age > HyperionTiming.IMPACT_TICK + HyperionTiming.HOLE_TAIL_TICK;
    }
    // HARD_CAP ends a fall even if the strike never reports that it is done.
    return strike.done(age) || age > HARD_CAP;
  }
}
