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
   * [render] Works out the fog colour as the overworld's: the plains fog colour (0xC0D8FF) dimmed
   * as the sun goes down, blue a little less. The view distance and boss-bar darkness are not used.
   */
  public static void method_3210(class_4184 camera, float tickDelta, class_638 world, int viewDistance, float skyDarkness) {
    float angle = world.method_8597().method_28528(world.method_8532());
    float sun = (float) class_3532.method_15350(Math.cos(angle * Math.PI * 2.0) * 2.0 + 0.5, 0.0, 1.0);
    field_4034 = 0.753F * (sun * 0.94F + 0.06F);
    field_4033 = 0.847F * (sun * 0.94F + 0.06F);
    field_4032 = sun * 0.91F + 0.09F;
  }

  /** [applyFogColor] Hands the fog colour to the shaders, with a TAIL injection point. */
  public static void method_3212() {
    RenderSystem.setShaderFogColor(field_4034, field_4033, field_4032);
    Injection.at(class_758.class, null, "method_3212", "TAIL");
  }
}
