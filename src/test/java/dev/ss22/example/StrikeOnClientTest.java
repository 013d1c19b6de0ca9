/*
 * The strike on the client, from the example: a power-1 cast by another player, seen by the client's
 * player 60 blocks from the target with frames rendered along it, a strike cut short by a
 * disconnect, then a collapsing strike's packet whose hole is drawn only while the strike holds it.
 */
package dev.ss22.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.rimulib.net.RimuNet;

import dev.ss22.hyperion.client.HyperionFx;
import dev.ss22.hyperion.net.HyperionFxPayload;

import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StrikeOnClientTest {
  private static final String GLOW = "shooting_star_ss22_glow ";
  private static final String GLARE = "shooting_star_ss22_glare ";
  /** Any of the strike's own layers in a frame's summary. */
  private static final String OURS = "shooting_star_ss22_";
  /** The black hole's layer. */
  private static final String VOID = "shooting_star_ss22_void";

  @Test
  @Order(1)
  void aStrikePlaysThroughItsFramesAndLeaves() {
    String cast = Hosted.run("player Cas 150.5 64 0.5 op remote", "player Ada 0.5 64 60.5 client",
        "look Cas at 0.5 64 0.5", "time 6000", "cast Cas 1 1");
    assertTrue(cast.contains("strike_fx to class_3222['Ada'"), cast);
    String marker = Hosted.run("tick 10", "frame");
    assertTrue(marker.contains(GLOW) && !marker.contains(GLARE), marker);
    String fall = Hosted.run("tick 590", "frame");
    assertTrue(fall.contains(GLOW) && fall.contains(GLARE), fall);
    String impact = Hosted.run("tick 40", "frame");
    assertTrue(impact.contains("impact=1.0") && !impact.contains(OURS), impact);
    String blast = Hosted.run("tick 60", "frame");
    assertTrue(blast.contains(GLOW) && blast.contains(GLARE), blast);
    String last = Hosted.run("tick 536", "frame");
    assertTrue(last.contains(GLOW), last);
    String gone = Hosted.run("tick 1", "frame");
    assertFalse(gone.contains(OURS), gone);

    String all = marker + fall + impact + blast + last;
    int at = -1;
    for (String cue : new String[] {"mark", "hum", "riser", "wind", "boom", "burst", "crack", "sizzle", "dusk", "after"}) {
      int next = all.indexOf("sound shooting_star_ss22:hyperion_" + cue + " at 0 64 1 (client)");
      assertTrue(next > at, cue + " out of place in\n" + all);
      at = next;
    }
  }

  @Test
  @Order(2)
  void disconnectingMidStrikeClearsIt() {
    assertTrue(Hosted.run("cast Cas 1 1", "tick 10", "frame").contains(GLOW));
    String after = Hosted.run("disconnect", "player Bea 0.5 64 60.5 client", "tick 1", "frame");
    assertFalse(after.contains(OURS), after);
  }

  @Test
  @Order(3)
  void aCollapsingStrikesHoleIsDrawnOnlyWhileItHoldsIt() {
    Hosted.run("disconnect", "player Hol 0.5 64 900.5 client", "look Hol at 0.5 64 0.5");
    RimuNet.send((class_3222) Hosted.host().entity("Hol"), new HyperionFxPayload(0, new class_243(0.5, 64, 0.5), 42L,
        63, 44800, 8f, 1f, true, -1, "", 4, -1, -1));
    Hosted.run("tick 1");
    HyperionFx fx = HyperionFx.ACTIVE.get(HyperionFx.ACTIVE.size() - 1);
    String hole = StrikeSkyTest.frameAt(fx, 1000);
    assertTrue(hole.contains(VOID), hole);
    String gone = Hosted.run("tick 337", "frame");
    assertFalse(gone.contains(VOID), gone);
  }
}
