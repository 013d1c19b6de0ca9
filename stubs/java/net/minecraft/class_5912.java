/* Stand-in for Minecraft's ResourceFactory (intermediary class_5912). */
package net.minecraft;

import java.util.Optional;

/** Finds resources by id. */
@FunctionalInterface
public interface class_5912 {
  /** The resource at id, if there is one. */
  Optional<class_3298> method_14486(class_2960 id);
}
