/*
 * Stand-in for Minecraft's Entity (intermediary class_1297): a 0.6 x 1.8 body at a position with a
 * look, that can burn and be removed. It does not move by itself. Position and look are read
 * through their getters, so the client player can mirror a server player by overriding them.
 */
package net.minecraft;

import java.util.UUID;

/** Something in the world. */
public abstract class class_1297 {
  private static final double WIDTH = 0.6;
  private static final double HEIGHT = 1.8;
  private static final double EYE_HEIGHT = 1.62;

  private final class_1937 world;
  private final String name;
  private final UUID uuid;
  private final class_5819 random;
  private double x;
  private double y;
  private double z;
  private float yaw;
  private float pitch;
  private int fireTicks;
  private boolean removed;

  protected class_1297(class_1937 world, String name, UUID uuid) {
    this.world = world;
    this.name = name;
    this.uuid = uuid;
    this.random = class_5819.method_43049(uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits());
  }

  /** The world. */
  public class_1937 method_37908() {
    return world;
  }

  /** The name. */
  public class_2561 method_5477() {
    return class_2561.method_43470(name);
  }

  /** The UUID. */
  public UUID method_5667() {
    return uuid;
  }

  /** The entity's random source, seeded from its UUID. */
  public class_5819 method_59922() {
    return random;
  }

  /** X of the feet. */
  public double method_23317() {
    return x;
  }

  /** Y of the feet. */
  public double method_23318() {
    return y;
  }

  /** Z of the feet. */
  public double method_23321() {
    return z;
  }

  /** The feet position. */
  public class_243 method_19538() {
    return new class_243(method_23317(), method_23318(), method_23321());
  }

  /** The eye position. */
  public class_243 method_33571() {
    return new class_243(method_23317(), method_23318() + EYE_HEIGHT, method_23321());
  }

  /** The eye position at a partial tick (the entity does not move between ticks). */
  public class_243 method_5836(float tickDelta) {
    return method_33571();
  }

  /** The block the feet are in. */
  public class_2338 method_24515() {
    return class_2338.method_49637(method_23317(), method_23318(), method_23321());
  }

  /** The body's box. */
  public class_238 method_5829() {
    double x = method_23317();
    double y = method_23318();
    double z = method_23321();
    return new class_238(x - WIDTH / 2, y, z - WIDTH / 2, x + WIDTH / 2, y + HEIGHT, z + WIDTH / 2);
  }

  /** The squared distance from the feet to a point. */
  public double method_5707(class_243 point) {
    return method_19538().method_1025(point);
  }

  /** Moves the entity. */
  public void method_5814(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /** Moves the entity after a teleport. */
  public void method_20620(double x, double y, double z) {
    method_5814(x, y, z);
  }

  /** Yaw in degrees: 0 faces +Z (south), 90 faces -X (west). */
  public float method_36454() {
    return yaw;
  }

  /** Pitch in degrees: positive looks down. */
  public float method_36455() {
    return pitch;
  }

  /** Sets the yaw. */
  public void method_36456(float yaw) {
    this.yaw = yaw;
  }

  /** Sets the pitch (limited to ±90). */
  public void method_36457(float pitch) {
    this.pitch = Math.max(-90f, Math.min(90f, pitch));
  }

  /** The unit look vector. */
  public class_243 method_5720() {
    double p = Math.toRadians(method_36455());
    double w = -Math.toRadians(method_36454());
    return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
  }

  /** The look vector at a partial tick (the entity does not turn between ticks). */
  public class_243 method_5828(float tickDelta) {
    return method_5720();
  }

  /** Sets the entity burning for at least that many seconds. */
  public void method_5639(float seconds) {
    fireTicks = Math.max(fireTicks, class_3532.method_15357(seconds * 20.0));
  }

  /** Whether it burns. */
  public boolean method_5809() {
    return fireTicks > 0;
  }

  /** Deals damage; a plain entity takes none. */
  public boolean method_5643(class_1282 source, float amount) {
    return false;
  }

  /** Whether it is in the world and alive. */
  public boolean method_5805() {
    return !removed;
  }

  /** Whether it is a spectator. */
  public boolean method_7325() {
    return false;
  }

  /** Takes the entity out of the world. */
  public void method_31472() {
    removed = true;
  }

  /** Whether it was taken out of the world. */
  public boolean method_31481() {
    return removed;
  }

  /** One tick: rain under open sky or water puts fire out; a burning entity takes 1 damage a second. */
  public void method_5773() {
    class_2338 feet = method_24515();
    boolean rainedOn = world.method_8419()
        && world.method_8624(class_2902.class_2903.field_13203, feet.method_10263(), feet.method_10260()) <= feet.method_10264();
    if (rainedOn || world.method_8320(feet).method_26204() == class_2246.field_10382) {
      fireTicks = 0;
    }
    if (fireTicks > 0) {
      if (fireTicks % 20 == 0) {
        method_5643(world.method_48963().onFire(), 1f);
      }
      fireTicks--;
    }
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "['" + name + "' at " + method_19538() + "]";
  }
}
