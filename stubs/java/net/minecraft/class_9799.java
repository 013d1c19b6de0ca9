/*
 * Stand-in for Minecraft's BufferAllocator (intermediary class_9799): the arena a buffer builder
 * writes into. Vertices are only counted here, so it keeps nothing but its initial size.
 */
package net.minecraft;

/** A byte arena for vertex data. */
public class class_9799 {
  private final int size;

  public class_9799(int size) {
    this.size = size;
  }

  /** The initial size in bytes. */
  public int size() {
    return size;
  }
}
