/*
 * Stand-in for Minecraft's InGameHud (intermediary class_329): the HUD pass, with a TAIL injection
 * point; the vanilla HUD itself is not drawn.
 */
package net.minecraft;

import host.Injection;

/** The in-game HUD. */
public class class_329 {
  /** Renders the HUD. */
  public void method_1753(class_332 context, class_9779 tickCounter) {
    Injection.at(class_329.class, this, "method_1753", "TAIL", context, tickCounter);
  }
}
