/*
 * Stand-in for Blaze3D's RenderSystem. Nothing reaches a GPU: it keeps the render state the
 * project sets (shader, blending, depth, cull, viewport, projection and model-view, textures per
 * sampler slot, the bound target) and records every draw call of the frame with that state, the
 * HUD's texts and fills and the uniforms set, which the host reads through summary() and clears
 * with resetFrame().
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
   * when none is set), draw mode, vertex format, vertex count, the target drawn into, the textures
   * bound per sampler slot ("0=ns:path"), the blend state ("off" or "SRC/DST"), depth test and
   * write, and copies of the applied model-view and the projection.
   */
  public record Draw(String layer, String shader, String mode, String format, int vertices, String target,
      List<String> textures, String blend, boolean depthTest, boolean depthMask, Matrix4f modelView,
      Matrix4f projection) {
  }

  /** Draw calls of the current frame, in order. */
  public static final List<Draw> DRAWS = new ArrayList<>();
  /** What the HUD drew through class_332 this frame ("text ..." and "fill ..." lines). */
  public static final List<String> HUD = new ArrayList<>();
  /** Uniforms set this frame, as "program.uniform(x,y,z,w)", in order of setting. */
  public static final List<String> UNIFORMS = new ArrayList<>();
  /** Values the world pass read this frame (sky brightness, cloud colour ...), one line each. */
  public static final List<String> WORLD = new ArrayList<>();

  private static final Matrix4fStack MODEL_VIEW_STACK = new Matrix4fStack(16);
  private static final Matrix4f MODEL_VIEW = new Matrix4f();
  private static final int[] VIEWPORT = new int[4];
  private static final class_2960[] TEXTURES = new class_2960[12];
  private static final float[] FOG_COLOR = {0.0f, 0.0f, 0.0f, 1.0f};
  private static Thread renderThread;
  private static Matrix4f projection = new Matrix4f();
  private static Matrix4f savedProjection = new Matrix4f();
  private static class_8251 sorter;
  private static class_8251 savedSorter;
  private static class_5944 shader;
  private static boolean blend;
  private static boolean depthTest = true;
  private static boolean depthMask = true;
  private static boolean cull = true;
  private static String blendFunc = "SRC_ALPHA/ONE_MINUS_SRC_ALPHA";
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

  /** Throws, as the game does, when called off the render thread. */
  public static void assertOnRenderThread() {
    if (!isOnRenderThread()) {
      throw new IllegalStateException("Rendersystem called from wrong thread");
    }
  }

  /** The model-view stack; changes take effect for draws at the next applyModelViewMatrix. */
  public static Matrix4fStack getModelViewStack() {
    return MODEL_VIEW_STACK;
  }

  /** Makes the stack's current matrix the model-view the next draws use. */
  public static void applyModelViewMatrix() {
    MODEL_VIEW.set(MODEL_VIEW_STACK);
  }

  /** The applied model-view matrix. */
  public static Matrix4f getModelViewMatrix() {
    return MODEL_VIEW;
  }

  /** Sets the program for direct draws; the supplier is read at once. */
  public static void setShader(Supplier<class_5944> supplier) {
    shader = supplier.get();
  }

  /** The program set last, or null. */
  public static class_5944 getShader() {
    return shader;
  }

  /** Binds a texture to a sampler slot (Sampler0, Sampler1 ...). */
  public static void setShaderTexture(int slot, class_2960 texture) {
    TEXTURES[slot] = texture;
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

  public static void enableBlend() {
    blend = true;
  }

  public static void disableBlend() {
    blend = false;
  }

  public static void blendFunc(GlStateManager.class_4535 source, GlStateManager.class_4534 destination) {
    blendFunc = source + "/" + destination;
  }

  /** Back to SRC_ALPHA, ONE_MINUS_SRC_ALPHA. */
  public static void defaultBlendFunc() {
    blendFunc = "SRC_ALPHA/ONE_MINUS_SRC_ALPHA";
  }

  public static void enableDepthTest() {
    depthTest = true;
  }

  public static void disableDepthTest() {
    depthTest = false;
  }

  public static void depthMask(boolean write) {
    depthMask = write;
  }

  public static void enableCull() {
    cull = true;
  }

  public static void disableCull() {
    cull = false;
  }

  /** True while back faces are culled. */
  public static boolean cull() {
    return cull;
  }

  /** Keeps the projection and its sorter for restoreProjectionMatrix. */
  public static void backupProjectionMatrix() {
    savedProjection = projection;
    savedSorter = sorter;
  }

  public static void restoreProjectionMatrix() {
    projection = savedProjection;
    sorter = savedSorter;
  }

  public static void setProjectionMatrix(Matrix4f matrix, class_8251 vertexSorter) {
    projection = new Matrix4f(matrix);
    sorter = vertexSorter;
  }

  public static Matrix4f getProjectionMatrix() {
    return projection;
  }

  public static void viewport(int x, int y, int width, int height) {
    VIEWPORT[0] = x;
    VIEWPORT[1] = y;
    VIEWPORT[2] = width;
    VIEWPORT[3] = height;
  }

  /** The viewport as x, y, width, height (a copy). */
  public static int[] viewport() {
    return VIEWPORT.clone();
  }

  /** Stand-in for the GL call that binds a framebuffer for drawing: later draws go into target. */
  public static void bindTarget(class_276 framebuffer) {
    target = framebuffer;
  }

  /** The framebuffer draws currently go into. */
  public static class_276 boundTarget() {
    return target;
  }

  /** Hands out a fresh GL object name (textures, framebuffers). */
  public static int genId() {
    return nextId++;
  }

  /**
   * Records a draw of the mesh with the current state: under a render layer's name, or null for a
   * direct draw with the global program. The bound target counts the draw and its vertices.
   */
  public static void draw(String layer, class_9801 mesh) {
    assertOnRenderThread();
    if (target != null) {
      target.draws++;
      target.vertices += mesh.vertices();
    }
    List<String> textures = new ArrayList<>();
    for (int slot = 0; slot < TEXTURES.length; slot++) {
      if (TEXTURES[slot] != null) {
        textures.add(slot + "=" + TEXTURES[slot]);
      }
    }
    DRAWS.add(new Draw(layer, shader == null ? null : shader.name, String.valueOf(mesh.mode()), mesh.format().name(),
        mesh.vertices(), target == null ? "none" : target.toString(), textures, blend ? blendFunc : "off", depthTest, depthMask,
        new Matrix4f(MODEL_VIEW), new Matrix4f(projection)));
  }

  /**
   * Records a vanilla pass the stand-in does not build vertex by vertex (the sky, the clouds), as a
   * draw of no vertices under the pass's name.
   */
  public static void pass(String name) {
    DRAWS.add(new Draw(name, null, "-", "-", 0, target == null ? "none" : target.toString(), List.of(), blend ? blendFunc : "off",
        depthTest, depthMask, new Matrix4f(MODEL_VIEW), new Matrix4f(projection)));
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
