/*
 * Stand-in for rimulib's terrain carving: a flatten carve lowers every column within reach of a
 * centre to the floor its caller gives, clearing the blocks above and laying the caller's floor
 * block, nearest columns first and within a per-tick block budget; paint sets blocks in a batch.
 */
package cyou.rimuru.rimulib.terrain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

/** One carve over the world's blocks, run on the server thread. */
public final class Carving {
  /** Block update flags: notify neighbours and listeners. */
  private static final int FLAGS = 3;

  /** The floor Y of a column. */
  @FunctionalInterface
  public interface FloorY {
    int at(int x, int z);
  }

  /** The block laid on a column's floor cell, or null to leave that cell as it is. */
  @FunctionalInterface
  public interface Surface {
    class_2680 at(int x, int y, int z, class_2680 floor);
  }

  private final class_3218 level;
  private final class_243 centre;
  private final double reach;
  private final FloorY floorY;
  private final Surface surfaceAt;
  private final Runnable onDone;
  private int perTick = Integer.MAX_VALUE;
  private String name = "carve";
  /** Columns as {x, z}, nearest first; listed on first use. */
  private List<int[]> columns;
  private int next;
  private long budgetTick = Long.MIN_VALUE;
  private int spent;
  private boolean announced;

  private Carving(class_3218 level, class_243 centre, double reach, FloorY floorY, Surface surfaceAt, Runnable onDone) {
    this.level = level;
    this.centre = centre;
    this.reach = reach;
    this.floorY = floorY;
    this.surfaceAt = surfaceAt;
    this.onDone = onDone;
  }

  /** A carve lowering every column within reach of the centre to floorY; onDone (may be null) runs once when done. */
  public static Carving flatten(class_3218 level, class_243 centre, double reach, FloorY floorY, Surface surfaceAt,
      Runnable onDone) {
    return new Carving(level, centre, reach, floorY, surfaceAt, onDone);
  }

  /** Sets the blocks changed per world tick by {@link #tick}; a started column is always finished. */
  public Carving perTick(int blocks) {
    perTick = blocks;
    return this;
  }

  /** Names the carve. */
  public Carving named(String label) {
    name = label;
    return this;
  }

  /** Returns the carve with no work done; columns are listed and carved only by tick and finish. */
  public Carving lazy() {
    return this;
  }

  /** Carves the nearest columns not yet done within the front radius, up to this tick's budget. */
  public void tick(double frontRadius) {
    long now = level.method_8510();
    if (now != budgetTick) {
      budgetTick = now;
      spent = 0;
    }
    double front = Math.min(frontRadius, reach);
    List<int[]> all = columns();
    while (next < all.size() && spent < perTick && distance(all.get(next)) <= front) {
      spent += carve(all.get(next++));
    }
    checkDone();
  }

  /** Carves every remaining column at once; does nothing once the carve is done. */
  public void finish() {
    List<int[]> all = columns();
    while (next < all.size()) {
      carve(all.get(next++));
    }
    checkDone();
  }

  /** True once every column within reach is carved. */
  public boolean done() {
    return columns != null && next >= columns.size();
  }

  /** Sets every block of the map in one batch. */
  public static void paint(class_3218 level, Map<class_2338, class_2680> blocks) {
    for (Map.Entry<class_2338, class_2680> e : blocks.entrySet()) {
      level.method_8652(e.getKey(), e.getValue(), FLAGS);
    }
  }

  @Override
  public String toString() {
    return name + " (" + (columns == null ? 0 : next) + " columns carved)";
  }

  private void checkDone() {
    if (done() && !announced) {
      announced = true;
      if (onDone != null) {
        onDone.run();
      }
    }
  }

  private List<int[]> columns() {
    if (columns == null) {
      columns = new ArrayList<>();
      int r = (int) Math.ceil(reach) + 1;
      int cx = (int) Math.floor(centre.field_1352);
      int cz = (int) Math.floor(centre.field_1350);
      for (int x = cx - r; x <= cx + r; x++) {
        for (int z = cz - r; z <= cz + r; z++) {
          int[] column = {x, z};
          if (distance(column) <= reach) {
            columns.add(column);
          }
        }
      }
      columns.sort(Comparator.comparingDouble(this::distance));
    }
    return columns;
  }

  private double distance(int[] column) {
    return Math.hypot(column[0] + 0.5 - centre.field_1352, column[1] + 0.5 - centre.field_1350);
  }

  /** Clears the column above its floor and lays the floor block; returns the blocks changed. */
  private int carve(int[] column) {
    int x = column[0];
    int z = column[1];
    int floor = floorY.at(x, z);
    int top = level.method_8624(class_2902.class_2903.field_13203, x, z);
    int changed = 0;
    class_2680 air = class_2246.field_10124.method_9564();
    for (int y = top - 1; y > floor; y--) {
      class_2338 pos = new class_2338(x, y, z);
      if (!level.method_8320(pos).method_26215()) {
        level.method_8652(pos, air, FLAGS);
        changed++;
      }
    }
    class_2338 pos = new class_2338(x, floor, z);
    class_2680 here = level.method_8320(pos);
    // An air floor cell is left alone, so the rim grows no extra layer.
    if (!here.method_26215()) {
      class_2680 surface = surfaceAt.at(x, floor, z, here);
      if (surface != null) {
        level.method_8652(pos, surface, FLAGS);
        changed++;
      }
    }
    return changed;
  }
}
