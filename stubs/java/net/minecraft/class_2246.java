/* Stand-in for Minecraft's Blocks (intermediary class_2246): the vanilla blocks this project and the flat world use. */
package net.minecraft;

/** Vanilla blocks, registered under their vanilla ids. */
public final class class_2246 {
  private class_2246() {}

  /** Air. */
  public static final class_2248 field_10124 = register("air", class_4970.class_2251.method_9637());
  /** Stone. */
  public static final class_2248 field_10340 = register("stone", solid(1.5f, 6f));
  /** Grass block. */
  public static final class_2248 field_10219 = register("grass_block", solid(0.6f, 0.6f));
  /** Dirt. */
  public static final class_2248 field_10566 = register("dirt", solid(0.5f, 0.5f));
  /** Bedrock. */
  public static final class_2248 field_9987 = register("bedrock", solid(-1f, 3600000f));
  /** Water. */
  public static final class_2248 field_10382 = fluid("water", 0);
  /** Lava. */
  public static final class_2248 field_10164 = fluid("lava", 15);
  /** Netherrack. */
  public static final class_2248 field_10515 = register("netherrack", solid(0.4f, 0.4f));
  /** Glowstone. */
  public static final class_2248 field_10171 = register("glowstone", solid(0.3f, 0.3f).method_9631(state -> 15));
  /** Magma block. */
  public static final class_2248 field_10092 = register("magma_block", solid(0.5f, 0.5f).method_9631(state -> 3));
  /** Blackstone. */
  public static final class_2248 field_23869 = register("blackstone", solid(1.5f, 6f));

  private static class_4970.class_2251 solid(float hardness, float resistance) {
    return class_4970.class_2251.method_9637().method_9629(hardness, resistance);
  }

  private static class_2248 fluid(String name, int light) {
    class_2248 block = register(name, class_4970.class_2251.method_9637().method_9631(state -> light));
    block.fluid = new class_3610(name);
    return block;
  }

  private static class_2248 register(String name, class_4970.class_2251 settings) {
    return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(name), new class_2248(settings));
  }
}
