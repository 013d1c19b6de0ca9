/*
 * Stand-in for rimulib's common networking, in-process: packets are registered per direction,
 * every send is encoded with the packet's writer and recorded in SENT, and a send to the one
 * connected client is decoded with the reader and handed to that client's receiver.
 */
package cyou.rimuru.rimulib.net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** Server side of the packets: registration, receivers and sends. */
public final class RimuNet {
  /** Every payload sent either way, in order. */
  public static final List<Sent> SENT = new ArrayList<>();

  private static final Set<RimuPacket<?>> S2C = new HashSet<>();
  private static final Set<RimuPacket<?>> C2S = new HashSet<>();
  private static final Map<RimuPacket<?>, BiConsumer<Object, ServerCtx>> RECEIVERS = new HashMap<>();
  private static class_3222 linked;
  private static Client client;

  /** One recorded send: packet id, the server player it went to or came from, the encoded bytes. */
  public record Sent(class_2960 id, class_3222 player, byte[] bytes, boolean c2s) {
    @Override
    public String toString() {
      return id + (c2s ? " from " : " to ") + player + " (" + bytes.length + " bytes)";
    }
  }

  /** What a server receiver is given besides the payload. */
  public record ServerCtx(class_3222 player) {
  }

  /** The connected client's end, as RimuNetClient attaches it. */
  public interface Client {
    /** Whether the client registered a receiver for the packet. */
    boolean listens(RimuPacket<?> packet);

    /** Hands a decoded payload to the client's receiver. */
    void deliver(RimuPacket<?> packet, Object payload);
  }

  private RimuNet() {
  }

  /** Registers a server-to-client packet; repeating it changes nothing. */
  public static void s2c(RimuPacket<?> packet) {
    S2C.add(packet);
  }

  /** Registers a client-to-server packet; repeating it changes nothing. */
  public static void c2s(RimuPacket<?> packet) {
    C2S.add(packet);
  }

  /** Sets the server receiver of a client-to-server packet, replacing any earlier one. */
  public static void receive(RimuPacket<?> packet, BiConsumer<Object, ServerCtx> handler) {
    RECEIVERS.put(packet, handler);
  }

  /** True only for the connected player once its client receives this packet. */
  public static boolean canSend(class_3222 player, RimuPacket<?> packet) {
    return player != null && player == linked && client.listens(packet);
  }

  /** Encodes and records a payload for the player, then delivers it if that player's client is connected. */
  public static void send(class_3222 player, Object payload) {
    RimuPacket<?> packet = packet(payload, S2C, "server-to-client");
    byte[] bytes = packet.encode(payload);
    SENT.add(new Sent(packet.id(), player, bytes, false));
    if (canSend(player, packet)) {
      client.deliver(packet, packet.decode(bytes));
    }
  }

  /** The upload of the in-process connection: encodes, records and decodes a client's payload, then runs its server receiver. */
  public static void serve(class_3222 player, Object payload) {
    RimuPacket<?> packet = packet(payload, C2S, "client-to-server");
    byte[] bytes = packet.encode(payload);
    SENT.add(new Sent(packet.id(), player, bytes, true));
    Object decoded = packet.decode(bytes);
    BiConsumer<Object, ServerCtx> handler = RECEIVERS.get(packet);
    if (handler != null) {
      handler.accept(decoded, new ServerCtx(player));
    }
  }

  /** Connects a client as the given server player, or disconnects with nulls. */
  public static void link(class_3222 player, Client end) {
    linked = player;
    client = end;
  }

  private static RimuPacket<?> packet(Object payload, Set<RimuPacket<?>> way, String name) {
    RimuPacket<?> packet = RimuPacket.forType(payload.getClass());
    if (packet == null || !way.contains(packet)) {
      throw new IllegalArgumentException(payload.getClass().getName() + " is not a registered " + name + " payload");
    }
    return packet;
  }
}
