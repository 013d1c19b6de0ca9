/*
 * Stand-in for Minecraft's InputUtil (intermediary class_3675): the raw key state the host sets
 * through class_304.onKey, and keyboard keys (class_306) made from GLFW codes (class_307).
 */
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Raw keyboard input. */
public class class_3675 {
  private static final Set<Integer> DOWN = new HashSet<>();

  /** Whether the key is held now in the window. */
  public static boolean method_15987(long window, int code) {
    return DOWN.contains(code);
  }

  /** Sets a key's raw state. */
  static void set(int code, boolean down) {
    if (down) {
      DOWN.add(code);
    } else {
      DOWN.remove(code);
    }
  }

  /** A keyboard key (InputUtil.Key): its GLFW code and translation key. */
  public static final class class_306 {
    private final int code;
    private final String translationKey;

    class_306(int code, String translationKey) {
      this.code = code;
      this.translationKey = translationKey;
    }

    /** The GLFW code. */
    public int method_1444() {
      return code;
    }

    /**
     * The key's text as the game shows it: the printable character (upper case) for letters and
     * digits, the function key's name ("F8") as the vanilla lang has it, else the translation key
     * translated.
     */
    public class_2561 method_27445() {
      if (code >= 65 && code <= 90 || code >= 48 && code <= 57) {
        return class_2561.method_43470(String.valueOf((char) code));
      }
      if (code >= 290 && code <= 314) {
        return class_2561.method_43470("F" + (code - 289));
      }
      return class_2561.method_43471(translationKey);
    }
  }

  /** Input types (InputUtil.Type); only KEYSYM, the keyboard. */
  public enum class_307 {
    /** KEYSYM. */
    field_1668;

    private final Map<Integer, class_306> keys = new HashMap<>();

    /** The key for a GLFW code (createFromCode), one object per code. */
    public class_306 method_1447(int code) {
      return keys.computeIfAbsent(code, c -> new class_306(c, "key.keyboard." + name(c)));
    }

    private static String name(int code) {
      if (code >= 65 && code <= 90) {
        return String.valueOf((char) (code + 32));
      }
      if (code >= 48 && code <= 57) {
        return String.valueOf((char) code);
      }
      if (code >= 290 && code <= 314) {
        return "f" + (code - 289);
      }
      return code == 32 ? "space" : code == -1 ? "unknown" : String.valueOf(code);
    }
  }
}
