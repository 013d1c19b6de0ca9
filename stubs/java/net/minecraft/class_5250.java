/*
 * Stand-in for Minecraft's MutableText (intermediary class_5250): literal or translated text with
 * appended parts. Translations come from every assets/<namespace>/lang/en_us.json on the classpath.
 */
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** Text that parts can be appended to. */
public class class_5250 implements class_2561 {
  private static Map<String, String> language;

  private final String content;
  private final Object[] args;
  private final List<class_2561> siblings = new ArrayList<>();

  /** Literal content when args is null, else a lang key and its arguments. */
  class_5250(String content, Object[] args) {
    this.content = content;
    this.args = args;
  }

  /** Appends text. */
  public class_5250 method_10852(class_2561 text) {
    siblings.add(text);
    return this;
  }

  /** Sets the colour; the plain text keeps none. */
  public class_5250 method_27692(class_124 formatting) {
    // Minecraft's MutableText keeps the formatting in the text's style, while this stub ignores
    // the argument and returns the text unchanged.
    return this;
  }

  @Override
  public String getString() {
    StringBuilder out = new StringBuilder(args == null ? content : translate());
    for (class_2561 sibling : siblings) {
      out.append(sibling.getString());
    }
    return out.toString();
  }

  @Override
  public String toString() {
    return getString();
  }

  private String translate() {
    String pattern = language().getOrDefault(content, content);
    Object[] shown = new Object[args.length];
    for (int i = 0; i < args.length; i++) {
      shown[i] = args[i] instanceof class_2561 text ? text.getString() : args[i];
    }
    try {
      // String.format accepts every Java conversion, such as %d, while Minecraft's translatable
      // text handles only %s, positional %n$s and %%, and falls back to the plain pattern for any
      // other conversion.
      return String.format(pattern, shown);
    } catch (IllegalFormatException e) {
      return pattern;
    }
  }

  private static synchronized Map<String, String> language() {
    if (language == null) {
      Map<String, String> map = new HashMap<>();
      ClassLoader loader = class_5250.class.getClassLoader();
      try {
        Set<String> namespaces = new TreeSet<>();
        for (URL root : Collections.list(loader.getResources("assets"))) {
          namespaces.addAll(namespaces(root));
        }
        for (String namespace : namespaces) {
          for (URL file : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
            try (InputStream in = file.openStream()) {
              JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
              json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
            }
          }
        }
      } catch (IOException | URISyntaxException e) {
        throw new IllegalStateException("Could not read the lang files", e);
      }
      language = map;
    }
    return language;
  }

  /** The folder names under an assets root, in a folder or a jar. */
  private static List<String> namespaces(URL root) throws IOException, URISyntaxException {
    List<String> names = new ArrayList<>();
    if ("file".equals(root.getProtocol())) {
      File[] dirs = new File(root.toURI()).listFiles(File::isDirectory);
      for (File dir : dirs == null ? new File[0] : dirs) {
        names.add(dir.getName());
      }
    } else if (root.openConnection() instanceof JarURLConnection jar) {
      jar.getJarFile().stream().map(e -> e.getName().split("/"))
          .filter(p -> p.length == 4 && p[0].equals("assets") && p[2].equals("lang"))
          .forEach(p -> names.add(p[1]));
    }
    return names;
  }
}
