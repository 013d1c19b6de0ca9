/*
 * Joins the Stellar Remote and does the world work a cast needs. install registers the skill in
 * the Remote's set; the Remote's classes are reached only through the nested Remote class, so this
 * class loads without them and install throws NoClassDefFoundError when they are absent. The
 * server members tell a refused caster why, aim the fall at the ground, find the surface, move the
 * caster out of the blast and back, ward them, pick who the impact may hurt and deal its harm.
 */
package dev.ss22.hyperion;

import cyou.rimuru.rimulib.skill.SkillSet;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import stellar.remote.StellarRemote;

/**
 * The bridge between Hyperion, the Stellar Remote and the world.
 */
public final class StarBridge {
  /** Length of each step of the ground aim, in blocks. */
  private static final double AIM_STEP = 0.25;

  /** How long the ward lasts: the whole of the longest fall at speed 1. */
  private static final int WARD_TICKS = HyperionTiming.IMPACT_TICK + HyperionTiming.HOLE_TAIL_TICK;

  /** Distance past the settle reach at which a moved caster is put back. */
  private static final double SETTLE_MARGIN = 2;

  /** Text of the failure that kept the skill from joining the Remote; null when none. */
  public static String problem;

  private static boolean installed;

  private StarBridge() {}

  /** Whether the skill joined the Stellar Remote. */
  public static boolean installed() {
    return installed;
  }

  /** Joins the Stellar Remote; throws NoClassDefFoundError when the Remote is not present. */
  static synchronized void install() {
    if (installed) {
      return;
    }
    Remote.join();
    installed = true;
  }

  /** The skill's slot in the Remote's set, or -1 when it is in none; the same on both sides. */
  public static int skillIndex() {
    SkillSet set = SkillSet.of(HyperionSkill.INSTANCE);
    return set == null ? -1 : set.indexOf(HyperionSkill.INSTANCE);
  }

  /** Client poll, every tick: tells the local player once why the skill is off, if joining failed. */
  public static void watch() {
    if (problem != null && !Local.told) {
      Local.tell();
    }
  }

  /** Tells the player on their action bar why a cast was refused. */
  static void deny(class_3222 player, String reason) {
    player.method_7353(class_2561.method_43470(reason), true);
  }

  /**
   * The first block the player's look meets within {@code reach}, or the point {@code fallback}
   * away along the look when it meets none.
   */
  static class_243 aimGround(class_3222 player, double reach, double fallback) {
    class_1937 level = player.method_37908();
    class_243 eye = player.method_33571();
    class_243 look = player.method_5720();
    class_2338 last = null;
    for (double d = 0; d <= reach; d += AIM_STEP) {
      class_243 at = eye.method_1019(look.method_1021(d));
      class_2338 cell = new class_2338(
          (int) Math.floor(at.field_1352), (int) Math.floor(at.field_1351), (int) Math.floor(at.field_1350));
      if (cell.equals(last)) {
        continue;
      }
      last = cell;
      if (!level.method_8320(cell).method_26215()) {
        return at;
      }
    }
    return eye.method_1019(look.method_1021(fallback));
  }

  /**
   * The Y of the topmost block of the column at (x, z) that is connected to the start height:
   * from an air cell it walks down to the first block, from a block up to the last one below air.
   */
  static int surface(class_1937 level, double x, double z, int y) {
    int ix = (int) Math.floor(x);
    int iz = (int) Math.floor(z);
    int bottom = level.method_31607();
    int top = bottom + level.method_31605() - 1;
    int at = Math.max(bottom, Math.min(top, y));
    if (air(level, ix, at, iz)) {
      while (at > bottom && air(level, ix, at, iz)) {
        at--;
      }
      return at;
    }
    while (at < top && !air(level, ix, at + 1, iz)) {
      at++;
    }
    return at;
  }

  /**
   * Moves the caster out of the blast when they stand within {@code reach} of the target
   * (horizontally): to {@code refuge} away on their side, lifted {@link HyperionStrike#REFUGE_LIFT}
   * above the ground there. Says whether they were moved.
   */
  static boolean clearOut(class_3218 level, class_3222 caster, class_243 target, double reach, double refuge) {
    class_243 pos = caster.method_19538();
    double dx = pos.field_1352 - target.field_1352;
    double dz = pos.field_1350 - target.field_1350;
    double d = Math.hypot(dx, dz);
    if (d >= reach) {
      return false;
    }
    place(level, caster, target, dx, dz, d, refuge, HyperionStrike.REFUGE_LIFT);
    return true;
  }

  /** Wards the caster through the fall: slow falling from the refuge lift and fire resistance. */
  static void ward(class_3222 caster) {
    caster.method_6092(new class_1293(class_1294.field_5906, WARD_TICKS, 0));
    caster.method_6092(new class_1293(class_1294.field_5918, WARD_TICKS, 0));
  }

  /** Puts a moved caster back on the ground beside the crater, just past {@code reach}. */
  static void settle(class_3222 caster, class_243 target, double reach) {
    class_243 pos = caster.method_19538();
    double dx = pos.field_1352 - target.field_1352;
    double dz = pos.field_1350 - target.field_1350;
    place(caster.method_37908(), caster, target, dx, dz, Math.hypot(dx, dz), reach + SETTLE_MARGIN, 0);
  }

  /** Whether the impact may hurt an entity: a live one that is neither the caster nor a spectator. */
  static boolean affects(class_1297 entity, class_3222 source) {
    return entity.method_5805() && !entity.method_7325() && !entity.method_5667().equals(source.method_5667());
  }

  /** Strikes a living thing at the heart of the blast dead, credited to the caster. */
  static void strike(class_3218 level, class_1309 living, class_3222 source) {
    living.method_5643(level.method_48963().method_48802(source), Float.MAX_VALUE);
  }

  /** Deals the impact's damage to a living thing, credited to the caster. */
  static void hit(class_3218 level, class_1309 living, class_3222 source, float damage) {
    living.method_5643(level.method_48963().method_48802(source), damage);
  }

  /**
   * Teleports the caster to {@code distance} from the target along their horizontal bearing from
   * it (east when they stand on it), {@code lift} above the surface there.
   */
  private static void place(class_1937 level, class_3222 caster, class_243 target,
      double dx, double dz, double d, double distance, double lift) {
    if (d < 1.0E-4) {
      dx = 1;
      dz = 0;
      d = 1;
    }
    double x = target.field_1352 + dx / d * distance;
    double z = target.field_1350 + dz / d * distance;
    int ground = surface(level, x, z, (int) Math.floor(caster.method_23318()));
    caster.method_20620(x, ground + 1 + lift, z);
  }

  private static boolean air(class_1937 level, int x, int y, int z) {
    return level.method_8320(new class_2338(x, y, z)).method_26215();
  }

  /** The Stellar Remote's side of the join; loaded only by install. */
  private static final class Remote {
    static void join() {
      StellarRemote.add(HyperionSkill.INSTANCE, HyperionSkill.INSTANCE::cast);
    }
  }

  /** The client's side of watch; loaded only on the client, when there is a problem to tell. */
  private static final class Local {
    static boolean told;

    static void tell() {
      class_310 client = class_310.method_1551();
      if (client.field_1724 == null) {
        return;
      }
      told = true;
      client.field_1724.method_7353(
          class_2561.method_43470("SS-22 Hyperion could not join the Stellar Remote: " + problem), false);
    }
  }
}
