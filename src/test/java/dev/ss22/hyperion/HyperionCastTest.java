/*
 * Casting Hyperion: one cast through the example host as the program joins it, then the rules the
 * cast rests on (power to radius and class, the crater floor, the impact's area, one fall per
 * caster) on the same host's world, away from that cast's crater.
 */
package dev.ss22.hyperion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.rimulib.net.RimuNet;

import dev.ss22.example.Hosted;
import dev.ss22.hyperion.client.HyperionFx;
import dev.ss22.hyperion.net.HyperionFxPayload;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

class HyperionCastTest {
  /**
   * Every test in this class shares this one hosted world, so each works at its own coordinates
   * (the origin, z 160, z -160, z -60) to keep one cast's crater out of another test's checks.
   */
  private static final class_3218 WORLD = Hosted.host().world();

  /**
   * Looks up an entity by the name an earlier Hosted.run line gave it and casts it, so that line
   * has to have created a player.
   */
  private static class_3222 player(String name) {
    return (class_3222) Hosted.host().entity(name);
  }

  /**
   * The mob is placed at y 64 and added to WORLD before it is returned, so a strike can find it in
   * the world.
   */
  private static class_1309 mob(String name, double x, double z) {
    class_1309 mob = new class_1309(WORLD, name, 1000f);
    mob.method_5814(x, 64, z);
    WORLD.method_8649(mob);
    return mob;
  }

  /** The top block of a column. */
  private static class_2338 top(int x, int z) {
    // The height query reports the position one above the column's top block, so subtracting 1
    // lands on the block that block() then reads.
    return new class_2338(x, WORLD.method_8624(class_2902.class_2903.field_13203, x, z) - 1, z);
  }

  private static class_2248 block(class_2338 pos) {
    return WORLD.method_8320(pos).method_26204();
  }

  @Test
  void castFallsOnTheAimStrikesAndLeavesTheCore() {
    // The second cast comes 10 ticks after the first, while Ada's fall is still running. Far
    // stands 600 blocks out so the test can show that only the caster is sent the fall.
    Hosted.run("player Ada 60.5 64 0.5 op remote client", "player Far 600.5 64 0.5",
        "mob Near 30.5 64 0.5 500", "mob Heart 20.5 64 0.5 500", "look Ada at 0.5 64 0.5",
        "cast Ada 1 1", "tick 10", "cast Ada 1 1");
    class_3222 ada = player("Ada");
    List<String> lines = ada.messages().stream().map(line -> line.text().getString()).toList();
    // The first cast sends TIPS.length note lines. The refused second cast adds one more line,
    // which is why the refusal sits at index 5.
    assertEquals(HyperionText.TIPS.length + 1, lines.size(), lines.toString());
    assertTrue(lines.get(0).startsWith("SS-22 · Hyperion: cast it with the Stellar Remote"), lines.get(0));
    assertEquals("SS-22 · Hyperion is already falling", lines.get(5));
    assertTrue(ada.messages().get(5).overlay());

    // Only the caster is sent the fall; the client plays it from the server's target, radius and seed.
    List<RimuNet.Sent> falls = RimuNet.SENT.stream()
        .filter(sent -> sent.id().equals(HyperionFxPayload.PACKET.id())).toList();
    // Far is also online, yet exactly one fall packet is sent, and it goes to Ada.
    assertEquals(1, falls.size());
    assertSame(ada, falls.get(0).player());
    HyperionFx fx = HyperionFx.ACTIVE.get(0);
    UUID id = ada.method_5667();
    // The seed is the first long drawn from a random source seeded with the XOR of the two halves
    // of Ada's UUID. The client side keeps Long.hashCode of it, so the seed fits in an int.
    long seed = class_5819.method_43049(id.getMostSignificantBits() ^ id.getLeastSignificantBits()).method_43055();
    assertEquals(Long.hashCode(seed), fx.seed());
    // Power 1 gives radius 56, the same value checked by radius(1f) in the next test.
    assertEquals(56f, fx.radius());
    assertTrue(fx.target().method_1022(new class_243(0.5, 64, 0.5)) < 0.3, fx.target().toString());

    // 637 ticks after the first cast the impact has struck. With radius 56, the struck heart
    // reaches 25.2 (0.45 of the radius, as 7.2 is for radius 16). Heart, 20 blocks from the aim,
    // dies. Near, 30 blocks out, is only hurt and set alight, and the hurt is credited to Ada.
    Hosted.run("tick 627");
    class_1309 near = (class_1309) Hosted.host().entity("Near");
    class_1309 heart = (class_1309) Hosted.host().entity("Heart");
    assertEquals(75f, near.hurts().get(0).amount());
    assertSame(ada, near.hurts().get(0).source().method_5529());
    assertTrue(near.method_5809());
    assertFalse(heart.method_5805());

    // After 164 more ticks the crater is finished. Radius 56 is class 2, so CORES[2] tops column
    // 0, column 40 has been dug below ground level 63, and Ada's fall is over.
    Hosted.run("tick 164");
    assertSame(HyperionBlocks.CORES[2], block(top(0, 0)));
    assertTrue(top(40, 0).method_10264() < 63);
    assertFalse(HyperionSpell.running(id));
    // A later fall tells no notes again.
    Hosted.run("cast Ada 0.2 1");
    assertTrue(HyperionSpell.running(id));
    assertEquals(lines.size(), ada.messages().size());
  }

