/* Stand-in for Minecraft's SimpleRegistry (intermediary class_2370): the registries' storage. */
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** A registry kept in two maps. */
public class class_2370<T> implements class_7922<T> {
  private final String name;
  private final Map<class_2960, T> byId = new LinkedHashMap<>();
  private final Map<T, class_2960> ids = new IdentityHashMap<>();

  /** An empty registry; the name only shows in errors. */
  public class_2370(String name) {
    this.name = name;
  }

  void add(class_2960 id, T entry) {
    if (byId.containsKey(id) || ids.containsKey(entry)) {
      throw new IllegalStateException("id " + id + " already in registry " + name);
    }
    byId.put(id, entry);
    ids.put(entry, id);
  }

  @Override
  public class_2960 method_10221(T entry) {
    return ids.get(entry);
  }

  @Override
  public Set<class_2960> method_10235() {
    return Collections.unmodifiableSet(byId.keySet());
  }
}
