/*
 * Stand-in for Minecraft's GameOptions (intermediary class_315): the view distance the project reads.
 */
package net.minecraft;

/** The client's options. */
public class class_315 {
  /** The view distance option, in chunks (12 by default, as in the game). */
  public int viewDistance = 12;

  /** The view distance in chunks (no server caps it in the stand-in). */
  public int method_38521() {
    return viewDistance;
  }
}
