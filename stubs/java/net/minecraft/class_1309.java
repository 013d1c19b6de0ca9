/*
 * Stand-in for Minecraft's LivingEntity (intermediary class_1309): an entity with health, status
 * effects and hands. Every hurt is recorded here and in its world; at 0 health it dies, and a
 * non-player body leaves the world 20 ticks later. Fire resistance wards off fire damage, and a
 * spectator takes none.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** A living thing; the host creates plain ones with a name and a maximum health. */
public class class_1309 extends class_1297 {
  /** One hurt: who took it, the source, the damage and the health left. */
  public record Hurt(class_1309 entity, class_1282 source, float amount, float health) {
    @Override
    public String toString() {
      return entity.method_5477().getString() + " took " + amount + " from " + source + ", health " + health;
    }
  }

  private float health;
  private int deathTime;
  private final class_1799[] hands = {class_1799.field_8037, class_1799.field_8037};
  private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();
  private final List<Hurt> hurts = new ArrayList<>();

  /** A plain living entity with a random UUID at full health. */
  public class_1309(class_1937 world, String name, float maxHealth) {
    this(world, name, UUID.randomUUID(), maxHealth);
  }

  protected class_1309(class_1937 world, String name, UUID uuid, float maxHealth) {
    super(world, name, uuid);
    this.health = maxHealth;
  }

  /** Whether health has reached 0. */
  public boolean method_29504() {
    return health <= 0f;
  }

  @Override
  public boolean method_5805() {
    return super.method_5805() && !method_29504();
  }

  /** Deals damage and records it; false when the entity is dead, a spectator or warded. */
  @Override
  public boolean method_5643(class_1282 source, float amount) {
    if (!method_5805() || method_7325() || amount <= 0
        || source.fire() && method_6059(class_1294.field_5918)) {
      return false;
    }
    health = Math.max(0f, health - amount);
    Hurt hurt = new Hurt(this, source, amount, health);
    hurts.add(hurt);
    method_37908().shared.damage.add(hurt);
    return true;
  }

  /** Whether the effect is on the entity. */
  public boolean method_6059(class_6880<class_1291> effect) {
    return effects.containsKey(effect);
  }

  /** Adds an effect, keeping the longer of an old and a new one. */
  public boolean method_6092(class_1293 effect) {
    class_1293 old = effects.get(effect.method_5579());
    if (old != null && old.method_5584() >= effect.method_5584()) {
      return false;
    }
    effects.put(effect.method_5579(), effect);
    return true;
  }

  /** The stack in the main hand. */
  public class_1799 method_6047() {
    return hands[0];
  }

  /** Puts a stack in a hand. */
  public void method_6122(class_1268 hand, class_1799 stack) {
    hands[hand.ordinal()] = stack;
  }

  /** The hurts this entity took, oldest first. */
  public List<Hurt> hurts() {
    return hurts;
  }

  @Override
  public void method_5773() {
    super.method_5773();
    effects.values().removeIf(effect -> !effect.tick());
    if (method_29504() && ++deathTime >= 20 && !(this instanceof class_1657)) {
      method_31472();
    }
  }
}
