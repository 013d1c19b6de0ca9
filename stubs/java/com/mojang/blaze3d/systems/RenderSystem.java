/*
 * Stand-in for Blaze3D's RenderSystem. Nothing reaches a GPU: it keeps the shader, the fog colour,
 * the model-view stack and the bound target, takes the rest of the render state the project sets
 * without keeping it, and records every draw call of the frame, the HUD's texts and fills and the
 * uniforms set, which the host reads through summary() and clears with resetFrame().
 */
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.class_276;
import net.minecraft.class_2960;
import net.minecraft.class_5944;
import net.minecraft.class_8251;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/** Global render state and the frame's draw record. */
public final class RenderSystem {
  /**
   * One recorded draw: the render layer's name (null for a direct draw), the program's name (null
   * when none is set), draw mode, vertex count and the target drawn into.
   */
  public record Draw(String layer, String shader, String mode, int vertices, String target) {
  }

  /** Draw calls of the current frame, in order. */
  public static final List<Draw> DRAWS = new ArrayList<>();
  /** What the HUD drew through class_332 this frame ("text ..." lines). */
  public static final List<String> HUD = new ArrayList<>();
  /** Uniforms set this frame, as "program.uniform(x,y,z,w)", in order of setting. */
  public static final List<String> UNIFORMS = new ArrayList<>();
  /** Values the world pass read this frame (sky brightness, cloud colour ...), one line each. */
  public static final List<String> WORLD = new ArrayList<>();

  private static final Matrix4fStack MODEL_VIEW_STACK = new Matrix4fStack(16);
  private static final float[] FOG_COLOR = {0.0f, 0.0f, 0.0f, 1.0f};
  private static Thread renderThread;
  private static class_5944 shader;
  private static class_276 target;
  private static int nextId = 1;

  private RenderSystem() {
  }

  /** Makes the calling thread the render thread (the client does this when it starts). */
  public static void initRenderThread() {
    renderThread = Thread.currentThread();
  }

  /** True on the render thread, or before one is set. */
  public static boolean isOnRenderThread() {
    return renderThread == null || renderThread == Thread.currentThread();
  }

  /** Throws when called off the render thread. */
  public static void assertOnRenderThread() {
    if (!isOnRenderThread()) {
      throw new IllegalStateException("wrong thread for render calls");
    }
  }

  /** The model-view stack. */
  public static Matrix4fStack getModelViewStack() {
    return MODEL_VIEW_STACK;
  }

  /** Applies the stack's current matrix; nothing here reads it. */
  public static void applyModelViewMatrix() {
  }

  /** Sets the program for direct draws; the supplier is read at once. */
  public static void setShader(Supplier<class_5944> supplier) {
    shader = supplier.get();
  }

  /** Binds a texture to a sampler slot (Sampler0, Sampler1 ...); nothing here reads it. */
  public static void setShaderTexture(int slot, class_2960 texture) {
  }

  /** Sets the fog colour the shaders get (alpha 1). */
  public static void setShaderFogColor(float red, float green, float blue) {
    FOG_COLOR[0] = red;
    FOG_COLOR[1] = green;
    FOG_COLOR[2] = blue;
    FOG_COLOR[3] = 1.0f;
  }

  /** The live fog colour array: red, green, blue, alpha. */
  public static float[] getShaderFogColor() {
    return FOG_COLOR;
  }

  // Blending, depth, culling, the projection and the viewport: taken, not kept, as no draw record
  // reads them.

  public static void enableBlend() {
  }

  public static void disableBlend() {
  }

  public static void blendFunc(GlStateManager.class_4535 source, GlStateManager.class_4534 destination) {
  }

  public static void defaultBlendFunc() {
  }

  public static void enableDepthTest() {
  }

  public static void disableDepthTest() {
  }

  public static void depthMask(boolean write) {
  }

  public static void enableCull() {
  }

  public static void disableCull() {
  }

  public static void backupProjectionMatrix() {
  }

  public static void restoreProjectionMatrix() {
  }

  public static void setProjectionMatrix(Matrix4f matrix, class_8251 vertexSorter) {
  }

  public static void viewport(int x, int y, int width, int height) {
  }

  /** Stand-in for the GL call that binds a framebuffer for drawing: later draws go into target. */
  public static void bindTarget(class_276 framebuffer) {
    target = framebuffer;
  }

  /** Hands out a fresh GL object name (textures, framebuffers). */
  public static int genId() {
    return nextId++;
  }

  /**
   * Records a draw of the mesh: under a render layer's name, or null for a direct draw with the
   * global program.
   */
  public static void draw(String layer, class_9801 mesh) {
    assertOnRenderThread();
    DRAWS.add(new Draw(layer, shader == null ? null : shader.name, String.valueOf(mesh.mode()), mesh.vertices(),
        target == null ? "none" : target.toString()));
  }

  /**
   * Records a vanilla pass the stand-in does not build vertex by vertex (the sky, the clouds), as a
   * draw of no vertices under the pass's name.
   */
  public static void pass(String name) {
    DRAWS.add(new Draw(name, null, "-", 0, target == null ? "none" : target.toString()));
  }

  /** Clears the frame's draws, HUD, uniform and world records. */
  public static void resetFrame() {
    DRAWS.clear();
    HUD.clear();
    UNIFORMS.clear();
    WORLD.clear();
  }

  /**
   * The frame in a few lines: draw calls grouped by layer, program and target with their vertex
   * counts, the uniforms set, the fog colour, the world values, then the HUD's record.
   */
  public static String summary() {
    Map<String, int[]> groups = new LinkedHashMap<>();
    int vertices = 0;
    for (Draw draw : DRAWS) {
      String key = (draw.layer() == null ? "direct" : draw.layer()) + " [" + draw.shader() + "] " + draw.mode()
          + " -> " + draw.target();
      int[] group = groups.computeIfAbsent(key, k -> new int[2]);
      group[0]++;
      group[1] += draw.vertices();
      vertices += draw.vertices();
    }
    StringBuilder out = new StringBuilder("draws: " + DRAWS.size() + " (" + vertices + " vertices)\n");
    groups.forEach((key, group) -> out.append("  ").append(key).append(": ").append(group[0]).append(" draws, ")
        .append(group[1]).append(" vertices\n"));
    if (!UNIFORMS.isEmpty()) {
      out.append("uniforms: ").append(String.join(" ", new LinkedHashSet<>(UNIFORMS))).append('\n');
    }
    out.append(String.format(Locale.ROOT, "fog: %.3f %.3f %.3f%n", FOG_COLOR[0], FOG_COLOR[1], FOG_COLOR[2]));
    for (String line : WORLD) {
      out.append("world: ").append(line).append('\n');
    }
    for (String line : HUD) {
      out.append("hud: ").append(line).append('\n');
    }
    return out.toString();
  }
}
