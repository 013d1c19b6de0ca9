/* Stand-in for Brigadier's FloatArgumentType: a float argument within a range. */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/** A float argument between a minimum and a maximum. */
public class FloatArgumentType implements ArgumentType<Float> {
  private final float minimum;
  private final float maximum;

  private FloatArgumentType(float minimum, float maximum) {
    this.minimum = minimum;
    this.maximum = maximum;
  }

  /** A float from min to max. */
  public static FloatArgumentType floatArg(float min, float max) {
    return new FloatArgumentType(min, max);
  }

  /** The float argument of that name. */
  public static float getFloat(CommandContext<?> context, String name) {
    return context.getArgument(name, Float.class);
  }

  @Override
  public Float parse(StringReader reader) throws CommandSyntaxException {
    int start = reader.getCursor();
    float result = reader.readFloat();
    if (result < minimum || result > maximum) {
      reader.setCursor(start);
      String text = result < minimum ? "float below minimum " + minimum : "float above maximum " + maximum;
      throw new SimpleCommandExceptionType(new LiteralMessage(text)).createWithContext(reader);
    }
    return result;
  }
}
