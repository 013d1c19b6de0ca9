/*
 * The skill key, the slot badge and the telemetry HUD, from the example host whose Remote binds the
 * skill to B: the key moves to F8 and selects there, the slot label carries the power's class, and
 * the HUD tells of the locked star and then of the time to impact.
 */
package dev.ss22.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.rimulib.client.magic.ClientSkills;
import cyou.rimuru.rimulib.client.magic.SkillKeys;

import dev.ss22.hyperion.HyperionSkill;

import org.junit.jupiter.api.Test;

class SkillKeyTest {
  @Test
  void remoteKeyMovesToF8ThenBadgeAndTelemetryFollowTheCasts() {
    Hosted.run("player Ada 60.5 64 0.5 op remote client", "tick 2");
    assertEquals("F8", SkillKeys.of(HyperionSkill.INSTANCE).method_16007().getString());
    Hosted.run("key B tap");
    assertNull(ClientSkills.selected());
    Hosted.run("key F8 tap");
    assertSame(HyperionSkill.INSTANCE, ClientSkills.selected());
    // Untuned the power is 1, radius 56: class G, its ink's code after the section sign, then a reset.
    assertEquals("SS-22 · Hyperion §e[G]§r", HyperionSkill.INSTANCE.label());

    String lock = Hosted.run("time 6000", "look Ada star 4", "cast Ada 1 1", "frame");
    assertTrue(lock.contains("hud: text 6,6 #FFFFF0C0 shadow: LOCKED · Sol"), lock);
    assertTrue(lock.contains("G2V · YELLOW DWARF") && lock.contains("1 AU") && lock.contains("1.00 Suns across"), lock);

    // At speed 2 the strike clock gains two ticks a world tick: (636 - 20) / 40 seconds are left.
    String strike = Hosted.run("cast Ada 5 2", "menu", "widgets", "close", "tick 10", "frame");
    assertTrue(strike.contains("label SS-22 · Hyperion §b[A]§r"), strike);
    assertTrue(strike.contains("shadow: IMPACT IN 15.4 s"), strike);
    assertFalse(strike.contains("LOCKED"), strike);
  }
}
