/*
 * Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): wraps a netty buffer and hands
 * it the reads and writes this project calls, with the string and VarInt codings.
 */
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

/** A packet buffer over a netty buffer; reads and writes go to that buffer. */
public class class_2540 {
  private final ByteBuf parent;

  /** Wraps the given buffer. */
  public class_2540(ByteBuf parent) {
    this.parent = parent;
  }

  /** Writes a VarInt: seven bits a byte, low bits first, high bit set while more follow. */
  public class_2540 method_10804(int value) {
    while ((value & ~0x7F) != 0) {
      parent.writeByte((value & 0x7F) | 0x80);
      value >>>= 7;
    }
    parent.writeByte(value);
    return this;
  }

  /** Reads a VarInt written by method_10804. */
  public int method_10816() {
    int value = 0;
    for (int shift = 0; ; shift += 7) {
      if (shift >= 35) {
        throw new IllegalStateException("VarInt longer than five bytes");
      }
      byte b = parent.readByte();
      value |= (b & 0x7F) << shift;
      if ((b & 0x80) == 0) {
        return value;
      }
    }
  }

  /** Writes a UTF-8 string prefixed by its byte length; refuses one longer than maxLength chars. */
  public class_2540 method_10788(String string, int maxLength) {
    if (string.length() > maxLength) {
      throw new IllegalArgumentException("string longer than " + maxLength);
    }
    byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
    method_10804(bytes.length);
    parent.writeBytes(bytes);
    return this;
  }

  /** Reads a string written by method_10788; refuses one longer than maxLength chars. */
  public String method_10800(int maxLength) {
    int length = method_10816();
    if (length < 0 || length > maxLength * 3) {
      throw new IllegalStateException("string of " + length + " bytes, over " + maxLength * 3);
    }
    String string = parent.toString(parent.readerIndex(), length, StandardCharsets.UTF_8);
    parent.skipBytes(length);
    if (string.length() > maxLength) {
      throw new IllegalStateException("string longer than " + maxLength);
    }
    return string;
  }

  /** Writes a byte (the low eight bits). */
  public class_2540 method_52997(int value) {
    parent.writeByte(value);
    return this;
  }

  /** Writes a boolean as one byte. */
  public class_2540 method_52964(boolean value) {
    parent.writeBoolean(value);
    return this;
  }

  /** Writes a long. */
  public class_2540 method_52974(long value) {
    parent.writeLong(value);
    return this;
  }

  /** Writes a float. */
  public class_2540 method_52941(float value) {
    parent.writeFloat(value);
    return this;
  }

  /** Writes a double. */
  public class_2540 method_52940(double value) {
    parent.writeDouble(value);
    return this;
  }

  /** Bytes left to read. */
  public int readableBytes() {
    return parent.readableBytes();
  }

  public boolean readBoolean() {
    return parent.readBoolean();
  }

  public byte readByte() {
    return parent.readByte();
  }

  public long readLong() {
    return parent.readLong();
  }

  public float readFloat() {
    return parent.readFloat();
  }

  public double readDouble() {
    return parent.readDouble();
  }

  /** Reads as many bytes as the array holds. */
  public class_2540 readBytes(byte[] into) {
    parent.readBytes(into);
    return this;
  }
}
