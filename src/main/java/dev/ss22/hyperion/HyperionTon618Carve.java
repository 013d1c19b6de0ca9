/*
 * Carves the black hole a collapsing fall leaves: a round pit of the given radius, far deeper than
 * a crater, floored and walled with the crater's scorched blocks. Only one carve runs at a time.
 * start takes a carve when idle (declining changes nothing), tick carves a budget of blocks from
 * the centre outward ring by ring, and stop finishes what is left at once and frees the carver.
 */
package dev.ss22.hyperion;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

/**
 * The dedicated hole carver.
 */
public final class HyperionTon618Carve {
  /** Blocks carved per tick; each column counts at least one. */
  static final int BUDGET = 4096;

  /** Pit depth as a share of its radius; a crater goes 0.42 of its radius deep. */
  static final double DEPTH = 1.0;

  /** Width of the lined wall ring outside the pit, in blocks. */
  private static final double WALL = 1.5;

  /** Block-update flag: tell clients, skip neighbour updates. */
  private static final int FLAGS = 2;

  /** The level being carved; null while the carver is free. */
  private static class_3218 level;

  private static class_243 target;
  private static float radius;
  private static int centreX;
  private static int centreZ;

  /** Y of the pit floor. */
  private static int floor;

  /** Last ring of columns to visit. */
  private static int rings;

  /** The next column: ring (square distance from the centre) and index along the ring. */
  private static int ring;
  private static int step;

  private static boolean complete;

  private HyperionTon618Carve() {}

  /** Whether the carver can take a carve now. */
  public static boolean available() {
    return level == null;
  }

  /**
   * Takes the carve of a hole of {@code radius} at {@code target} when free and says whether it did;
   * when busy it declines without changing anything.
   */
  public static boolean start(class_3218 into, class_243 at, float size) {
    if (level != null) {
      return false;
    }
    level = into;
    target = at;
    radius = size;
    centreX = (int) Math.floor(at.field_1352);
    centreZ = (int) Math.floor(at.field_1350);
    int ground = StarBridge.surface(into, at.field_1352, at.field_1350, (int) Math.floor(at.field_1351));
    floor = Math.max(into.method_31607() + 1, ground - (int) Math.ceil(size * DEPTH));
    rings = (int) Math.ceil(size + WALL) + 1;
    ring = 0;
    step = 0;
    complete = false;
    return true;
  }

  /** Carves the next budget of blocks; does nothing once the hole is done or when idle. */
  public static void tick() {
    if (level != null && !complete) {
      carve(BUDGET);
    }
  }

  /** Finishes the hole at once and frees the carver. */
  public static void stop() {
    if (level == null) {
      return;
    }
    if (!complete) {
      carve(Integer.MAX_VALUE);
    }
    level = null;
    target = null;
  }

  /** Carves columns until about {@code budget} blocks were changed or the hole is done. */
  private static void carve(int budget) {
    int spent = 0;
    while (spent < budget && !complete) {
      int dx;
      int dz;
      if (ring == 0) {
        dx = 0;
        dz = 0;
      } else {
        int side = step / (2 * ring);
        int along = step % (2 * ring);
        dx = side == 0 ? -ring + along : side == 1 ? ring : side == 2 ? ring - along : -ring;
        dz = side == 0 ? -ring : side == 1 ? -ring + along : side == 2 ? ring : ring - along;
      }
      spent += 1 + column(centreX + dx, centreZ + dz);
      step++;
      if (step >= (ring == 0 ? 1 : 8 * ring)) {
        ring++;
        step = 0;
        complete = ring > rings;
      }
    }
    if (complete) {
      HyperionMod.LOG.info("SS-22 hole carve complete, radius {} floor {}", Math.round(radius), floor);
    }
  }

  /** Carves or lines one column and returns how many blocks it changed. */
  private static int column(int x, int z) {
    double d = Math.hypot(x + 0.5 - target.field_1352, z + 0.5 - target.field_1350);
    if (d >= radius + WALL) {
      return 0;
    }
    int top = level.method_8624(class_2902.class_2903.field_13203, x, z) - 1;
    int changed = 0;
    if (d < radius) {
      // Inside the pit: clear down to the floor, then scorch the floor.
      for (int y = top; y > floor; y--) {
        class_2338 pos = new class_2338(x, y, z);
        if (!level.method_8320(pos).method_26215()) {
          level.method_8652(pos, AIR, FLAGS);
          changed++;
        }
      }
      class_2338 pos = new class_2338(x, floor, z);
      if (level.method_8320(pos).method_26227().method_15769()) {
        level.method_8652(pos, scorched(x, floor, z, d / radius), FLAGS);
        changed++;
      }
      return changed;
    }
    // The wall ring: line its solid face from the floor up with the rim's blocks.
    for (int y = floor; y <= top; y++) {
      class_2338 pos = new class_2338(x, y, z);
      class_2680 state = level.method_8320(pos);
      if (!state.method_26215() && state.method_26227().method_15769()) {
        level.method_8652(pos, scorched(x, y, z, d / radius), FLAGS);
        changed++;
      }
    }
    return changed;
  }

  /** The crater's scorched blocks by normalised distance from the centre, dithered per cell. */
  private static class_2680 scorched(int x, int y, int z, double t) {
    double v = HyperionStrike.hash(x * 7 + y * 13, z * 11 - y * 5);
    if (t < 0.15) return GLOWSTONE;
    if (t < 0.55) return v < 0.75 ? MAGMA : GLOWSTONE;
    if (t < 0.85) return v < 0.55 ? NETHERRACK : BLACKSTONE;
    return v < 0.35 ? MAGMA : BLACKSTONE;
  }

  private static final class_2680 AIR = class_2246.field_10124.method_9564();
  private static final class_2680 GLOWSTONE = class_2246.field_10171.method_9564();
  private static final class_2680 MAGMA = class_2246.field_10092.method_9564();
  private static final class_2680 BLACKSTONE = class_2246.field_23869.method_9564();
  private static final class_2680 NETHERRACK = class_2246.field_10515.method_9564();
}
