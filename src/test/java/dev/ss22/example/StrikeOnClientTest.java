/*
 * The strike on the client, from the example: a power-1 cast by another player, seen by the client's
 * player 60 blocks from the target with frames rendered along it, then a strike cut short by a
 * disconnect.
 */
package dev.ss22.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
}
