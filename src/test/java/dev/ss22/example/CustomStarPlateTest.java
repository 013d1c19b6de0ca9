/*
 * Custom stars from the example host: stars added and edited on the Remote's menu plate go to the
 * server, come back normalised into the client's catalog, and one aimed into the night sky is
 * locked and called down with its own radius, collapse chance and name.
 */
package dev.ss22.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ss22.hyperion.CustomStar;
import dev.ss22.hyperion.HyperionStars;
import dev.ss22.hyperion.client.HyperionFx;

import java.util.List;

import net.minecraft.class_3222;
import org.junit.jupiter.api.Test;

class CustomStarPlateTest {
  @Test
  void starsMadeOnThePlateArePickedAndCalledDown() {
    String plate = Hosted.run("player Ada 60.5 64 0.5 op remote client", "time 18000", "menu",
        "click 3", "click 14", "type 4 Vega Prime", "type 5 A", "type 7 120", "type 9 100",
        "type 15 Vega Prime of Lyra 2", "click 23", "look Ada 30 -60", "click 11", "widgets");
    assertTrue(plate.contains("packet shooting_star_ss22:custom_star_sync"), plate);
    assertTrue(plate.contains("label 1. Vega Prime · A · on · placed"), plate);
    assertTrue(plate.contains("label 2. Vega Prime of Ly · G · off · not placed"), plate);
    List<CustomStar> kept = HyperionStars.own(((class_3222) Hosted.host().entity("Ada")).method_5667());
    assertEquals(2, kept.size());
    assertEquals(120f, kept.get(0).radius());
    // The client's catalog: the six base stars and Vega Prime; the switched-off star is left out.
    assertEquals(7, HyperionStars.ALL.size());
    assertEquals("Vega Prime", HyperionStars.ALL.get(6).name());

    String lock = Hosted.run("close", "cast Ada 1 1");
    assertTrue(lock.contains("sound shooting_star_ss22:hyperion_pick"), lock);
    assertFalse(lock.contains("strike_fx"), lock);
    String fire = Hosted.run("look Ada at 0.5 64 0.5", "cast Ada 1 1");
    assertTrue(fire.contains("packet shooting_star_ss22:strike_fx"), fire);
    HyperionFx fx = HyperionFx.ACTIVE.get(HyperionFx.ACTIVE.size() - 1);
    assertEquals(120f, fx.radius());
    assertTrue(fx.collapse());
    assertEquals("Vega Prime", fx.name());
    assertEquals(3, fx.clazz());

    // Removing both stars sends an empty sheet, which clears them on both sides.
    Hosted.run("menu", "click 13", "click 13");
    assertEquals(List.of(), HyperionStars.own(((class_3222) Hosted.host().entity("Ada")).method_5667()));
    assertEquals(6, HyperionStars.ALL.size());
  }
}
