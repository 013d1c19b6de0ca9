/* Stand-in for Minecraft's Registries (intermediary class_7923): the registries this project fills. */
package net.minecraft;

/** The game's registries. */
public final class class_7923 {
  private class_7923() {}

  /** Sound events. */
  public static final class_2378<class_3414> field_41172 = new class_2370<>("sound_event");
  /** Blocks. */
  public static final class_7922<class_2248> field_41175 = new class_2370<>("block");
  /** Items. */
  public static final class_7922<class_1792> field_41178 = new class_2370<>("item");
}
