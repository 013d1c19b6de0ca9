/*
 * Stand-in for Minecraft's Tessellator (intermediary class_289): the shared allocator that
 * immediate-mode buffers are begun on.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

/** The game's one tessellator. */
public class class_289 {
  private static final class_289 INSTANCE = new class_289();
  private final class_9799 allocator = new class_9799(786432);

  /** The tessellator; render thread only. */
  public static class_289 method_1348() {
    RenderSystem.assertOnRenderThread();
    return INSTANCE;
  }

  /** Begins a buffer on the shared allocator. */
  public class_287 method_60827(class_293.class_5596 mode, class_293 format) {
    return new class_287(allocator, mode, format);
  }
}
