/*
 * Stand-in for Minecraft's Screen (intermediary class_437): a titled screen that the client opens
 * with method_1507, sized to the GUI and drawn after the HUD each frame.
 */
package net.minecraft;

/** A screen over the game. */
public abstract class class_437 {
  protected class_437(class_2561 title) {
  }

  /** Opens the screen at a size: runs init. */
  public final void method_25423(class_310 client, int width, int height) {
    method_25426();
  }

  /** Builds the screen's widgets. */
  protected void method_25426() {
  }

  /** Draws the screen. */
  public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
  }

  /** Runs when the screen is replaced or closed. */
  public void method_25432() {
  }
}
