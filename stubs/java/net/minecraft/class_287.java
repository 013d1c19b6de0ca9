/*
 * Stand-in for Minecraft's BufferBuilder (intermediary class_287). It counts vertices instead of
 * storing them, but checks them as the game does: an element outside the format or written twice is
 * ignored, a vertex that misses one of the format's elements throws when the next vertex starts or
 * the buffer ends, and a builder that has ended takes no more vertices.
 */
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

/** Builds one mesh in a draw mode and vertex format. */
public class class_287 implements class_4588 {
  private final class_293.class_5596 mode;
  private final class_293 format;
  /** Elements of the current vertex still to write. */
  private final Set<String> missing = new LinkedHashSet<>();
  private int vertices;
  private boolean building = true;

  public class_287(class_9799 allocator, class_293.class_5596 mode, class_293 format) {
    this.mode = mode;
    this.format = format;
  }

  /** Ends the vertex in progress; throws when it misses elements. */
  private void endVertex() {
    if (vertices != 0 && !missing.isEmpty()) {
      throw new IllegalStateException("vertex left unfinished, without " + String.join(", ", missing));
    }
  }

  private void ensureBuilding() {
    if (!building) {
      throw new IllegalStateException("the buffer is not building");
    }
  }

  private class_4588 element(String name) {
    missing.remove(name);
    return this;
  }

  /** Starts a vertex at this position. */
  public class_4588 method_22912(float x, float y, float z) {
    ensureBuilding();
    endVertex();
    vertices++;
    missing.clear();
    missing.addAll(format.elements);
    return element("Position");
  }

  @Override
  public class_4588 method_22913(float u, float v) {
    return element("UV0");
  }

  @Override
  public class_4588 method_22914(float x, float y, float z) {
    return element("Normal");
  }

  @Override
  public class_4588 method_22915(float red, float green, float blue, float alpha) {
    return element("Color");
  }

  @Override
  public class_4588 method_22922(int overlay) {
    return element("UV1");
  }

  @Override
  public class_4588 method_60803(int light) {
    return element("UV2");
  }

  /** Ends the buffer: the built mesh, or null when no vertex was written. */
  public class_9801 method_60794() {
    ensureBuilding();
    endVertex();
    building = false;
    return vertices == 0 ? null : new class_9801(mode, format, vertices);
  }
}
