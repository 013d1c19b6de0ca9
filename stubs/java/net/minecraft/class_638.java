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

  /** Daylight, 0.2 at night to 1 at noon, dimmed by rain. */
  public float method_23783(float tickDelta) {
    float g = 1.0f - (float) (Math.cos(skyAngle() * Math.PI * 2) * 2.0 + 0.2);
    g = 1.0f - Math.max(0.0f, Math.min(1.0f, g));
    g *= 1.0f - rain() * 5.0f / 16.0f;
    return host.Injection.returning(class_638.class, this, "method_23783", "TAIL", g * 0.8f + 0.2f, tickDelta)
        .getReturnValue();
  }

  /** The clouds' colour: white by day, dark at night, grey in rain. */
  public class_243 method_23785(float tickDelta) {
    float g = Math.max(0.0f, Math.min(1.0f, (float) Math.cos(skyAngle() * Math.PI * 2) * 2.0f + 0.5f));
    float c = 1.0f;
    if (rain() > 0.0f) {
      float grey = 0.6f;
      float m = 1.0f - rain() * 0.95f;
      c = c * m + grey * (1.0f - m);
    }
    class_243 colour = new class_243(c * (g * 0.9f + 0.1f), c * (g * 0.9f + 0.1f), c * (g * 0.85f + 0.15f));
    return host.Injection.returning(class_638.class, this, "method_23785", "TAIL", colour, tickDelta)
        .getReturnValue();
  }

  private float skyAngle() {
    return method_8597().method_28528(method_30271());
  }

  private float rain() {
    return method_8419() ? 1.0f : 0.0f;
  }
}
