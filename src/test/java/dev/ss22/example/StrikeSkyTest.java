/*
 * The strike's sky and film on the client: a power-1 strike watched from 60 blocks through the
 * example, its clouds and land light against the same frames with no strike, the look at key
 * moments of the timeline, and the film's windows.
 */
package dev.ss22.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ss22.hyperion.client.HyperionFilm;
import dev.ss22.hyperion.client.HyperionFx;
import dev.ss22.hyperion.client.sky.HyperionLook;
import dev.ss22.hyperion.client.sky.HyperionSkyProgram;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_243;
import net.minecraft.class_310;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StrikeSkyTest {
  private static final Pattern FLASH = Pattern.compile("SkyB\\([-\\d.]+,[-\\d.]+,([-\\d.]+),");
  private static final Pattern FOG = Pattern.compile("fog: ([\\d.]+) ([\\d.]+) ([\\d.]+)");
  private static final Pattern LAND = Pattern.compile("sky brightness ([\\d.]+)");
  private static final Pattern CLOUDS = Pattern.compile("cloud colour ([\\d.]+) ([\\d.]+) ([\\d.]+)");

  @BeforeAll
  static void players() {
    Hosted.run("player Ada 60.5 64 0.5 op remote client", "player Bob 0.5 64 -60.5 remote",
        "mob Cam 0.5 64 40.5 20", "time 6000");
  }

  /** Each test starts with no strike left over from the one before. */
  @BeforeEach
  void settle() {
    finish();
  }

  /** The player casts at the first target; the client's newest strike. */
  static HyperionFx cast(String who) {
    Hosted.run("look " + who + " at 0.5 64 0.5", "cast " + who + " 1 1");
    return HyperionFx.ACTIVE.get(HyperionFx.ACTIVE.size() - 1);
  }

  /** Ticks until fx's clock reads t; what a frame then prints. */
  static String frameAt(HyperionFx fx, int t) {
    at(fx, t);
    return Hosted.run("frame");
  }

  static void at(HyperionFx fx, int t) {
    Hosted.run("tick " + (t - Math.round(fx.p())));
  }

  /** Runs every strike out. */
  static void finish() {
    while (!HyperionFx.ACTIVE.isEmpty()) {
      Hosted.run("tick 100");
    }
  }

  /** What a frame prints at this time of day once no strike is left. */
  static String calm(long time) {
    finish();
    return Hosted.run("time " + time, "frame");
  }

  static long time() {
    return Hosted.host().world().method_8532();
  }

  static class_243 camera() {
    return class_310.method_1551().field_1773.method_19418().method_19326();
  }

  static double fromAda() {
    return camera().method_1022(Hosted.host().entity("Ada").method_33571());
  }

  static float number(Pattern pattern, String out, int group) {
    Matcher m = pattern.matcher(out);
    assertTrue(m.find(), out);
    return Float.parseFloat(m.group(group));
  }

  @Test
  @Order(1)
  void strikeTakesTheSkyFilmsItAndShakesTheView() {
    HyperionFx fx = cast("Ada");
    String early = frameAt(fx, 40);
    long earlyTime = time();
    assertTrue(early.contains("direct [hyperion_sky]") && early.contains("clouds ["), early);
    String high = frameAt(fx, 130);
    assertFalse(high.contains("clouds [") || high.contains("view turned"), high);
    assertTrue(number(FOG, high, 3) < 0.5f, high);
    assertTrue(camera().field_1351 > fx.target().field_1351 + 300, high);
    String cut = frameAt(fx, 436);
    assertTrue(fromAda() < 0.5, "camera back at the player");
    // The cut's blink outweighs the build: its blur stays.
    assertTrue(cut.contains("zoomBlur="), cut);
    String shiver = frameAt(fx, 620);
    assertTrue(shiver.contains("view turned") && number(FLASH, shiver, 1) < 0.1f, shiver);
    String impact = frameAt(fx, 636);
    assertTrue(number(FLASH, impact, 1) > 0.9f, impact);
    assertTrue(impact.contains("freeze=1.0") && impact.contains("impactMode=3"), impact);
    assertTrue(frameAt(fx, 637).contains("shooting_star_ss22:heat"));
    assertTrue(frameAt(fx, 660).contains("view turned"));
    String ash = frameAt(fx, 700);
    long ashTime = time();
    // Against the same frames with no strike: the clouds take the strike's night, the land darkens.
    String calmEarly = calm(earlyTime);
    assertTrue(number(CLOUDS, early, 1) < number(CLOUDS, calmEarly, 1), early + calmEarly);
    String calmAsh = calm(ashTime);
    assertTrue(number(LAND, ash, 1) < number(LAND, calmAsh, 1), ash + calmAsh);
  }

  @Test
  @Order(2)
  void lookFollowsTheTimelineAndTheDistance() {
    HyperionFx fx = cast("Ada");
    class_243 near = fx.target().method_1031(60, 2, 0);
    class_243 far = fx.target().method_1031(4000, 2, 0);
    at(fx, 40);
    HyperionLook gathering = fx.look(0f, near);
    assertTrue(gathering.visible() && gathering.cover() < 0.55f && gathering.night() > 0f);
    at(fx, 130);
    HyperionLook covered = fx.look(0f, near);
    assertTrue(covered.cover() > 0.55f && covered.starGlow() > 0f && covered.timeShift() > 0f);
    // At the cut the camera read may still be the film's last shot: a filmed strike ignores it.
    at(fx, 436);
    assertEquals(fx.look(0f, near).cover(), fx.look(0f, far).cover());
    at(fx, 620);
    HyperionLook shiver = fx.look(0f, near);
    assertTrue(shiver.halo() > 0.5f && shiver.starHeat() > 0f && shiver.flash() == 0f);
    at(fx, 636);
    HyperionLook impact = fx.look(0f, near);
    assertTrue(impact.flash() > 0.9f && impact.darkLand() < 0.1f);
    at(fx, 700);
    HyperionLook ash = fx.look(0f, near);
    assertTrue(ash.flash() < 0.01f && ash.veil() > shiver.veil() && ash.darkLand() > 0.5f && ash.starGlow() == 0f);
    at(fx, 900);
    HyperionLook halfway = fx.look(0f, fx.target().method_1031(2500, 2, 0));
    assertTrue(halfway.visible() && halfway.cover() < fx.look(0f, near).cover());
    assertFalse(fx.look(0f, far).visible());
    finish();
    assertFalse(fx.look(0f, near).visible());
  }

  @Test
  @Order(3)
  void filmHoldsTheCameraFrom54UntilTheCutAt436() {
    HyperionFx fx = cast("Ada");
    frameAt(fx, 53);
    assertTrue(HyperionFilm.playing() && !HyperionFilm.filming() && fromAda() < 0.5);
    frameAt(fx, 54);
    assertTrue(HyperionFilm.filming());
    HyperionFx second = cast("Bob");
    assertTrue(second != fx && !second.isFilmed());
    assertSame(fx, HyperionFx.top());
    frameAt(fx, 435);
    assertTrue(HyperionFilm.filming() && fromAda() > 100);
    frameAt(fx, 436);
    assertTrue(!HyperionFilm.filming() && HyperionFilm.playing() && fromAda() < 0.5);
    at(fx, 801);
    assertNull(HyperionFilm.filmed());
    finish();
    // A film that is not ours holds the view: no film and no sky.
    class_310.method_1551().method_1504(Hosted.host().entity("Cam"));
    HyperionFx watched = cast("Ada");
    frameAt(watched, 130);
    assertTrue(!watched.isFilmed() && HyperionSkyProgram.current() == null);
    class_310.method_1551().method_1504(null);
  }
}
