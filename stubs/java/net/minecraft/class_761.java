/*
 * Stand-in for Minecraft's WorldRenderer (intermediary class_761): the world pass in the order the
 * project's hooks expect, with the injection points they use: TAIL of the world pass and of the
 * sky, HEAD (cancellable) of the clouds. It works
 * out and applies the fog colour, renders the sky (a vanilla sky pass when the dimension's sky is
 * normal), then the clouds (a vanilla cloud pass with the world's cloud colour).
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import host.Injection;

import java.util.Locale;

import org.joml.Matrix4f;

/** Renders the world. */
public class class_761 {
  private final class_310 client;

  class_761(class_310 client) {
    this.client = client;
  }

  /** Renders the world with the view (rotation) and projection matrices. */
  public void method_22710(class_9779 tickCounter, boolean renderBlockOutline, class_4184 camera, class_757 gameRenderer,
      Matrix4f view, Matrix4f projection) {
    float tickDelta = tickCounter.method_60637(false);
    class_758.method_3210(camera, tickDelta, client.field_1687, client.field_1690.method_38521(), 0.0f);
    class_758.method_3212();
    method_3257(view, projection, tickDelta, camera, false, () -> { });
    class_243 pos = camera.method_19326();
    method_3259(new class_4587(), view, projection, tickDelta, pos.field_1352, pos.field_1351, pos.field_1350);
    Injection.at(class_761.class, this, "method_22710", "TAIL", tickCounter, renderBlockOutline, camera, gameRenderer,
        view, projection);
  }

  /** Renders the sky: the vanilla pass when the camera is in air or water and the sky is normal. */
  public void method_3257(Matrix4f matrices, Matrix4f projection, float tickDelta, class_4184 camera, boolean thickFog,
      Runnable fogCallback) {
    fogCallback.run();
    class_5636 submersion = camera.method_19334();
    if (!thickFog && submersion != class_5636.field_27887 && submersion != class_5636.field_27885
        && client.field_1687.method_28103().method_29992() == class_5294.class_5401.field_25640) {
      RenderSystem.pass("sky");
    }
    Injection.at(class_761.class, this, "method_3257", "TAIL", matrices, projection, tickDelta, camera, thickFog,
        fogCallback);
  }

  /** Renders the clouds at the dimension's cloud height, in the world's cloud colour. */
  public void method_3259(class_4587 matrices, Matrix4f view, Matrix4f projection, float tickDelta, double cameraX,
      double cameraY, double cameraZ) {
    if (Injection.at(class_761.class, this, "method_3259", "HEAD", matrices, view, projection, tickDelta, cameraX,
        cameraY, cameraZ)) {
      return;
    }
    if (!Float.isNaN(client.field_1687.method_28103().method_28108())) {
      class_243 color = client.field_1687.method_23785(tickDelta);
      RenderSystem.WORLD.add(String.format(Locale.ROOT, "cloud colour %.3f %.3f %.3f", color.field_1352,
          color.field_1351, color.field_1350));
      RenderSystem.pass("clouds");
    }
  }
}
