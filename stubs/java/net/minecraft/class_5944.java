/*
 * Stand-in for Minecraft's ShaderProgram (intermediary class_5944). It compiles nothing, but reads
 * as the game does: the JSON minecraft:shaders/core/<name>.json through the given resource factory
 * (vertex and fragment stage names, uniforms with type, count and values), then the stages' .vsh
 * and .fsh files; a missing file or a bad entry fails with an IOException naming the file. It keeps
 * its uniforms (class_284) for the draw record.
 */
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** A core shader program read from its JSON and stage files. */
public class class_5944 {
  private static final class_278 DEFAULT_UNIFORM = new class_278();

  /** The program's name. */
  public final String name;
  /** The stage names. */
  public final String vertex;
  public final String fragment;
  private final Map<String, class_284> uniforms = new LinkedHashMap<>();

  public class_5944(class_5912 factory, String name, class_293 format) throws IOException {
    this.name = name;
    class_2960 json = class_2960.method_60656("shaders/core/" + name + ".json");
    try {
      JsonObject object = JsonParser.parseString(read(factory, json)).getAsJsonObject();
      vertex = string(object, "vertex");
      fragment = string(object, "fragment");
      for (JsonElement uniform : array(object, "uniforms")) {
        addUniform(uniform.getAsJsonObject());
      }
      read(factory, class_2960.method_60656("shaders/core/" + vertex + ".vsh"));
      read(factory, class_2960.method_60656("shaders/core/" + fragment + ".fsh"));
    } catch (Exception e) {
      throw new IOException(e.getMessage() + " (in " + json.method_12832() + ")", e);
    }
  }

  /** A program the game ships (position_color, rendertype_eyes): there are no vanilla files to read. */
  class_5944(String name) {
    this.name = name;
    this.vertex = name;
    this.fragment = name;
  }

  private static String read(class_5912 factory, class_2960 id) throws IOException {
    class_3298 resource = factory.method_14486(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
    try (InputStream in = resource.method_14482()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private static String string(JsonObject object, String key) {
    JsonElement element = object.get(key);
    if (element == null || !element.isJsonPrimitive()) {
      throw new JsonSyntaxException("no string " + key);
    }
    return element.getAsString();
  }

  private static JsonArray array(JsonObject object, String key) {
    JsonElement element = object.get(key);
    return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
  }

  /** Reads one uniform entry; the values must number count (or one, which fills them all). */
  private void addUniform(JsonObject object) {
    String uniform = string(object, "name");
    string(object, "type");
    JsonElement count = object.get("count");
    if (count == null || !count.isJsonPrimitive()) {
      throw new JsonSyntaxException("no number count");
    }
    int size = count.getAsInt();
    JsonElement list = object.get("values");
    if (list == null || !list.isJsonArray()) {
      throw new JsonSyntaxException("no values list");
    }
    JsonArray values = list.getAsJsonArray();
    if (values.size() != size && values.size() > 1) {
      throw new JsonSyntaxException("wrong value count for uniform " + uniform);
    }
    float[] data = new float[size];
    for (int i = 0; i < size; i++) {
      data[i] = values.get(values.size() == 1 ? 0 : i).getAsFloat();
    }
    uniforms.put(uniform, new class_284(name, uniform, data));
  }

  /** Binds a texture (a class_1044, a GL name or an id) to a sampler; nothing here reads it. */
  public void method_34583(String sampler, Object texture) {
  }

  /** The uniform, or a default one that ignores what is set (getUniformOrDefault). */
  public class_278 method_35785(String uniform) {
    class_284 found = uniforms.get(uniform);
    return found == null ? DEFAULT_UNIFORM : found;
  }
}
