/*
 * Stand-in for Minecraft's Framebuffer (intermediary class_276). It holds no pixels: it keeps its
 * size, GL names, clear colour and filter, and records its clears and the draws and vertices that
 * went into it while it was bound, so baked targets can be read back by the host.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

/** An offscreen or window render target. */
public abstract class class_276 {
  /** Whether the target has a depth attachment. */
  public final boolean field_1478;
  /** textureWidth. */
  public int field_1482;
  /** textureHeight. */
  public int field_1481;
  private int colorAttachment = -1;
  private final float[] clearColor = {1.0f, 1.0f, 1.0f, 0.0f};
  /** The texture filter last set (9728 nearest, 9729 linear). */
  public int filter;
  /** Clears so far. */
  public int clears;
  /** Draws and vertices drawn into this target so far. */
  public int draws;
  public int vertices;
  /** True once deleted. */
  public boolean deleted;

  public class_276(boolean useDepth) {
    this.field_1478 = useDepth;
  }

  /** Sizes the target and (re)creates its attachments, then clears it. */
  public void method_1234(int width, int height, boolean getError) {
    RenderSystem.assertOnRenderThread();
    field_1482 = width;
    field_1481 = height;
    colorAttachment = RenderSystem.genId();
    deleted = false;
    method_58226(9728);
    method_1230(getError);
  }

  /** Clears to the clear colour; the target is left unbound, as the game leaves it. */
  public void method_1230(boolean getError) {
    RenderSystem.assertOnRenderThread();
    method_1235(true);
    clears++;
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

  public void method_1236(float red, float green, float blue, float alpha) {
    clearColor[0] = red;
    clearColor[1] = green;
    clearColor[2] = blue;
    clearColor[3] = alpha;
  }

  /** Releases the attachments. */
  public void method_1238() {
    RenderSystem.assertOnRenderThread();
    colorAttachment = -1;
    deleted = true;
  }

  /** The colour attachment's texture name, -1 once deleted. */
  public int method_30277() {
    return colorAttachment;
  }

  public void method_58226(int filter) {
    RenderSystem.assertOnRenderThread();
    this.filter = filter;
  }

  /** The clear colour (a copy). */
  public float[] clearColor() {
    return clearColor.clone();
  }

  /** "main" for the client's window target, else "target N WxH" by colour attachment. */
  @Override
  public String toString() {
    return class_310.isMain(this) ? "main" : "target " + colorAttachment + " " + field_1482 + "x" + field_1481;
  }
}
