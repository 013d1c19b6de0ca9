/*
 * Stand-in for Minecraft's Framebuffer (intermediary class_276). It holds no pixels: it keeps its
 * size and GL name, by which the draws that went into it while it was bound are recorded.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

/** An offscreen or window render target. */
public abstract class class_276 {
  /** textureWidth. */
  public int field_1482;
  /** textureHeight. */
  public int field_1481;
  private int colorAttachment = -1;

  /** Sizes the target and (re)creates its attachments, then clears it. */
  public void method_1234(int width, int height, boolean getError) {
    RenderSystem.assertOnRenderThread();
    field_1482 = width;
    field_1481 = height;
    colorAttachment = RenderSystem.genId();
    method_58226(9728);
    method_1230(getError);
  }

  /** Clears to the clear colour; the target is left unbound, as the game leaves it. */
  public void method_1230(boolean getError) {
    RenderSystem.assertOnRenderThread();
    method_1235(true);
    method_1240();
  }

  /** Binds the target for drawing, and sets the viewport to it when asked. */
  public void method_1235(boolean setViewport) {
    RenderSystem.bindTarget(this);
    if (setViewport) {
      RenderSystem.viewport(0, 0, field_1482, field_1481);
    }
  }

  /** Unbinds the target. */
  public void method_1240() {
    RenderSystem.bindTarget(null);
  }

  /** Sets the clear colour; nothing here reads it. */
  public void method_1236(float red, float green, float blue, float alpha) {
  }

  /** Releases the attachments. */
  public void method_1238() {
    RenderSystem.assertOnRenderThread();
    colorAttachment = -1;
  }

  /** The colour attachment's texture name, -1 once deleted. */
  public int method_30277() {
    return colorAttachment;
  }

  /** Sets the texture filter; nothing here reads it. */
  public void method_58226(int filter) {
    RenderSystem.assertOnRenderThread();
  }

  /** "main" for the client's window target, else "target N WxH" by colour attachment. */
  @Override
  public String toString() {
    return class_310.isMain(this) ? "main" : "target " + colorAttachment + " " + field_1482 + "x" + field_1481;
  }
}
