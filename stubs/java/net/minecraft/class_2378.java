/* Stand-in for Minecraft's Registry (intermediary class_2378): ids to entries and back. */
package net.minecraft;

import java.util.Set;

/** A registry of entries by id. */
public interface class_2378<T> {
  /** Registers entry under id and returns it; an id can be registered once. */
  @SuppressWarnings("unchecked")
  static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
    ((class_2370<V>) registry).add(id, entry);
    return entry;
  }

  /** The id of an entry, or null when it is not registered. */
  class_2960 method_10221(T entry);

  /** Every registered id. */
  Set<class_2960> method_10235();
}
