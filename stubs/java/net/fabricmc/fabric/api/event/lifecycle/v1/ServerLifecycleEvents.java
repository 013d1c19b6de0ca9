/* Stand-in for Fabric API's ServerLifecycleEvents: only the stopping event. */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.server.MinecraftServer;

/** Server lifecycle events. */
public final class ServerLifecycleEvents {
  private ServerLifecycleEvents() {}

  /** Fired when the server begins to stop, before its worlds are unloaded. */
  public static final Event<ServerStopping> SERVER_STOPPING = EventFactory.createArrayBacked(ServerStopping.class,
      listeners -> server -> {
        for (ServerStopping listener : listeners) {
          listener.onServerStopping(server);
        }
      });

  /** A server-stopping listener. */
  @FunctionalInterface
  public interface ServerStopping {
    void onServerStopping(MinecraftServer server);
  }
}
