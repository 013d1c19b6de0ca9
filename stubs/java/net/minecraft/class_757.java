/*
 * Stand-in for Minecraft's GameRenderer (intermediary class_757). method_3192 renders a frame in
 * the order the project's hooks expect: HEAD; when there is a world and a player, the world pass
 * (the camera at the focused entity's eye, a fresh matrix stack through the hurt-tilt point
 * method_3186, whose turn is recorded as a world value, the view and a 70-degree projection, the
 * lightmap's sky brightness, then the world renderer); the POST point with the camera; the HUD and
 * any open screen.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import host.Injection;

import java.util.Locale;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Renders frames. */
public class class_757 {
  /** The game's position_color program. */
  static final class_5944 POSITION_COLOR = new class_5944("position_color");
  /** The game's rendertype_eyes program. */
  static final class_5944 EYES = new class_5944("rendertype_eyes");

  private final class_310 client;
  private final class_4184 camera = new class_4184();
  private float viewDistance;

  class_757(class_310 client) {
    this.client = client;
    this.viewDistance = client.field_1690.method_38521() * 16;
  }

  /** The position_color program (getPositionColorProgram). */
  public static class_5944 method_34540() {
    return POSITION_COLOR;
  }

  /** The camera. */
  public class_4184 method_19418() {
    return camera;
  }

  /** The far plane: four times the view distance in blocks. */
  public float method_32796() {
    return viewDistance * 4.0f;
  }

  /** Renders a frame; tick false skips the world and the HUD, as in the game. */
  public void method_3192(class_9779 tickCounter, boolean tick) {
    if (Injection.at(class_757.class, this, "method_3192", "HEAD", tickCounter, tick)) {
      return;
    }
    float tickDelta = tickCounter.method_60637(false);
    boolean world = tick && client.field_1687 != null;
    if (world && client.field_1724 != null) {
      method_3188(tickCounter);
      client.method_1522().method_1235(true);
    }
    Injection.at(class_757.class, this, "method_3192", "POST", camera, tickDelta);
    class_332 context = new class_332();
    if (world) {
      client.field_1705.method_1753(context, tickCounter);
    }
    if (client.field_1755 != null) {
      client.field_1755.method_25394(context, 0, 0, tickDelta);
    }
  }

  /** The world pass (renderWorld). */
  private void method_3188(class_9779 tickCounter) {
    float tickDelta = tickCounter.method_60637(true);
    viewDistance = client.field_1690.method_38521() * 16;
    RenderSystem.WORLD.add(String.format(Locale.ROOT, "sky brightness %.3f", client.field_1687.method_23783(1.0f)));
    camera.follow(client.method_1560(), tickDelta);
    class_4587 matrices = new class_4587();
    method_3186(matrices, tickDelta);
    Vector3f turn = matrices.method_23760().method_23761().getNormalizedRotation(new Quaternionf())
        .getEulerAnglesYXZ(new Vector3f());
    if (turn.lengthSquared() > 0f) {
      RenderSystem.WORLD.add(String.format(Locale.ROOT, "view turned %.3f yaw, %.3f pitch",
          Math.toDegrees(turn.y), Math.toDegrees(turn.x)));
    }
    Matrix4f view = new Matrix4f(matrices.method_23760().method_23761())
        .rotate(camera.method_23767().conjugate(new Quaternionf()));
    class_1041 window = client.method_22683();
    Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0),
        (float) window.method_4489() / window.method_4506(), 0.05f, method_32796());
    RenderSystem.setProjectionMatrix(projection, class_8251.field_43360);
    client.field_1769.method_22710(tickCounter, false, camera, this, view, projection);
  }

  /** The hurt tilt (tiltViewWhenHurt): an injection point only, as the player's hurt time is not kept. */
  private void method_3186(class_4587 matrices, float tickDelta) {
    Injection.at(class_757.class, this, "method_3186", "HEAD", matrices, tickDelta);
  }
}
