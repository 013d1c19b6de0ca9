/*
 * The custom star sheet on its own: a row normalised to what the wire and the visuals need, the
 * sheet's wire round trip and caps, the catalog texts in the base stars' forms, and the server
 * keeping a player's stars (distinct ids, at most eight, an empty sheet clearing them).
 */
package dev.ss22.hyperion.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ss22.hyperion.CustomStar;
import dev.ss22.hyperion.HyperionStars;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import org.junit.jupiter.api.Test;

class CustomStarSheetTest {
  private static List<CustomStar> wire(List<CustomStar> sheet) {
    class_2540 buf = new class_2540(Unpooled.buffer());
    CustomStarPayload.writeSheet(buf, sheet);
    List<CustomStar> back = CustomStarPayload.readSheet(buf);
    assertEquals(0, buf.readableBytes());
    return back;
  }

  @Test
  void normalisedRowsCrossTheWireAndTheReaderClampsWhatWasNot() {
    CustomStar vega = new CustomStar().id("vega").name("Vega Prime of Lyra 2").clazz(9).suns(Float.NaN)
        .radius(2.347f).nebula(-3).hole(150).distance(25).on(false).aim(new class_243(0, 3, 4)).normalise();
    assertEquals("Vega Prime of Ly", vega.name());
    assertEquals(4, vega.clazz());
    assertEquals(0, vega.nebula());
    assertEquals(100, vega.hole());
    assertEquals(1f, vega.suns());
    // The fall uses the radius as is: only a radius that is not finite falls back to 56.
    CustomStar wide = new CustomStar().id("wide").radius(1000f).clazz(7).nebula(6);
    CustomStar lost = new CustomStar().id("lost").radius(Float.NaN).aim(new class_243(0, 0, 0)).normalise();
    assertEquals(56f, lost.radius());

    List<CustomStar> back = wire(List.of(vega, wide, lost));
    assertEquals(3, back.size());
    CustomStar v = back.get(0);
    assertEquals("vega", v.id());
    assertEquals("Vega Prime of Ly", v.name());
    assertEquals(2.35f, v.radius());
    assertEquals(100, v.hole());
    assertEquals(25.0, v.distance());
    assertFalse(v.on());
    assertTrue(v.placed());
    assertEquals(0.6, v.direction().field_1351, 1e-6);
    assertEquals(0.8, v.direction().field_1350, 1e-6);
    assertEquals(1000f, back.get(1).radius());
    assertEquals(4, back.get(1).clazz());
    assertEquals(4, back.get(1).nebula());
    assertFalse(back.get(2).placed());

    // Twenty stars write and read as sixteen; the sheet a consumer sees holds eight.
    CustomStar[] twenty = new CustomStar[20];
    Arrays.setAll(twenty, i -> new CustomStar().id("s" + i));
    List<CustomStar> sixteen = wire(List.of(twenty));
    assertEquals(16, sixteen.size());
    assertEquals(8, new CustomStarPayload(sixteen).sheet().size());
  }

  @Test
  void textsAndLooksFollowTheBaseCatalogsForms() {
    CustomStar sirius = new CustomStar().clazz(3).suns(1.71f).distance(8.6);
    assertEquals("A1V · WHITE MAIN SEQUENCE", sirius.spectrumText());
    assertEquals("8.60 light years", sirius.distanceText());
    assertEquals("1.71 Suns across", sirius.sizeText());
    assertEquals(HyperionStars.ALL.get(2).colour(), sirius.colour());
    CustomStar giant = new CustomStar().clazz(0).suns(900f).distance(1260);
    assertEquals("M5.5IA · RED SUPERGIANT", giant.spectrumText());
    assertEquals("1,260 light years", giant.distanceText());
    assertEquals("900 Suns across", giant.sizeText());
    // Brighter looks wider and glows more; the glow stays within 1, even for the Sun's magnitude.
    assertTrue(sirius.angular() > new CustomStar().clazz(0).suns(0.15f).distance(4.24).angular());
    assertTrue(CustomStar.widthOf(-26.74f) > CustomStar.widthOf(11.13f));
    assertTrue(CustomStar.glowOf(11.13f) < CustomStar.glowOf(-26.74f));
    assertTrue(giant.glow() <= 1f && Double.isFinite(CustomStar.widthOf(-26.74f)));
  }

  @Test
  void theServerKeepsEightDistinctNormalisedStarsAndAnEmptySheetClearsThem() {
    UUID ada = UUID.randomUUID();
    List<CustomStar> sent = new ArrayList<>();
    for (int i = 0; i < 11; i++) {
      sent.add(new CustomStar().id("s" + (i == 2 ? 1 : i)).name("A name of twenty ch" + i));
    }
    sent.add(3, null);
    List<CustomStar> kept = HyperionStars.own(ada, sent);
    // The null and the repeated id s1 are dropped and count toward nothing: s0, s1, s3 to s8.
    assertEquals(List.of("s0", "s1", "s3", "s4", "s5", "s6", "s7", "s8"), kept.stream().map(CustomStar::id).toList());
    assertEquals("A name of twenty", kept.get(0).name());
    assertEquals(kept, HyperionStars.own(ada));
    // Stored rows are copies: the sent ones are untouched.
    assertEquals("A name of twenty ch0", sent.get(0).name());
    assertEquals(List.of(), HyperionStars.own(UUID.randomUUID()));

    HyperionStars.own(ada, List.of());
    assertEquals(List.of(), HyperionStars.own(ada));
  }
}
