/*
 * Stand-in for rimulib's full-screen post pass: a fragment program read through the resource
 * manager from <namespace>:shaders/post/<path>.fsh, and a uniforms callback run each time the pass
 * runs. A missing or unreadable program fails the pass, as a shader that does not load would.
 */
package cyou.rimuru.rimulib.client.render;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;

/** A pre-composite pass with its program and uniforms. */
public final class PostPass {
  private static final Pattern VEC4 = Pattern.compile("uniform\\s+vec4\\s+(\\w+)\\s*;");

  private final String programId;
  private final Consumer<Uniforms> uniforms;
  /** The vec4 uniforms the program declares; null until it has loaded. */
  private Set<String> declared;

  /** One run of a pass: its program and the uniform values it was given. */
  public record Run(String program, Map<String, List<Float>> uniforms) {
  }

  /** The uniform setter handed to the callback; names the program does not declare are ignored. */
  public final class Uniforms {
    private final Map<String, List<Float>> values = new LinkedHashMap<>();

    private Uniforms() {
    }

    /** Sets a vec4 uniform. */
    public Uniforms f4(String name, float x, float y, float z, float w) {
      if (declared.contains(name)) {
        values.put(name, List.of(x, y, z, w));
      }
      return this;
    }
  }

  public PostPass(String programId, Consumer<Uniforms> uniforms) {
    this.programId = programId;
    this.uniforms = uniforms;
  }

  /** Loads the program if needed, then runs the uniforms callback now. */
  Run run() {
    if (declared == null) {
      declared = load();
    }
    Uniforms u = new Uniforms();
    uniforms.accept(u);
    return new Run(programId, Map.copyOf(u.values));
  }

  private Set<String> load() {
    class_2960 id = class_2960.method_12829(programId);
    if (id == null) {
      throw new IllegalArgumentException("Invalid post program id " + programId);
    }
    class_2960 file = class_2960.method_60655(id.method_12836(), "shaders/post/" + id.method_12832() + ".fsh");
    class_3298 resource = class_310.method_1551().method_1478().method_14486(file)
        .orElseThrow(() -> new IllegalStateException("Couldn't find post program " + file));
    String source;
    try (InputStream in = resource.method_14482()) {
      source = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new IllegalStateException("Couldn't read post program " + file, e);
    }
    Set<String> names = new HashSet<>();
    Matcher m = VEC4.matcher(source);
    while (m.find()) {
      names.add(m.group(1));
    }
    return names;
  }
}
