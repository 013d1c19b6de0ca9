/*
 * Stand-in for rimulib's packet type: binds a packet id to a payload class and its writer and
 * reader, and encodes and decodes payloads through a class_2540 over a netty buffer.
 */
package cyou.rimuru.rimulib.net;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** One packet id with its payload class and codec. */
public final class RimuPacket<T> {
  private static final Map<Class<?>, RimuPacket<?>> BY_TYPE = new HashMap<>();

  private final class_2960 id;
  private final Class<T> type;
  private final BiConsumer<T, class_2540> writer;
  private final Function<class_2540, T> reader;

  private RimuPacket(class_2960 id, Class<T> type, BiConsumer<T, class_2540> writer, Function<class_2540, T> reader) {
    this.id = id;
    this.type = type;
    this.writer = writer;
    this.reader = reader;
  }

  /** Makes the packet and files it under its payload class, so a payload alone finds it. */
  public static <T> RimuPacket<T> of(class_2960 id, Class<T> type, BiConsumer<T, class_2540> writer,
      Function<class_2540, T> reader) {
    RimuPacket<T> packet = new RimuPacket<>(id, type, writer, reader);
    BY_TYPE.put(type, packet);
    return packet;
  }

  /** The packet id. */
  public class_2960 id() {
    return id;
  }

  /** The packet made for this payload class, or null. */
  static RimuPacket<?> forType(Class<?> type) {
    return BY_TYPE.get(type);
  }

  /** Runs the writer on a fresh buffer and returns the bytes written. */
  byte[] encode(Object payload) {
    class_2540 buf = new class_2540(Unpooled.buffer());
    writer.accept(type.cast(payload), buf);
    byte[] bytes = new byte[buf.readableBytes()];
    buf.readBytes(bytes);
    return bytes;
  }

  /** Runs the reader over the bytes; fails, like the game's codec, when bytes are left over. */
  T decode(byte[] bytes) {
    class_2540 buf = new class_2540(Unpooled.wrappedBuffer(bytes));
    T payload = reader.apply(buf);
    if (buf.readableBytes() > 0) {
      throw new IllegalStateException("packet " + id + " left " + buf.readableBytes() + " bytes unread");
    }
    return payload;
  }
}
