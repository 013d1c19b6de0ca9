/* Stand-in for Minecraft's DamageSource (intermediary class_1282): a kind of harm and who dealt it. */
package net.minecraft;

/** What dealt some damage. */
public class class_1282 {
  private final String name;
  private final class_1297 attacker;
  private final boolean fire;

  class_1282(String name, class_1297 attacker, boolean fire) {
    this.name = name;
    this.attacker = attacker;
    this.fire = fire;
  }

  /** Who dealt it, or null. */
  public class_1297 method_5529() {
    return attacker;
  }

  boolean fire() {
    return fire;
  }

  @Override
  public String toString() {
    return attacker == null ? name : name + " by " + attacker.method_5477().getString();
  }
}
