/* Stand-in for Fabric API's ClientPlayConnectionEvents: only the disconnect event. */
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_310;
import net.minecraft.class_634;

/** Client connection events. */
public final class ClientPlayConnectionEvents {
  private ClientPlayConnectionEvents() {}

  /** Fired when the client leaves a server. */
  public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class,
      listeners -> (handler, client) -> {
        for (Disconnect listener : listeners) {
          listener.onPlayDisconnect(handler, client);
        }
      });

  /** A disconnect listener. */
  @FunctionalInterface
  public interface Disconnect {
    void onPlayDisconnect(class_634 handler, class_310 client);
  }
}
