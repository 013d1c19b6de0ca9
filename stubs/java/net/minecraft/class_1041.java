/*
 * Stand-in for Minecraft's Window (intermediary class_1041): a window handle and the sizes the
 * client lays out by (the framebuffer, and the GUI at scale 2).
 */
package net.minecraft;

/** The game window. */
public class class_1041 {
  private final long handle;
  private final int width;
  private final int height;

  public class_1041(long handle, int width, int height) {
    this.handle = handle;
    this.width = width;
    this.height = height;
  }

  /** The window handle that InputUtil reads keys by. */
  public long method_4490() {
    return handle;
  }

  /** Framebuffer width. */
  public int method_4489() {
    return width;
  }

  /** Framebuffer height. */
  public int method_4506() {
    return height;
  }

  /** Scaled (GUI) width at scale 2. */
  public int method_4486() {
    return (width + 1) / 2;
  }

  /** Scaled (GUI) height at scale 2. */
  public int method_4502() {
    return (height + 1) / 2;
  }
}
