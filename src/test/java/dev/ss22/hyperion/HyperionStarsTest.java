/*
 * The star rules the lock rests on, on a bare server: which star a look picks in each window, how
 * long and where a lock holds, and where a star stands in the sky at a given time.
 */
package dev.ss22.hyperion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class HyperionStarsTest {
  private final MinecraftServer server = new MinecraftServer();
  private final class_3218 world = server.method_30002();
  private final class_3222 ada = server.addPlayer("Ada", 0);
  private final HyperionStars.Star sirius = HyperionStars.ALL.get(2);

  /** Turns the player to look along dir, turned by degrees about the vertical. */
  private void look(class_243 dir, double degrees) {
    double yaw = Math.toDegrees(Math.atan2(-dir.field_1352, dir.field_1350)) + degrees;
    ada.method_36456((float) yaw);
    ada.method_36457((float) -Math.toDegrees(Math.asin(dir.field_1351)));
  }

  @Test
  void pickKeepsToTheWindowTheConeAndTheHorizon() {
    world.setTimeOfDay(18000);
    class_243 night = HyperionStars.direction(2, 18000);
    look(night, 0);
    assertSame(sirius, HyperionStars.pick(ada));
    // Sirius stands 39 degrees up, so 6 degrees of yaw turn the look 4.6 degrees off it, 7 turn it 5.4.
    look(night, 6);
    assertSame(sirius, HyperionStars.pick(ada));
    look(night, 7);
    assertNull(HyperionStars.pick(ada));

    // A night star just above the ground but not above HORIZON is not picked.
    long low = 18000;
    while (HyperionStars.direction(2, low).field_1351 > HyperionStars.HORIZON) {
      low++;
    }
    assertTrue(HyperionStars.direction(2, low).field_1351 > 0);
    world.setTimeOfDay(low);
    look(HyperionStars.direction(2, low), 0);
    assertNull(HyperionStars.pick(ada));

    // By day only Sol is picked; night stars are not, and rain hides both.
    world.setTimeOfDay(6000);
    look(night, 0);
    assertNull(HyperionStars.pick(ada));
    look(new class_243(0, 1, 0), 0);
    assertSame(HyperionStars.ALL.get(HyperionStars.SOL), HyperionStars.pick(ada));
    world.setRaining(true);
    assertNull(HyperionStars.pick(ada));
    world.setRaining(false);
  }

  @Test
  void lockHoldsFourHundredTicksInItsOwnWindowUntilTaken() {
    world.setTimeOfDay(18000);
    long t = world.method_8510();
    HyperionStars.lock(ada, sirius, t);
    assertEquals("shooting_star_ss22:hyperion_pick", world.sounds().get(world.sounds().size() - 1).id().toString());
    assertTrue(HyperionStars.held(ada, sirius, t + 400));
    assertFalse(HyperionStars.held(ada, sirius, t + 401));
    assertFalse(HyperionStars.held(ada, HyperionStars.ALL.get(5), t));
    world.setTimeOfDay(6000);
    assertFalse(HyperionStars.held(ada, sirius, t));
    world.setTimeOfDay(18000);
    assertTrue(HyperionStars.held(ada, sirius, t));
    assertSame(sirius, HyperionStars.take(ada, t + 400));
    assertNull(HyperionStars.take(ada, t + 400));

    // A lock taken after rain began is used up and gives no star.
    HyperionStars.lock(ada, sirius, t);
    world.setRaining(true);
    assertFalse(HyperionStars.held(ada, sirius, t));
    assertNull(HyperionStars.take(ada, t));
    world.setRaining(false);
    assertFalse(HyperionStars.held(ada, sirius, t));
  }

  @Test
  void starsTurnWithTheTimeOfDay() {
    double dec = Math.toRadians(-16.71611);
    // At midnight (18000) Sirius is 3.25 sidereal hours (48.7 degrees) west of the meridian.
    double hourAngle = Math.toRadians((10 - 6.75248) * 15);
    assertNear(new class_243(-Math.cos(dec) * Math.sin(hourAngle), Math.cos(dec) * Math.cos(hourAngle),
        -Math.sin(dec)), HyperionStars.direction(2, 18000));
    // It crosses the meridian, due south and 73.3 degrees up, at 14752.48, and again a day later.
    class_243 south = new class_243(0, Math.cos(dec), -Math.sin(dec));
    assertNear(south, HyperionStars.direction(2, 14752.48));
    assertNear(south, HyperionStars.direction(2, 14752.48 + 24000));
    // Sol follows the sun: overhead at noon, underfoot at midnight.
    assertNear(new class_243(0, 1, 0), HyperionStars.direction(HyperionStars.SOL, 6000));
    assertNear(new class_243(0, -1, 0), HyperionStars.direction(HyperionStars.SOL, 18000));
  }

  private static void assertNear(class_243 want, class_243 got) {
    assertTrue(want.method_1020(got).method_1033() < 1e-4, () -> "want " + want + ", got " + got);
  }
}
