/*
 * Stand-in for Blaze3D's GlStateManager: only the blend factor enums, with the factors the project
 * and the render layers name.
 */
package com.mojang.blaze3d.platform;

/** Outer holder of the blend factor enums. */
public final class GlStateManager {
  private GlStateManager() {
  }

  /** Source blend factors (SrcFactor). */
  public enum class_4535 { ZERO, ONE, SRC_ALPHA }

  /** Destination blend factors (DstFactor). */
  public enum class_4534 { ONE, ONE_MINUS_SRC_ALPHA }
}
