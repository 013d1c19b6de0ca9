/*
 * Stand-in for Minecraft's RenderLayer (intermediary class_1921): a named layer whose setup and
 * clear actions run around each draw, which RenderSystem records under the layer's name.
 */
package net.minecraft;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

/** A render layer: the state it sets up for its draws. */
public abstract class class_1921 {
  private final String name;
  private final Runnable startAction;
  private final Runnable endAction;

  /** As the game's constructor: name, format, mode, buffer size, crumbling, translucent, setup, clear. */
  public class_1921(String name, class_293 vertexFormat, class_293.class_5596 drawMode, int expectedBufferSize,
      boolean hasCrumbling, boolean translucent, Runnable startAction, Runnable endAction) {
    this.name = name;
    this.startAction = startAction;
    this.endAction = endAction;
  }

  /**
   * The eyes layer of a texture (getEyes): the eyes program, the texture in sampler slot 0,
   * additive blending (ONE, ONE) and no depth writes, in the entity format.
   */
  public static class_1921 method_23026(class_2960 texture) {
    return new class_1921("eyes", class_290.field_1580, class_293.class_5596.field_27382, 1536, false, true, () -> {
      RenderSystem.setShader(() -> class_757.EYES);
      RenderSystem.setShaderTexture(0, texture);
      RenderSystem.enableBlend();
      RenderSystem.blendFunc(GlStateManager.class_4535.ONE, GlStateManager.class_4534.ONE);
      RenderSystem.depthMask(false);
    }, () -> {
      RenderSystem.depthMask(true);
      RenderSystem.disableBlend();
      RenderSystem.defaultBlendFunc();
    }) {
    };
  }

  /** Sets up the layer's state. */
  public void method_23516() {
    startAction.run();
  }

  /** Clears the layer's state. */
  public void method_23518() {
    endAction.run();
  }

  /** Draws the mesh under this layer's state. */
  public void method_60895(class_9801 mesh) {
    method_23516();
    RenderSystem.draw(name, mesh);
    method_23518();
  }

  @Override
  public String toString() {
    return name;
  }
}
