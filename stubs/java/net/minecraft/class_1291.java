/* Stand-in for Minecraft's StatusEffect (intermediary class_1291): an effect's name only. */
package net.minecraft;

/** A kind of status effect. */
public class class_1291 {
  private final String name;

  class_1291(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
