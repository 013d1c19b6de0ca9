/* Stand-in for Fabric API's ServerTickEvents: only the end-of-tick event. */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

/** Server tick events. */
public final class ServerTickEvents {
  private ServerTickEvents() {}

  /** Fired at the end of every server tick. */
  public static final Event<EndTick> END_SERVER_TICK = EventFactory.createArrayBacked(EndTick.class, listeners -> server -> {
    for (EndTick listener : listeners) {
      listener.onEndTick(server);
    }
  });

  /** An end-of-tick listener. */
  @FunctionalInterface
  public interface EndTick {
    void onEndTick(MinecraftServer server);
  }
}
