/* Stand-in for Fabric API's ClientTickEvents: only the end-of-tick event. */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;

/** Client tick events. */
public final class ClientTickEvents {
  private ClientTickEvents() {}

  /** Fired at the end of every client tick. */
  public static final Event<EndTick> END_CLIENT_TICK = EventFactory.createArrayBacked(EndTick.class, listeners -> client -> {
    for (EndTick listener : listeners) {
      listener.onEndTick(client);
    }
  });

  /** An end-of-tick listener. */
  @FunctionalInterface
  public interface EndTick {
    void onEndTick(class_310 client);
  }
}
