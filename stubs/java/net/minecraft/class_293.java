/*
 * Stand-in for Minecraft's VertexFormat (intermediary class_293): a named list of vertex elements
 * that the buffer builder checks each vertex against, and the draw modes.
 */
package net.minecraft;

import java.util.List;

/** A vertex format: its name and its elements ("Position", "Color", "UV0", "UV1", "UV2", "Normal"). */
public class class_293 {
  private final String name;
  final List<String> elements;

  class_293(String name, String... elements) {
    this.name = name;
    this.elements = List.of(elements);
  }

  /** The format's name, as the game's VertexFormats constant is called. */
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }

  /** Draw modes (VertexFormat.DrawMode) the project uses. */
  public enum class_5596 {
    /** TRIANGLES. */
    field_27379,
    /** QUADS. */
    field_27382;

    @Override
    public String toString() {
      return this == field_27379 ? "TRIANGLES" : "QUADS";
    }
  }
}
