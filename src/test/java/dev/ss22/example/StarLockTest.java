/*
 * Picking a star, locking it and calling it down, from the example host: the Remote's cast reaches
 * the server's pick and lock, the client mirrors the lock and draws the sky stars, and the lock
 * lapses or is dropped with the client's marker.
 */
package dev.ss22.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ss22.hyperion.client.HyperionFx;
import dev.ss22.hyperion.client.HyperionStarsClient;

import net.minecraft.class_2338;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StarLockTest {
  @Test
  @Order(1)
  void lookAtSiriusCastToLockItThenCastToCallItDown() {
    String lock = Hosted.run("player Ada 60.5 64 0.5 op remote client", "time 18000", "look Ada star 2", "cast Ada 1 1");
    assertTrue(lock.contains("sound shooting_star_ss22:hyperion_pick"), lock);
    assertFalse(lock.contains("shooting_star_ss22:strike_fx"), lock);
    assertEquals(2, HyperionStarsClient.locked());
    assertTrue(Hosted.run("frame").contains("shooting_star_ss22_glare"));

    String fire = Hosted.run("cast Ada 1 1");
    assertTrue(fire.contains("shooting_star_ss22:strike_fx"), fire);
    assertEquals(-1, HyperionStarsClient.locked());
    assertEquals(280f, HyperionFx.ACTIVE.get(HyperionFx.ACTIVE.size() - 1).radius());
    // The fall lands 260 blocks along the look, at (-127, 75); the A core fills the crater's heart.
    Hosted.run("tick 750");
    assertEquals("Block{shooting_star_ss22:stellar_core_a}",
        Hosted.host().world().method_8320(new class_2338(-127, -20, 75)).toString());
  }

  @Test
  @Order(2)
  void lockLapsesAfterFourHundredTicksAndRainDropsItFromTheClient() {
    Hosted.run("look Ada star 2", "cast Ada 1 1", "tick 400");
    assertEquals(2, HyperionStarsClient.locked());
    assertTrue(Hosted.run("tick 1").contains("shooting_star_ss22:star_lock"));
    assertEquals(-1, HyperionStarsClient.locked());

    Hosted.run("look Ada star 2", "cast Ada 1 1");
    assertEquals(2, HyperionStarsClient.locked());
    // Rain ends the window; the next cast fires an ordinary fall sized by power and clears the marker.
    String rain = Hosted.run("rain on", "cast Ada 0.5 1");
    assertTrue(rain.contains("shooting_star_ss22:strike_fx"), rain);
    assertEquals(28f, HyperionFx.ACTIVE.get(HyperionFx.ACTIVE.size() - 1).radius());
    assertEquals(-1, HyperionStarsClient.locked());
  }
}
