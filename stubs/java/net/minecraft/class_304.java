/*
 * Stand-in for Minecraft's KeyBinding (intermediary class_304). A binding registers itself when
 * made, as in the game; bindings are found by their bound key's code through a map that
 * method_1426 rebuilds after a rebind. The host presses keys with onKey: a press while no screen
 * is open holds every binding on that code and queues one click on it, a release lets them go.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A named action bound to a key. */
public class class_304 {
  private static final Map<String, class_304> KEYS_BY_ID = new LinkedHashMap<>();
  private static final Map<Integer, List<class_304>> KEYS_BY_CODE = new HashMap<>();

  private class_3675.class_306 boundKey;
  private boolean pressed;
  private int timesPressed;

  public class_304(String translationKey, int code, String category) {
    this.boundKey = class_3675.class_307.field_1668.method_1447(code);
    KEYS_BY_ID.put(translationKey, this);
    KEYS_BY_CODE.computeIfAbsent(code, c -> new ArrayList<>()).add(this);
  }

  /**
   * Host entry for a key event: sets the raw key state, then holds (and clicks once) or lets go of
   * every binding on the code. While a screen is open presses reach no binding.
   */
  public static void onKey(int code, boolean down) {
    class_3675.set(code, down);
    class_310 client = class_310.current();
    if (down && client != null && client.field_1755 != null) {
      return;
    }
    for (class_304 key : KEYS_BY_CODE.getOrDefault(code, List.of())) {
      key.pressed = down;
      if (down) {
        key.timesPressed++;
      }
    }
  }

  /** Rebuilds the code map from every binding's bound key (updateKeysByCode). */
  public static void method_1426() {
    KEYS_BY_CODE.clear();
    for (class_304 key : KEYS_BY_ID.values()) {
      KEYS_BY_CODE.computeIfAbsent(key.boundKey.method_1444(), c -> new ArrayList<>()).add(key);
    }
  }

  /** Lets go of every binding (unpressAll). */
  public static void method_1437() {
    for (class_304 key : KEYS_BY_ID.values()) {
      key.pressed = false;
    }
  }

  /** Whether the key is held. */
  public boolean method_1434() {
    return pressed;
  }

  /** Takes one queued click; false when none is left. */
  public boolean method_1436() {
    if (timesPressed == 0) {
      return false;
    }
    timesPressed--;
    return true;
  }

  /** The bound key's text ("B", "F8"). */
  public class_2561 method_16007() {
    return boundKey.method_27445();
  }

  /** Binds another key; method_1426 makes it take effect. */
  public void method_1422(class_3675.class_306 key) {
    boundKey = key;
  }
}
