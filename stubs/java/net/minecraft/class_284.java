/*
 * Stand-in for Minecraft's GlUniform (intermediary class_284): a program's uniform as its JSON
 * declares it (name, count, default values). Setting stores the values, as the game's float buffer
 * of that count would (overflowing it throws), and is recorded with its values in
 * RenderSystem.UNIFORMS.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

/** A uniform of a loaded program. */
public class class_284 extends class_278 {
  private final String program;
  private final String name;
  private final float[] values;

  class_284(String program, String name, float[] values) {
    this.program = program;
    this.name = name;
    this.values = values;
  }

  @Override
  public void method_1254(float x, float y, float z, float w) {
    values[0] = x;
    values[1] = y;
    values[2] = z;
    values[3] = w;
    RenderSystem.UNIFORMS.add(String.format(Locale.ROOT, "%s.%s(%.2f,%.2f,%.2f,%.2f)", program, name, x, y, z, w));
  }
}
