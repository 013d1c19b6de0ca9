/* Stand-in for Minecraft's RegistryKey (intermediary class_5321): interned, so equal keys are the same object. */
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The key of a registry entry: the registry's id and the entry's id. */
public final class class_5321<T> {
  private static final Map<String, class_5321<?>> KEYS = new ConcurrentHashMap<>();

  private final class_2960 registry;
  private final class_2960 value;

  private class_5321(class_2960 registry, class_2960 value) {
    this.registry = registry;
    this.value = value;
  }

  /** The key of id in the given registry. */
  @SuppressWarnings("unchecked")
  public static <T> class_5321<T> method_29179(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    return (class_5321<T>) of(registry.value, id);
  }

  /** The key of a registry itself. */
  @SuppressWarnings("unchecked")
  public static <T> class_5321<class_2378<T>> method_29180(class_2960 registry) {
    return (class_5321<class_2378<T>>) of(class_2960.method_60656("root"), registry);
  }

  private static class_5321<?> of(class_2960 registry, class_2960 value) {
    return KEYS.computeIfAbsent(registry + " / " + value, k -> new class_5321<>(registry, value));
  }

  @Override
  public String toString() {
    return "ResourceKey[" + registry + " / " + value + "]";
  }
}
