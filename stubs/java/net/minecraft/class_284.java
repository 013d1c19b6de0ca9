/*
 * Stand-in for Minecraft's GlUniform (intermediary class_284): a program's uniform as its JSON
 * declares it (name, type, count, default values). Setting stores the values, as the game's float
 * buffer of that count would (overflowing it throws), and is recorded with its values in
 * RenderSystem.UNIFORMS.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;

/** A uniform of a loaded program. */
public class class_284 extends class_278 {
  private final String program;
  private final String name;
  private final String type;
  private final float[] values;
  /** How many times a value was set. */
  public int sets;

  class_284(String program, String name, String type, float[] values) {
    this.program = program;
    this.name = name;
    this.type = type;
    this.values = values;
  }

  @Override
  public void method_1254(float x, float y, float z, float w) {
    values[0] = x;
    values[1] = y;
    values[2] = z;
    values[3] = w;
    sets++;
    RenderSystem.UNIFORMS.add(String.format(Locale.ROOT, "%s.%s(%.2f,%.2f,%.2f,%.2f)", program, name, x, y, z, w));
  }

  public String name() {
    return name;
  }

  /** The type as the JSON names it ("float", "int", "matrix4x4" ...). */
  public String type() {
    return type;
  }

  /** The current values (a copy). */
  public float[] values() {
    return values.clone();
  }
}
