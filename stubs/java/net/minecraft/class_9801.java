/*
 * Stand-in for Minecraft's BuiltBuffer (intermediary class_9801): a finished mesh, kept as its draw
 * mode, vertex format and vertex count for the draw record.
 */
package net.minecraft;

/** A built mesh ready to draw. */
public class class_9801 {
  private final class_293.class_5596 mode;
  private final class_293 format;
  private final int vertices;

  class_9801(class_293.class_5596 mode, class_293 format, int vertices) {
    this.mode = mode;
    this.format = format;
    this.vertices = vertices;
  }

  public class_293.class_5596 mode() {
    return mode;
  }

  public class_293 format() {
    return format;
  }

  public int vertices() {
    return vertices;
  }
}
