/*
 * Collapsing into a black hole: one collapsing cast through the example host as the program joins
 * it, then the hole carver's start, budget and stop on a small world of its own.
 */
package dev.ss22.hyperion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ss22.example.Hosted;
import dev.ss22.hyperion.client.HyperionFx;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HyperionCollapseTest {
  /**
   * The static temp folder stands in for the loader's config folder, which the hosted /hyperion
   * collapse command saves into.
   */
  @TempDir
  static Path config;

  @BeforeAll
  static void keepTheChanceOutOfTheProject() {
    // This must run before the tests use the host, so that the chance set by "/hyperion collapse
    // 1" below is saved in the temp folder.
    System.setProperty("fabric.configDir", config.toString());
  }

  private static class_2248 block(class_1937 level, int x, int y, int z) {
    return level.method_8320(new class_2338(x, y, z)).method_26204();
  }

  @Test
  void aCollapseClearsWiderCarvesItsHoleFromTheHoleTickPlacesNoCoreAndEndsAfter1336() {
    // With the chance at 1, power 8 gives radius 8 × 56 = 448. That is at least 400, the O-class
    // threshold, so this fall collapses.
    Hosted.run("player Ada 60.5 64 0.5 op remote client", "look Ada at 0.5 64 0.5",
        "say Ada /hyperion collapse 1", "cast Ada 8 1");
    HyperionFx fx = HyperionFx.ACTIVE.get(0);
    assertTrue(fx.collapse());
    class_3222 ada = (class_3222) Hosted.host().entity("Ada");
    class_243 target = fx.target();
    // Ada looked at a point only 60 blocks away, yet the target lies farther from her than the
    // reach of the collapse's 1.5× wider clear.
    assertTrue(Math.hypot(ada.method_23317() - target.field_1352, ada.method_23321() - target.field_1350)
        > HyperionStrike.reach(448f * 1.5f));

    // No blocks change during the first HOLE_CARVE_TICK ticks, and carving shows up on the very
    // next tick.
    assertFalse(Hosted.run("tick " + HyperionTiming.HOLE_CARVE_TICK).contains("blocks changed"));
    assertTrue(Hosted.run("tick 1").contains("blocks changed"));
    // After this run the ticks add up to IMPACT_TICK + HOLE_TAIL_TICK, and the carver is still
    // held by the fall.
    Hosted.run("tick " + (HyperionTiming.IMPACT_TICK + HyperionTiming.HOLE_TAIL_TICK - HyperionTiming.HOLE_CARVE_TICK - 1));
    assertFalse(HyperionTon618Carve.available());
    Hosted.run("tick 1");
    assertTrue(HyperionTon618Carve.available(), "the fall ran age 1336 and ended, freeing the carver");

    class_3218 world = Hosted.host().world();
    int x = (int) Math.floor(target.field_1352);
    int z = (int) Math.floor(target.field_1350);
    // The loop checks every block from the world's bottom up to y 63 under the target, because a
    // collapse places no core anywhere in the column.
    for (int y = world.method_31607(); y < 64; y++) {
      assertFalse(List.of(HyperionBlocks.CORES).contains(block(world, x, y, z)), "core at y " + y);
    }
  }

  @Test
  void theHoleCarverTakesOneHoleCarvesABudgetATickAndStopFinishesIt() {
    class_3218 level = new MinecraftServer(64, 2).method_30002();
    int before = level.changeCount();
    // The first start takes the only carver. A second start is refused while it is busy, and
    // neither start changes any block.
    assertTrue(HyperionTon618Carve.start(level, new class_243(0.5, 64, 0.5), 20f));
    assertFalse(HyperionTon618Carve.available());
    assertFalse(HyperionTon618Carve.start(level, new class_243(10.5, 64, 0.5), 5f));
    assertEquals(before, level.changeCount());

    HyperionTon618Carve.tick();
    int spent = level.changeCount() - before;
    // One tick spends about one budget of block changes: more than 90% of BUDGET and at most
    // BUDGET + 21. A block 18 out at y 50 is still stone after it.
    assertTrue(spent > HyperionTon618Carve.BUDGET * 9 / 10 && spent <= HyperionTon618Carve.BUDGET + 21, "" + spent);
    assertSame(class_2246.field_10340, block(level, -18, 50, 0));

    // stop() carves the rest of the hole at once and frees the carver.
    HyperionTon618Carve.stop();
    assertTrue(HyperionTon618Carve.available());
    // Ground 63, so the floor lies 20 below it at 43: glowstone at the heart, air above.
    assertSame(class_2246.field_10171, block(level, 0, 43, 0));
    assertSame(class_2246.field_10124, block(level, 0, 44, 0));
    assertSame(class_2246.field_10124, block(level, -18, 50, 0));
    // Column 20 at the radius holds hot rock, and column 22 just outside it is untouched stone.
    class_2248 wall = block(level, 20, 50, 0);
    assertTrue(wall == class_2246.field_10092 || wall == class_2246.field_23869, "" + wall);
    assertSame(class_2246.field_10340, block(level, 22, 50, 0));

    // Once the hole is finished, another tick and another stop change nothing.
    int done = level.changeCount();
    HyperionTon618Carve.tick();
    HyperionTon618Carve.stop();
    assertEquals(done, level.changeCount());
  }
}
