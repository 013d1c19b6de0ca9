/*
 * Stand-in for Minecraft's AbstractTexture (intermediary class_1044): a texture's GL name, handed
 * out on first use.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;

/** A texture the texture manager holds. */
public abstract class class_1044 {
  /** glId, -1 until first asked for. */
  protected int field_5204 = -1;

  /** Sets the filter flags; nothing here reads them. */
  public void method_4527(boolean bilinear, boolean mipmap) {
    RenderSystem.assertOnRenderThread();
  }

  /** The GL name, made on first call. */
  public int method_4624() {
    RenderSystem.assertOnRenderThread();
    if (field_5204 == -1) {
      field_5204 = RenderSystem.genId();
    }
    return field_5204;
  }

  /** Loads the texture's contents. */
  public abstract void method_4625(class_3300 manager) throws IOException;

  /** Releases the GL name. */
  public void method_4528() {
    field_5204 = -1;
  }
}
