/*
 * Stand-in for Blaze3D's GlStateManager: only the blend factor enums (the project names ONE and
 * ONE_MINUS_SRC_ALPHA; ZERO and SRC_ALPHA are there for render layers' blending).
 */
package com.mojang.blaze3d.platform;

/** Outer holder of the blend factor enums. */
public final class GlStateManager {
  private GlStateManager() {
  }

  /** Source blend factors (SrcFactor). */
  public enum class_4535 { ZERO, ONE, SRC_ALPHA, ONE_MINUS_SRC_ALPHA }

  /** Destination blend factors (DstFactor). */
  public enum class_4534 { ZERO, ONE, SRC_ALPHA, ONE_MINUS_SRC_ALPHA }
}
