/*
 * Defines the five stellar core blocks, one per fall class from M to O, and maps a hole radius to
 * the core for its class. The static initializer builds and registers every block and its item
 * while the class loads, so CORES is fully filled before classOf or core can be called. classOf
 * walks the four ascending radius thresholds to get a class index, and core uses that index into
 * CORES. bootstrap lists all five cores on the natural blocks creative page.
 */
package dev.ss22.hyperion;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * The stellar cores that anchor the hole, one per fall class.
 *
 * <p>Each core gives off light, from level 9 for the M class up to 15 for the
 * O class.
 */
public final class HyperionBlocks {
  /** Block registry names, one per class from M to O. */
  public static final String[] NAMES =
      {"stellar_core_m", "stellar_core_k", "stellar_core_g", "stellar_core_a", "stellar_core_o"};

  /** Radius thresholds between the classes, from M up to O. */
  private static final double[] CLASS_RADIUS = {32, 56, 190, 400};

  /** The O-class radius threshold, the shared "huge fall" cutoff. */
  public static final double O_CLASS_RADIUS = CLASS_RADIUS[3];

  /**
   * Indexed by class like NAMES, INK and CORES, so all four arrays must keep exactly five entries
   * in the same M-to-O order.
   */
  private static final int[] LIGHT = {9, 11, 13, 14, 15};

  private static final class_3620[] INK = {
    class_3620.field_16020,
    class_3620.field_15987,
    class_3620.field_16010,
    class_3620.field_16026,
    class_3620.field_15984
  };

  /**
   * Slot c holds the core for class index c, matching the indices classOf returns.
   */
  public static final class_2248[] CORES = new class_2248[5];

  private HyperionBlocks() {}

  static {
    // Registers one core block and its item per class.
    for (int c = 0; c < CORES.length; c++) {
      CORES[c] = register(c);
    }
  }

  /**
   * Gives the block its INK colour and the same LIGHT level for every state, because the light
   * lambda ignores the state. It then registers the block and an item for it under one shared id.
   */
  private static class_2248 register(int c) {
    class_2960 id = HyperionMod.id(NAMES[c]);
    class_2248 block =
        new class_2248(
            class_4970.class_2251.method_9637()
                .method_31710(INK[c])
                .method_9629(3f, 9f)
                .method_9626(class_2498.field_27197)
                .method_9631(state -> LIGHT[c])
                .method_29292());
    class_2378.method_10230(class_7923.field_41175, id, block);
    class_2378.method_10230(class_7923.field_41178, id, new class_1747(block, new class_1792.class_1793()));
    return block;
  }

  /** The class index (0..4) a radius falls in: 0 = M, 4 = O. */
  public static int classOf(double radius) {
    int c = 0;
    // A radius exactly on a threshold moves up a class. For radius 56: 56 ≥ 32 gives c = 1, 56 ≥
    // 56 gives c = 2, and 56 < 190 stops, so the result is 2 (G). A radius of 400 or more returns
    // 4, and anything below 32 returns 0.
    while (c < CLASS_RADIUS.length && radius >= CLASS_RADIUS[c]) {
      c++;
    }
    return c;
  }

  /** The core block the hole's nucleus becomes for a given radius. */
  public static class_2248 core(double radius) {
    // classOf stops at CLASS_RADIUS.length (4), so the index always falls within the five CORES.
    return CORES[classOf(radius)];
  }

  /** The natural blocks page the cores are listed on. */
  private static final class_5321<class_1761> NATURAL_PAGE =
      class_5321.method_29179(class_7924.field_44688, class_2960.method_60656("natural_blocks"));

  public static void bootstrap() {
    // Every call adds one more listener, so calling this twice would list each core twice.
    ItemGroupEvents.modifyEntriesEvent(NATURAL_PAGE)
        .register(entries -> {
          for (class_2248 core : CORES) {
            entries.method_45421(core);
          }
        });
  }
}
