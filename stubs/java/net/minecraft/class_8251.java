/*
 * Stand-in for Minecraft's VertexSorter (intermediary class_8251): the BY_Z sorter the project
 * hands to RenderSystem.setProjectionMatrix and the BY_DISTANCE one the world projection uses.
 */
package net.minecraft;

/** How translucent quads are sorted. */
public interface class_8251 {
  /** BY_DISTANCE: sorts by distance from the camera. */
  class_8251 field_43360 = new class_8251() {
    @Override
    public String toString() {
      return "BY_DISTANCE";
    }
  };
  /** BY_Z: sorts by depth. */
  class_8251 field_43361 = new class_8251() {
    @Override
    public String toString() {
      return "BY_Z";
    }
  };
}
