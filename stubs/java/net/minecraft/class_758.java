/*
 * Stand-in for Minecraft's BackgroundRenderer (intermediary class_758): only the fog colour of the
 * world pass, which the world renderer stand-in works out and hands to the shaders each frame, and
 * which the project's fog mixin tints at the tail of method_3212.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import host.Injection;

/** The frame's fog colour. */
public class class_758 {
  /** The fog colour render worked out: red, green and blue. */
  private static float field_4034;
  private static float field_4033;
  private static float field_4032;

  private class_758() {
  }

  /**
   * [render] Works out the fog colour: a pale blue (0.7, 0.8, 1) at noon, dimmed with the sun's
   * height to a tenth of it at night. The view distance and boss-bar darkness are not used.
   */
  public static void method_3210(class_4184 camera, float tickDelta, class_638 world, int viewDistance, float skyDarkness) {
    float light = 0.1f + 0.9f * world.sunHeight();
    field_4034 = 0.7f * light;
    field_4033 = 0.8f * light;
    field_4032 = light;
  }

  /** [applyFogColor] Hands the fog colour to the shaders, with a TAIL injection point. */
  public static void method_3212() {
    RenderSystem.setShaderFogColor(field_4034, field_4033, field_4032);
    Injection.at(class_758.class, null, "method_3212", "TAIL");
  }
}
