/* Stand-in for Minecraft's DamageSources (intermediary class_8109): the sources this project and the world use. */
package net.minecraft;

/** Makes damage sources. */
public class class_8109 {
  private final class_1282 onFire = new class_1282("onFire", null, true);

  /** Damage dealt by a player. */
  public class_1282 method_48802(class_1657 attacker) {
    return new class_1282("player", attacker, false);
  }

  /** Burning. */
  class_1282 onFire() {
    return onFire;
  }
}
