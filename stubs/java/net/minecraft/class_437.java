/*
 * Stand-in for Minecraft's Screen (intermediary class_437): a titled screen that the client opens
 * with method_1507, sized to the GUI and drawn after the HUD each frame.
 */
package net.minecraft;

/** A screen over the game. */
public abstract class class_437 {
  /** The title. */
  protected final class_2561 field_22785;
  /** The client, set when the screen opens. */
  protected class_310 field_22787;
  /** The GUI size, set when the screen opens. */
  public int field_22789;
  public int field_22790;

  protected class_437(class_2561 title) {
    this.field_22785 = title;
  }

  /** The title. */
  public class_2561 method_25440() {
    return field_22785;
  }

  /** Opens the screen at a size: stores the client and size, then runs init. */
  public final void method_25423(class_310 client, int width, int height) {
    this.field_22787 = client;
    this.field_22789 = width;
    this.field_22790 = height;
    method_25426();
  }

  /** Builds the screen's widgets. */
  protected void method_25426() {
  }

  /** Draws the screen. */
  public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
  }

  /** Closes the screen. */
  public void method_25419() {
    field_22787.method_1507(null);
  }

  /** Runs when the screen is replaced or closed. */
  public void method_25432() {
  }
}
