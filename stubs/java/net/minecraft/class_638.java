/*
 * Stand-in for Minecraft's ClientWorld (intermediary class_638): the client's view of the one server
 * world, with the overworld's sky and the sky and cloud shading the renderer asks for.
 */
package net.minecraft;

/** The client's world: the same blocks, time, weather and entities as the server world it shows. */
public class class_638 extends class_1937 {
  private final class_5294 effects = new class_5294.class_5297();

  /** The client's view of server's world. */
  public class_638(class_3218 server) {
    super(server.shared);
  }

  /** How the sky is drawn (the overworld's way). */
  public class_5294 method_28103() {
    return effects;
  }

  /** Plays a sound for this client only (recorded in sounds() with client true). */
  public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume,
      float pitch, boolean useDistance) {
    shared.sounds.add(new Sound(sound.method_14833(), x, y, z, true));
  }

  /** Daylight: the sun's height, 1 at noon and 0 from dusk to dawn, three quarters of it in rain. */
  public float method_23783(float tickDelta) {
    float light = sunHeight() * (method_8419() ? 0.75f : 1.0f);
    return host.Injection.returning(class_638.class, this, "method_23783", "TAIL", light, tickDelta)
        .getReturnValue();
  }

  /** The clouds' grey: white at noon, a tenth of that at night, and 0.6 of it in rain. */
  public class_243 method_23785(float tickDelta) {
    double grey = (0.1 + 0.9 * sunHeight()) * (method_8419() ? 0.6 : 1.0);
    return host.Injection.returning(class_638.class, this, "method_23785", "TAIL", new class_243(grey, grey, grey),
        tickDelta).getReturnValue();
  }

  /** The sun's height over the horizon: the cosine of the sky angle, 0 while it is down. */
  float sunHeight() {
    return Math.max(0.0f, (float) Math.cos(method_8597().method_28528(method_30271()) * Math.PI * 2.0));
  }
}
