/*
 * Stand-in for Minecraft's Uniform (intermediary class_278): the base whose setters do nothing; it
 * is what a shader program hands out for a uniform it does not have. class_284 is the real one.
 */
package net.minecraft;

/** A uniform that ignores what is set. */
public class class_278 {
  /** Sets four floats (setAndFlip). */
  public void method_1254(float x, float y, float z, float w) {
  }
}
