/*
 * Stand-in for Minecraft's BufferRenderer (intermediary class_286): draws a mesh with the global
 * program, recorded as a direct draw by RenderSystem.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

/** Draws built meshes. */
public class class_286 {
  /** Draws the mesh with the program RenderSystem holds. */
  public static void method_43433(class_9801 mesh) {
    RenderSystem.draw(null, mesh);
  }
}
