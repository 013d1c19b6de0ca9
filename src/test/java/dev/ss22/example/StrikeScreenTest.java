/*
 * The strike's screen on the client: the impact frames the post renderer gets, no shake 9 radii
 * away, and a stage that throws switched off with one error line while the strike goes on. The
 * client watches from 506 blocks (9 radii of a power-1 fall) while Bob casts.
 */
package dev.ss22.example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.rimulib.client.render.PostFxRenderer;
import cyou.rimuru.rimulib.client.render.ScreenFx;

import dev.ss22.hyperion.client.HyperionFrames;
import dev.ss22.hyperion.client.HyperionFx;
import dev.ss22.hyperion.client.HyperionGuard;
import dev.ss22.hyperion.client.sky.HyperionSkyProgram;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_5944;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test has Bob cast at its own z, so every strike falls on untouched ground while Far, the
 * client's player, watches from 506 blocks.
 */
class StrikeScreenTest {

  @BeforeAll
  static void players() {
    Hosted.run("player Far 506.5 64 0.5 client", "player Bob 100.5 64 0.5 remote", "time 6000");
  }

  @BeforeEach
  void settle() {
    // Leftover strikes are run out first, so the last entry of HyperionFx.ACTIVE is always the
    // strike this test casts.
    StrikeSkyTest.finish();
  }

  /** Bob casts at fresh ground at z, 100 blocks from him and 506 from the client's player. */
  static HyperionFx cast(int z) {
    // Both players move before the look and the cast: Far at x 506.5 sits 506 blocks from the
    // target at x 0.5, and Bob at x 100.5 sits 100 blocks from it.
    Hosted.host().entity("Far").method_5814(506.5, 64, z + 0.5);
    Hosted.host().entity("Bob").method_5814(100.5, 64, z + 0.5);
    Hosted.run("look Bob at 0.5 64 " + (z + 0.5), "cast Bob 1 1");
    return HyperionFx.ACTIVE.get(HyperionFx.ACTIVE.size() - 1);
  }

  @Test
  void impactFramesFollowTheStrikesModesWithAFreezeThenTheHeatPass() {
    HyperionFx fx = cast(-200);
    int[] modes = HyperionFrames.of(fx);
    // Asking twice for the same strike must give the same modes, so the frame order is fixed per
    // strike.
    assertArrayEquals(modes, HyperionFrames.of(fx));
    assertEquals(8, modes.length);
    assertEquals(3, modes[0]);
    // For the eight frames from tick 636: each mode is in 0..3 and differs from the previous
    // frame's, freeze holds for frames 0 to 2 only, and post passes appear from frame 1 on.
    for (int n = 0; n < 8; n++) {
      assertTrue(modes[n] >= 0 && modes[n] <= 3 && (n == 0 || modes[n] != modes[n - 1]));
      StrikeSkyTest.frameAt(fx, 636 + n);
      PostFxRenderer.Shown shown = PostFxRenderer.SHOWN.get(0);
      ScreenFx screen = shown.fx();
      assertEquals(modes[n], screen.impactMode);
      assertTrue(screen.impact > 0.5f && screen.flash > 0f);
      assertEquals(n < 3, screen.freeze > 0f);
      assertEquals(n > 0, !shown.passes().isEmpty());
    }
  }

  @Test
  void noShakeNineRadiiAway() {
    HyperionFx fx = cast(0);
    // The checks cover the shiver before impact at 620, the impact at 636 and the blast at 660.
    for (int t : new int[] {620, 636, 660}) {
      String out = StrikeSkyTest.frameAt(fx, t);
      assertFalse(out.contains("view turned"), out);
    }
  }

  @Test
  void aStageThatThrowsIsSwitchedOffOnceAndTheStrikeGoesOn() throws Exception {
    HyperionFx fx = cast(200);
    // A first frame is drawn with the mod's own sky shader before it is replaced.
    StrikeSkyTest.frameAt(fx, 100);
    // A resource pack's sky shader whose SkyA holds three floats: setting four overflows it.
    HyperionSkyProgram.setShader(new class_5944(id -> {
      Optional<class_3298> own = class_310.method_1551().method_1478()
          .method_14486(class_2960.method_60655("shooting_star_ss22", id.method_12832()));
      if (!id.method_12832().endsWith(".json")) {
        return own;
      }
      String json = read(own.get());
      String broken = json.replace("\"SkyA\", \"type\": \"float\", \"count\": 4, \"values\": [ 0.0, 0.0, 0.0, 0.0 ]",
          "\"SkyA\", \"type\": \"float\", \"count\": 3, \"values\": [ 0.0, 0.0, 0.0 ]");
      // This proves the replacement matched; otherwise the shader would be intact and the test
      // would prove nothing.
      assertNotEquals(json, broken);
      return Optional.of(new class_3298("pack", () -> new ByteArrayInputStream(broken.getBytes(StandardCharsets.UTF_8))));
    }, "hyperion_sky", class_290.field_1592));
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    PrintStream err = System.err;
    System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
    String out;
    String own;
    try {
      out = StrikeSkyTest.frameAt(fx, 110);
      // The log is read right after frame 110, so own holds only what the throwing frame printed.
      own = log.toString(StandardCharsets.UTF_8);
      out += StrikeSkyTest.frameAt(fx, 130) + StrikeSkyTest.frameAt(fx, 637);
      // A second failure of the same stage, reported directly, must not log again.
      HyperionGuard.fail("dome", "the ember dome", new IllegalStateException("again"));
    } finally {
      System.setErr(err);
    }
    String lines = log.toString(StandardCharsets.UTF_8);
    // The frame that threw logged the one line; neither later frames nor a later failure add one.
    assertEquals(1, own.split("switched off", -1).length - 1, own);
    assertTrue(own.contains("switched off the ember dome") && HyperionGuard.broken("dome"), own);
    assertEquals(own, lines);
    // No later frame draws with the switched-off sky shader, yet the strike still reaches impact
    // and the heat pass at 637.
    assertFalse(out.contains("[hyperion_sky]"), out);
    assertTrue(out.contains("impact=1.0") && out.contains("shooting_star_ss22:heat"), out);
  }

  private static String read(class_3298 resource) {
    // IOException is rethrown unchecked so read can be called inside the resource lambda above.
    try (InputStream in = resource.method_14482()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
