/*
 * Stand-in for Minecraft's SimpleFramebuffer (intermediary class_6367): a framebuffer made at a
 * fixed size.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

/** A framebuffer of the given size. */
public class class_6367 extends class_276 {
  public class_6367(int width, int height, boolean useDepth, boolean getError) {
    RenderSystem.assertOnRenderThread();
    method_1234(width, height, getError);
  }
}
