/*
 * Stand-in for rimulib's client networking, in-process: the host connects the client as one
 * server player; receivers get payloads the server sends to that player, and send runs the
 * server's receiver as that player.
 */
package cyou.rimuru.rimulib.client.net;

import cyou.rimuru.rimulib.net.RimuNet;
import cyou.rimuru.rimulib.net.RimuPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.class_310;
import net.minecraft.class_3222;

/** Client side of the packets: receivers, the upload and the connection. */
public final class RimuNetClient {
  private static final Map<RimuPacket<?>, BiConsumer<Object, ClientCtx>> RECEIVERS = new HashMap<>();
  private static class_3222 player;

  /** What a client receiver is given besides the payload. */
  public record ClientCtx(class_310 client) {
  }

  private static final RimuNet.Client END = new RimuNet.Client() {
    @Override
    public boolean listens(RimuPacket<?> packet) {
      return RECEIVERS.containsKey(packet);
    }

    @Override
    public void deliver(RimuPacket<?> packet, Object payload) {
      RECEIVERS.get(packet).accept(payload, new ClientCtx(class_310.method_1551()));
    }
  };

  private RimuNetClient() {
  }

  /** Sets the client receiver of a server-to-client packet, replacing any earlier one. */
  @SuppressWarnings("unchecked")
  public static <T> void receive(RimuPacket<T> packet, BiConsumer<T, ClientCtx> handler) {
    RECEIVERS.put(packet, (BiConsumer<Object, ClientCtx>) handler);
  }

  /** Sends a payload to the server as the connected player; fails when not connected. */
  public static void send(Object payload) {
    if (player == null) {
      throw new IllegalStateException("no connection to send on");
    }
    RimuNet.serve(player, payload);
  }

  /** Host: connects this client as the given server player. */
  public static void connect(class_3222 serverPlayer) {
    player = serverPlayer;
    RimuNet.link(serverPlayer, END);
  }

  /** Host: drops the connection. */
  public static void disconnect() {
    player = null;
    RimuNet.link(null, null);
  }
}
