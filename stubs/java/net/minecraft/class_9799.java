/*
 * Stand-in for Minecraft's BufferAllocator (intermediary class_9799): the arena a buffer builder
 * writes into. Vertices are only counted here, so it keeps nothing.
 */
package net.minecraft;

/** A byte arena for vertex data. */
public class class_9799 {
  public class_9799(int size) {
  }
}