  @Test
  void powerSizesTheFallAndPicksItsClass() {
    // 0.2 gives 11.2, raised to 16; 12 gives 672, capped to 560.
    assertEquals(16f, HyperionCasting.radius(0.2f));
    assertEquals(56f, HyperionCasting.radius(1f));
    assertEquals(560f, HyperionCasting.radius(12f));
    // A radius on a threshold moves up a class.
    double[] radii = {31.9, 32, 55.9, 56, 189.9, 190, 399.9, 400};
    int[] classes = {0, 1, 1, 2, 2, 3, 3, 4};
    for (int i = 0; i < radii.length; i++) {
      assertEquals(classes[i], HyperionBlocks.classOf(radii[i]), "radius " + radii[i]);
    }
    // Radius 16 is below the first threshold of 32, so it is class 0, whose core block is
    // registered under the path stellar_core_m.
    assertEquals("stellar_core_m", class_7923.field_41175.method_10221(HyperionBlocks.core(16)).method_12832());
  }

  @Test
  void craterIsABasinOfHotRockWithTheCoreAtItsHeart() {
    // Tick 0 runs first. The loop then jumps straight to IMPACT_TICK and runs until done, with
    // null in place of a caster.
    HyperionStrike strike = new HyperionStrike(WORLD, new class_243(0.5, 64, 160.5), 63, 40f, new CastTuning(0.7f, 1f));
    strike.tick(0, null);
    for (int age = HyperionTiming.IMPACT_TICK; !strike.done(age); age++) {
      strike.tick(age, null);
    }
    // Radius 40 lies between 32 and 56, so the core is class 1.
    assertSame(HyperionBlocks.CORES[1], block(top(0, 160)));
    Set<class_2248> heart = Set.of(class_2246.field_10171, class_2246.field_10092);
    Set<class_2248> middle = Set.of(class_2246.field_10515, class_2246.field_23869);
    Set<class_2248> rim = Set.of(class_2246.field_10092, class_2246.field_23869);
    // Column x stands x blocks from the centre: a parabola 16.8 deep inside radius 40, dithered by
    // up to 0.75 and cut to whole blocks; the ground past it, out to the carve's reach of 58.8.
    for (int x = 6; x <= 64; x++) {
      int y = top(x, 160).method_10264();
      double t = x / 40.0;
      double shape = x < 40 ? 16.8 * (1 - t * t) : 0;
      // For example, at column 20 t is 0.5 and shape is 16.8 × 0.75 = 12.6, so y must lie between
      // 49.65 and 52.15, that is, 50 to 52.
      assertTrue(y >= 63 - shape - 0.75 && y <= 63 - shape + 1.75, "column " + x + " at " + y);
      Set<class_2248> allowed = x <= 19 ? heart : x >= 25 && x <= 31 ? middle : x >= 37 && x <= 58 ? rim
          : x >= 60 ? Set.of(class_2246.field_10219) : null;
      if (allowed != null) {
        assertTrue(allowed.contains(block(top(x, 160))), "column " + x + ": " + block(top(x, 160)));
      }
    }
  }

  @Test
  void impactStrikesTheHeartAndHurtsTheRestButNotCasterOrSpectators() {
    // Cy, the caster, stands 10 blocks from the centre and Spec stands 8 blocks from it. Both are
    // inside the 20-block hurt box, so only their roles keep them from harm.
    Hosted.run("player Cy 0.5 64 -150.5", "player Spec 8.5 64 -160.5");
    class_3222 caster = player("Cy");
    player("Spec").setSpectator(true);
    // The distances from the centre are 7 (inside the 7.2 struck zone), 7.5 (just outside it),
    // 19.5 (inside the box) and 21 (outside it).
    class_1309 heart = mob("Inner", 7.5, -160.5);
    class_1309 edge = mob("Edge", 8, -160.5);
    class_1309 rim = mob("Rim", 20, -160.5);
    class_1309 out = mob("Out", 21.5, -160.5);
    // Radius 16: struck within 7.2, hurt within the box 20 out; power 10 would deal 480, capped at 400.
    HyperionStrike strike = new HyperionStrike(WORLD, new class_243(0.5, 64, -160.5), 63, 16f, new CastTuning(10f, 1f));
    // The strike is ticked only at IMPACT_TICK, with no earlier ticks, and is given the caster so
    // the kill can be credited to Cy.
    strike.tick(HyperionTiming.IMPACT_TICK, caster);
    assertFalse(heart.method_5805());
    assertSame(caster, heart.hurts().get(0).source().method_5529());
    for (class_1309 hurt : List.of(edge, rim)) {
      assertEquals(400f, hurt.hurts().get(0).amount());
      assertTrue(hurt.method_5809());
    }
    assertTrue(out.hurts().isEmpty());
    assertTrue(caster.hurts().isEmpty());
    assertTrue(player("Spec").hurts().isEmpty());
  }

  @Test
  void eachCasterHasOneFallAtATimeUntilTheServerStops() {
    Hosted.run("player Bea 100.5 64 -60.5", "player Dee 130.5 64 -60.5",
        "look Bea at 100.5 64 -90.5", "look Dee at 130.5 64 -90.5");
    class_3222 bea = player("Bea");
    class_3222 dee = player("Dee");
    CastTuning tuning = new CastTuning(0.2f, 1f);
    // Both casts succeed at the same time, because the one-fall limit is per caster, not for the
    // whole server. Power 0.2 keeps each fall at the 16 minimum.
    assertTrue(HyperionCasting.cast(bea, tuning));
    assertTrue(HyperionCasting.cast(dee, tuning));
    // The stopping event is invoked with a null server and ends every running fall, which frees
    // Bea to cast again.
    ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(null);
    assertFalse(HyperionSpell.running(bea.method_5667()));
    assertFalse(HyperionSpell.running(dee.method_5667()));
    assertTrue(HyperionCasting.cast(bea, tuning));
    // Clears the fall Bea just started, so no fall is left running in the shared world after this
    // test.
    HyperionSpell.clear();
  }
}
