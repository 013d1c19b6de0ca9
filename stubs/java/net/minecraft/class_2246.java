/* Stand-in for Minecraft's Blocks (intermediary class_2246): the vanilla blocks this project and the flat world use. */
package net.minecraft;

/** Vanilla blocks, registered under their vanilla ids. */
public final class class_2246 {
  private class_2246() {}

  /** Air. */
  public static final class_2248 field_10124 = register("air");
  /** Stone. */
  public static final class_2248 field_10340 = register("stone");
  /** Grass block. */
  public static final class_2248 field_10219 = register("grass_block");
  /** Dirt. */
  public static final class_2248 field_10566 = register("dirt");
  /** Bedrock. */
  public static final class_2248 field_9987 = register("bedrock");
  /** Water. */
  public static final class_2248 field_10382 = fluid("water");
  /** Netherrack. */
  public static final class_2248 field_10515 = register("netherrack");
  /** Glowstone. */
  public static final class_2248 field_10171 = register("glowstone");
  /** Magma block. */
  public static final class_2248 field_10092 = register("magma_block");
  /** Blackstone. */
  public static final class_2248 field_23869 = register("blackstone");

  private static class_2248 fluid(String name) {
    class_2248 block = register(name);
    block.fluid = new class_3610(name);
    return block;
  }

  private static class_2248 register(String name) {
    return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(name),
        new class_2248(class_4970.class_2251.method_9637()));
  }
}
