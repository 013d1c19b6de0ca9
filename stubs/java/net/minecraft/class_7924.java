/* Stand-in for Minecraft's RegistryKeys (intermediary class_7924): only the keys this project uses. */
package net.minecraft;

/** Keys of the game's registries. */
public final class class_7924 {
  private class_7924() {}

  /** Item groups. */
  public static final class_5321<class_2378<class_1761>> field_44688 =
      class_5321.method_29180(class_2960.method_60656("item_group"));
  /** Worlds (dimensions). */
  public static final class_5321<class_2378<class_1937>> field_41223 =
      class_5321.method_29180(class_2960.method_60656("dimension"));
}
