/*
 * Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): a netty buffer that hands every
 * ByteBuf call to the buffer it wraps, plus the string, VarInt and chained write members this
 * project calls.
 */
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.util.ByteProcessor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** A packet buffer over a netty buffer; reads and writes go to that buffer. */
public class class_2540 extends ByteBuf {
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
        throw new IllegalStateException("VarInt too big");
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
      throw new IllegalArgumentException(
          "String too big (was " + string.length() + " characters, max " + maxLength + ")");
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
      throw new IllegalStateException(
          "The received encoded string buffer length is not allowed (" + length + ", max " + maxLength * 3 + ")");
    }
    String string = parent.toString(parent.readerIndex(), length, StandardCharsets.UTF_8);
    parent.skipBytes(length);
    if (string.length() > maxLength) {
      throw new IllegalStateException(
          "The received string length is longer than maximum allowed (" + string.length() + " > " + maxLength + ")");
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

  /** This buffer in place of the wrapped one, so chained calls stay on the packet buffer. */
  private ByteBuf self(ByteBuf result) {
    return result == parent ? this : result;
  }

  // The ByteBuf calls, handed to the wrapped buffer.
  @Override public int capacity() { return parent.capacity(); }
  @Override public ByteBuf capacity(int a0) { return self(parent.capacity(a0)); }
  @Override public int maxCapacity() { return parent.maxCapacity(); }
  @Override public ByteBufAllocator alloc() { return parent.alloc(); }
  @Override public ByteOrder order() { return parent.order(); }
  @Override public ByteBuf order(ByteOrder a0) { return self(parent.order(a0)); }
  @Override public ByteBuf unwrap() { return parent.unwrap(); }
  @Override public boolean isDirect() { return parent.isDirect(); }
  @Override public boolean isReadOnly() { return parent.isReadOnly(); }
  @Override public ByteBuf asReadOnly() { return self(parent.asReadOnly()); }
  @Override public int readerIndex() { return parent.readerIndex(); }
  @Override public ByteBuf readerIndex(int a0) { return self(parent.readerIndex(a0)); }
  @Override public int writerIndex() { return parent.writerIndex(); }
  @Override public ByteBuf writerIndex(int a0) { return self(parent.writerIndex(a0)); }
  @Override public ByteBuf setIndex(int a0, int a1) { return self(parent.setIndex(a0, a1)); }
  @Override public int readableBytes() { return parent.readableBytes(); }
  @Override public int writableBytes() { return parent.writableBytes(); }
  @Override public int maxWritableBytes() { return parent.maxWritableBytes(); }
  @Override public boolean isReadable() { return parent.isReadable(); }
  @Override public boolean isReadable(int a0) { return parent.isReadable(a0); }
  @Override public boolean isWritable() { return parent.isWritable(); }
  @Override public boolean isWritable(int a0) { return parent.isWritable(a0); }
  @Override public ByteBuf clear() { return self(parent.clear()); }
  @Override public ByteBuf markReaderIndex() { return self(parent.markReaderIndex()); }
  @Override public ByteBuf resetReaderIndex() { return self(parent.resetReaderIndex()); }
  @Override public ByteBuf markWriterIndex() { return self(parent.markWriterIndex()); }
  @Override public ByteBuf resetWriterIndex() { return self(parent.resetWriterIndex()); }
  @Override public ByteBuf discardReadBytes() { return self(parent.discardReadBytes()); }
  @Override public ByteBuf discardSomeReadBytes() { return self(parent.discardSomeReadBytes()); }
  @Override public ByteBuf ensureWritable(int a0) { return self(parent.ensureWritable(a0)); }
  @Override public int ensureWritable(int a0, boolean a1) { return parent.ensureWritable(a0, a1); }
  @Override public boolean getBoolean(int a0) { return parent.getBoolean(a0); }
  @Override public byte getByte(int a0) { return parent.getByte(a0); }
  @Override public short getUnsignedByte(int a0) { return parent.getUnsignedByte(a0); }
  @Override public short getShort(int a0) { return parent.getShort(a0); }
  @Override public short getShortLE(int a0) { return parent.getShortLE(a0); }
  @Override public int getUnsignedShort(int a0) { return parent.getUnsignedShort(a0); }
  @Override public int getUnsignedShortLE(int a0) { return parent.getUnsignedShortLE(a0); }
  @Override public int getMedium(int a0) { return parent.getMedium(a0); }
  @Override public int getMediumLE(int a0) { return parent.getMediumLE(a0); }
  @Override public int getUnsignedMedium(int a0) { return parent.getUnsignedMedium(a0); }
  @Override public int getUnsignedMediumLE(int a0) { return parent.getUnsignedMediumLE(a0); }
  @Override public int getInt(int a0) { return parent.getInt(a0); }
  @Override public int getIntLE(int a0) { return parent.getIntLE(a0); }
  @Override public long getUnsignedInt(int a0) { return parent.getUnsignedInt(a0); }
  @Override public long getUnsignedIntLE(int a0) { return parent.getUnsignedIntLE(a0); }
  @Override public long getLong(int a0) { return parent.getLong(a0); }
  @Override public long getLongLE(int a0) { return parent.getLongLE(a0); }
  @Override public char getChar(int a0) { return parent.getChar(a0); }
  @Override public float getFloat(int a0) { return parent.getFloat(a0); }
  @Override public double getDouble(int a0) { return parent.getDouble(a0); }
  @Override public ByteBuf getBytes(int a0, ByteBuf a1) { return self(parent.getBytes(a0, a1)); }
  @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2) { return self(parent.getBytes(a0, a1, a2)); }
  @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2, int a3) { return self(parent.getBytes(a0, a1, a2, a3)); }
  @Override public ByteBuf getBytes(int a0, byte[] a1) { return self(parent.getBytes(a0, a1)); }
  @Override public ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) { return self(parent.getBytes(a0, a1, a2, a3)); }
  @Override public ByteBuf getBytes(int a0, ByteBuffer a1) { return self(parent.getBytes(a0, a1)); }
  @Override public ByteBuf getBytes(int a0, OutputStream a1, int a2) throws IOException { return self(parent.getBytes(a0, a1, a2)); }
  @Override public int getBytes(int a0, GatheringByteChannel a1, int a2) throws IOException { return parent.getBytes(a0, a1, a2); }
  @Override public int getBytes(int a0, FileChannel a1, long a2, int a3) throws IOException { return parent.getBytes(a0, a1, a2, a3); }
  @Override public CharSequence getCharSequence(int a0, int a1, Charset a2) { return parent.getCharSequence(a0, a1, a2); }
  @Override public ByteBuf setBoolean(int a0, boolean a1) { return self(parent.setBoolean(a0, a1)); }
  @Override public ByteBuf setByte(int a0, int a1) { return self(parent.setByte(a0, a1)); }
  @Override public ByteBuf setShort(int a0, int a1) { return self(parent.setShort(a0, a1)); }
  @Override public ByteBuf setShortLE(int a0, int a1) { return self(parent.setShortLE(a0, a1)); }
  @Override public ByteBuf setMedium(int a0, int a1) { return self(parent.setMedium(a0, a1)); }
  @Override public ByteBuf setMediumLE(int a0, int a1) { return self(parent.setMediumLE(a0, a1)); }
  @Override public ByteBuf setInt(int a0, int a1) { return self(parent.setInt(a0, a1)); }
  @Override public ByteBuf setIntLE(int a0, int a1) { return self(parent.setIntLE(a0, a1)); }
  @Override public ByteBuf setLong(int a0, long a1) { return self(parent.setLong(a0, a1)); }
  @Override public ByteBuf setLongLE(int a0, long a1) { return self(parent.setLongLE(a0, a1)); }
  @Override public ByteBuf setChar(int a0, int a1) { return self(parent.setChar(a0, a1)); }
  @Override public ByteBuf setFloat(int a0, float a1) { return self(parent.setFloat(a0, a1)); }
  @Override public ByteBuf setDouble(int a0, double a1) { return self(parent.setDouble(a0, a1)); }
  @Override public ByteBuf setBytes(int a0, ByteBuf a1) { return self(parent.setBytes(a0, a1)); }
  @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2) { return self(parent.setBytes(a0, a1, a2)); }
  @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2, int a3) { return self(parent.setBytes(a0, a1, a2, a3)); }
  @Override public ByteBuf setBytes(int a0, byte[] a1) { return self(parent.setBytes(a0, a1)); }
  @Override public ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) { return self(parent.setBytes(a0, a1, a2, a3)); }
  @Override public ByteBuf setBytes(int a0, ByteBuffer a1) { return self(parent.setBytes(a0, a1)); }
  @Override public int setBytes(int a0, InputStream a1, int a2) throws IOException { return parent.setBytes(a0, a1, a2); }
  @Override public int setBytes(int a0, ScatteringByteChannel a1, int a2) throws IOException { return parent.setBytes(a0, a1, a2); }
  @Override public int setBytes(int a0, FileChannel a1, long a2, int a3) throws IOException { return parent.setBytes(a0, a1, a2, a3); }
  @Override public ByteBuf setZero(int a0, int a1) { return self(parent.setZero(a0, a1)); }
  @Override public int setCharSequence(int a0, CharSequence a1, Charset a2) { return parent.setCharSequence(a0, a1, a2); }
  @Override public boolean readBoolean() { return parent.readBoolean(); }
  @Override public byte readByte() { return parent.readByte(); }
  @Override public short readUnsignedByte() { return parent.readUnsignedByte(); }
  @Override public short readShort() { return parent.readShort(); }
  @Override public short readShortLE() { return parent.readShortLE(); }
  @Override public int readUnsignedShort() { return parent.readUnsignedShort(); }
  @Override public int readUnsignedShortLE() { return parent.readUnsignedShortLE(); }
  @Override public int readMedium() { return parent.readMedium(); }
  @Override public int readMediumLE() { return parent.readMediumLE(); }
  @Override public int readUnsignedMedium() { return parent.readUnsignedMedium(); }
  @Override public int readUnsignedMediumLE() { return parent.readUnsignedMediumLE(); }
  @Override public int readInt() { return parent.readInt(); }
  @Override public int readIntLE() { return parent.readIntLE(); }
  @Override public long readUnsignedInt() { return parent.readUnsignedInt(); }
  @Override public long readUnsignedIntLE() { return parent.readUnsignedIntLE(); }
  @Override public long readLong() { return parent.readLong(); }
  @Override public long readLongLE() { return parent.readLongLE(); }
  @Override public char readChar() { return parent.readChar(); }
  @Override public float readFloat() { return parent.readFloat(); }
  @Override public double readDouble() { return parent.readDouble(); }
  @Override public ByteBuf readBytes(int a0) { return self(parent.readBytes(a0)); }
  @Override public ByteBuf readSlice(int a0) { return self(parent.readSlice(a0)); }
  @Override public ByteBuf readRetainedSlice(int a0) { return self(parent.readRetainedSlice(a0)); }
  @Override public ByteBuf readBytes(ByteBuf a0) { return self(parent.readBytes(a0)); }
  @Override public ByteBuf readBytes(ByteBuf a0, int a1) { return self(parent.readBytes(a0, a1)); }
  @Override public ByteBuf readBytes(ByteBuf a0, int a1, int a2) { return self(parent.readBytes(a0, a1, a2)); }
  @Override public ByteBuf readBytes(byte[] a0) { return self(parent.readBytes(a0)); }
  @Override public ByteBuf readBytes(byte[] a0, int a1, int a2) { return self(parent.readBytes(a0, a1, a2)); }
  @Override public ByteBuf readBytes(ByteBuffer a0) { return self(parent.readBytes(a0)); }
  @Override public ByteBuf readBytes(OutputStream a0, int a1) throws IOException { return self(parent.readBytes(a0, a1)); }
  @Override public int readBytes(GatheringByteChannel a0, int a1) throws IOException { return parent.readBytes(a0, a1); }
  @Override public CharSequence readCharSequence(int a0, Charset a1) { return parent.readCharSequence(a0, a1); }
  @Override public int readBytes(FileChannel a0, long a1, int a2) throws IOException { return parent.readBytes(a0, a1, a2); }
  @Override public ByteBuf skipBytes(int a0) { return self(parent.skipBytes(a0)); }
  @Override public ByteBuf writeBoolean(boolean a0) { return self(parent.writeBoolean(a0)); }
  @Override public ByteBuf writeByte(int a0) { return self(parent.writeByte(a0)); }
  @Override public ByteBuf writeShort(int a0) { return self(parent.writeShort(a0)); }
  @Override public ByteBuf writeShortLE(int a0) { return self(parent.writeShortLE(a0)); }
  @Override public ByteBuf writeMedium(int a0) { return self(parent.writeMedium(a0)); }
  @Override public ByteBuf writeMediumLE(int a0) { return self(parent.writeMediumLE(a0)); }
  @Override public ByteBuf writeInt(int a0) { return self(parent.writeInt(a0)); }
  @Override public ByteBuf writeIntLE(int a0) { return self(parent.writeIntLE(a0)); }
  @Override public ByteBuf writeLong(long a0) { return self(parent.writeLong(a0)); }
  @Override public ByteBuf writeLongLE(long a0) { return self(parent.writeLongLE(a0)); }
  @Override public ByteBuf writeChar(int a0) { return self(parent.writeChar(a0)); }
  @Override public ByteBuf writeFloat(float a0) { return self(parent.writeFloat(a0)); }
  @Override public ByteBuf writeDouble(double a0) { return self(parent.writeDouble(a0)); }
  @Override public ByteBuf writeBytes(ByteBuf a0) { return self(parent.writeBytes(a0)); }
  @Override public ByteBuf writeBytes(ByteBuf a0, int a1) { return self(parent.writeBytes(a0, a1)); }
  @Override public ByteBuf writeBytes(ByteBuf a0, int a1, int a2) { return self(parent.writeBytes(a0, a1, a2)); }
  @Override public ByteBuf writeBytes(byte[] a0) { return self(parent.writeBytes(a0)); }
  @Override public ByteBuf writeBytes(byte[] a0, int a1, int a2) { return self(parent.writeBytes(a0, a1, a2)); }
  @Override public ByteBuf writeBytes(ByteBuffer a0) { return self(parent.writeBytes(a0)); }
  @Override public int writeBytes(InputStream a0, int a1) throws IOException { return parent.writeBytes(a0, a1); }
  @Override public int writeBytes(ScatteringByteChannel a0, int a1) throws IOException { return parent.writeBytes(a0, a1); }
  @Override public int writeBytes(FileChannel a0, long a1, int a2) throws IOException { return parent.writeBytes(a0, a1, a2); }
  @Override public ByteBuf writeZero(int a0) { return self(parent.writeZero(a0)); }
  @Override public int writeCharSequence(CharSequence a0, Charset a1) { return parent.writeCharSequence(a0, a1); }
  @Override public int indexOf(int a0, int a1, byte a2) { return parent.indexOf(a0, a1, a2); }
  @Override public int bytesBefore(byte a0) { return parent.bytesBefore(a0); }
  @Override public int bytesBefore(int a0, byte a1) { return parent.bytesBefore(a0, a1); }
  @Override public int bytesBefore(int a0, int a1, byte a2) { return parent.bytesBefore(a0, a1, a2); }
  @Override public int forEachByte(ByteProcessor a0) { return parent.forEachByte(a0); }
  @Override public int forEachByte(int a0, int a1, ByteProcessor a2) { return parent.forEachByte(a0, a1, a2); }
  @Override public int forEachByteDesc(ByteProcessor a0) { return parent.forEachByteDesc(a0); }
  @Override public int forEachByteDesc(int a0, int a1, ByteProcessor a2) { return parent.forEachByteDesc(a0, a1, a2); }
  @Override public ByteBuf copy() { return self(parent.copy()); }
  @Override public ByteBuf copy(int a0, int a1) { return self(parent.copy(a0, a1)); }
  @Override public ByteBuf slice() { return self(parent.slice()); }
  @Override public ByteBuf retainedSlice() { return self(parent.retainedSlice()); }
  @Override public ByteBuf slice(int a0, int a1) { return self(parent.slice(a0, a1)); }
  @Override public ByteBuf retainedSlice(int a0, int a1) { return self(parent.retainedSlice(a0, a1)); }
  @Override public ByteBuf duplicate() { return self(parent.duplicate()); }
  @Override public ByteBuf retainedDuplicate() { return self(parent.retainedDuplicate()); }
  @Override public int nioBufferCount() { return parent.nioBufferCount(); }
  @Override public ByteBuffer nioBuffer() { return parent.nioBuffer(); }
  @Override public ByteBuffer nioBuffer(int a0, int a1) { return parent.nioBuffer(a0, a1); }
  @Override public ByteBuffer internalNioBuffer(int a0, int a1) { return parent.internalNioBuffer(a0, a1); }
  @Override public ByteBuffer[] nioBuffers() { return parent.nioBuffers(); }
  @Override public ByteBuffer[] nioBuffers(int a0, int a1) { return parent.nioBuffers(a0, a1); }
  @Override public boolean hasArray() { return parent.hasArray(); }
  @Override public byte[] array() { return parent.array(); }
  @Override public int arrayOffset() { return parent.arrayOffset(); }
  @Override public boolean hasMemoryAddress() { return parent.hasMemoryAddress(); }
  @Override public long memoryAddress() { return parent.memoryAddress(); }
  @Override public String toString(Charset a0) { return parent.toString(a0); }
  @Override public String toString(int a0, int a1, Charset a2) { return parent.toString(a0, a1, a2); }
  @Override public int hashCode() { return parent.hashCode(); }
  @Override public boolean equals(Object a0) { return parent.equals(a0); }
  @Override public int compareTo(ByteBuf a0) { return parent.compareTo(a0); }
  @Override public String toString() { return parent.toString(); }
  @Override public ByteBuf retain(int a0) { return self(parent.retain(a0)); }
  @Override public ByteBuf retain() { return self(parent.retain()); }
  @Override public ByteBuf touch() { return self(parent.touch()); }
  @Override public ByteBuf touch(Object a0) { return self(parent.touch(a0)); }
  @Override public int refCnt() { return parent.refCnt(); }
  @Override public boolean release() { return parent.release(); }
  @Override public boolean release(int a0) { return parent.release(a0); }
}
