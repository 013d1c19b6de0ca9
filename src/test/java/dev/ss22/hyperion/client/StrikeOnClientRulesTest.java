/*
 * The rules the strike on the client rests on: the glow batch's quad geometry, pulling in and colour,
 * and the strike's clock, cues and end.
 */
package dev.ss22.hyperion.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ss22.hyperion.client.render.HyperionGlowBatch;
import dev.ss22.hyperion.net.HyperionFxPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_638;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class StrikeOnClientRulesTest {
  private static final class_243 CAM = new class_243(10, 70, 5);
  private static final class_638 WORLD = new class_638(new MinecraftServer().method_30002());
  /** Each written vertex: x, y, z, u, v, r, g, b, a. */
  private final List<float[]> out = new ArrayList<>();

  /** A batch whose camera looks along -z, right along +x. */
  private HyperionGlowBatch batch(double extent) {
    return new HyperionGlowBatch((x, y, z, u, v, r, g, b, a) -> out.add(new float[] {x, y, z, u, v, r, g, b, a}),
        CAM, new Vector3f(-1, 0, 0), new Vector3f(0, 1, 0), extent);
  }

  private void assertVertex(int i, double x, double y, double z) {
    float[] v = out.get(i);
    assertEquals(x, v[0], 1e-4);
    assertEquals(y, v[1], 1e-4);
    assertEquals(z, v[2], 1e-4);
  }

  @Test
  void quadsAreCameraRelativeWithTheirCellAndColour() {
    HyperionGlowBatch glow = batch(1000);
    glow.billboard(CAM.method_1031(0, 0, -20), 2, 13, 2, 0xFF8000, 1.7f, Math.PI / 2);
    // Turned a quarter: the first corner (local 0, 0) lies right and below.
    assertVertex(0, 2, -2, -20);
    assertVertex(2, -2, 2, -20);
    float[] v = out.get(0);
    assertEquals(13, (int) Math.floor(v[3]));
    assertEquals(2, (int) Math.floor(v[4]));
    assertEquals(1f, v[5]);
    assertEquals(128 / 255f, v[6], 1e-6);
    assertEquals(0f, v[7]);
    assertEquals(1f, v[8]);
    // Too faint, or no alpha at all: nothing is written.
    glow.billboard(CAM, 1, 0, 0, 0xFFFFFF, 0.003f, 0);
    glow.rect(CAM, 1, 1, 0, 0, 0xFFFFFF, Float.NaN);
    assertEquals(4, out.size());
    // A ribbon runs from a to b bent by bend at its middle, w0 wide at a and w1 at b, facing the camera.
    glow.ribbon(CAM.method_1031(0, 0, -20), CAM.method_1031(10, 0, -20), new class_243(0, 0, 3), 1, 2, 2, 3, 0, 0xFFFFFF, 1f);
    assertVertex(4, 0, 1, -20);
    assertVertex(7, 0, -1, -20);
    float[] lo = out.get(5);
    float[] hi = out.get(6);
    assertEquals(5, (lo[0] + hi[0]) / 2, 1e-4);
    assertEquals(0, (lo[1] + hi[1]) / 2, 1e-4);
    assertEquals(-17, lo[2], 1e-4);
    assertVertex(9, 10, 2, -20);
    // Off the view axis a direction into the screen points toward its centre.
    assertEquals(Math.PI, glow.screenAngle(CAM.method_1031(5, 0, -20), new class_243(0, 0, -1)), 1e-9);
  }

  @Test
  void geometryBeyondExtentIsPulledInAlongTheViewRay() {
    HyperionGlowBatch glow = batch(100);
    // Anchored at 400 blocks: each corner comes in on its own view ray, so it looks the same on screen.
    glow.billboard(CAM.method_1031(0, 0, -400), 40, 0, 0, 0xFFFFFF, 1f, 0);
    double k = 100 / Math.sqrt(40 * 40 * 2 + 400 * 400);
    assertVertex(0, -40 * k, -40 * k, -400 * k);
    assertVertex(2, 40 * k, 40 * k, -400 * k);
    // Anchored within extent but wider: each corner beyond extent comes in to it on its own ray.
    glow.flat(CAM.method_1031(0, -10, -50), new class_243(1, 0, 0), 200, 200, 7, 0, 0xFFFFFF, 1f);
    for (float[] v : out.subList(4, 8)) {
      assertEquals(100, Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]), 1e-3);
    }
    float[] first = out.get(4);
    assertEquals(-200 / Math.sqrt(200 * 200 + 10 * 10 + 250 * 250) * 100, first[0], 1e-3);
    // Anchored beyond extent, the whole primitive is scaled toward the camera, its near end too.
    glow.bar(CAM.method_1031(0, 0, -50), CAM.method_1031(0, 0, -350), 2, 3, 0, 0xFFFFFF, 1f);
    assertVertex(8, -1, 0, -25);
  }

  private static HyperionFx strike(float speed, boolean collapse, int clazz, int nebula) {
    return new HyperionFx(new HyperionFxPayload(0, new class_243(0.5, 64, 0.5), 42L, 64, 44800, 8f, speed, collapse,
        -1, "", clazz, nebula, -1));
  }

  @Test
  void theClockRunsAtTheStrikesSpeedPlaysEachCueOnceAndEnds() {
    HyperionFx.clear();
    HyperionFx fx = strike(0.75f, false, -56, 9);
    assertEquals(-1, fx.clazz());
    assertEquals(4, fx.nebula());
    HyperionFx.ACTIVE.add(fx);
    int before = WORLD.sounds().size();
    for (int i = 0; i < 1648; i++) {
      fx.tick(WORLD);
    }
    assertEquals(1236f, fx.p());
    assertEquals(1236.375f, fx.clock(0.5f));
    assertTrue(HyperionFx.ACTIVE.contains(fx) && !fx.finished());
    fx.tick(WORLD);
    assertTrue(fx.finished() && HyperionFx.ACTIVE.isEmpty());
    List<String> cues = WORLD.sounds().subList(before, WORLD.sounds().size()).stream()
        .map(s -> s.id().method_12832().substring("hyperion_".length())).toList();
    assertEquals(List.of("mark", "hum", "riser", "wind", "boom", "burst", "crack", "sizzle", "dusk", "after"), cues);

    HyperionFx hole = strike(1f, true, 2, -1);
    HyperionFx.ACTIVE.add(hole);
    for (int i = 0; i < 1336; i++) {
      hole.tick(WORLD);
    }
    assertTrue(HyperionFx.ACTIVE.contains(hole));
    hole.tick(WORLD);
    assertTrue(HyperionFx.ACTIVE.isEmpty());
  }
}
