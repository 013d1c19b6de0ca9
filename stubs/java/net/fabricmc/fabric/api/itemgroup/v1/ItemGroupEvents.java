/* Stand-in for Fabric API's ItemGroupEvents: one modify-entries event per tab key. */
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1761;
import net.minecraft.class_5321;

/** Creative tab events. */
public final class ItemGroupEvents {
  private static final Map<class_5321<class_1761>, Event<ModifyEntries>> EVENTS = new ConcurrentHashMap<>();

  private ItemGroupEvents() {}

  /** The event fired when the tab with that key fills its entries. */
  public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> key) {
    return EVENTS.computeIfAbsent(key, k -> EventFactory.createArrayBacked(ModifyEntries.class, listeners -> entries -> {
      for (ModifyEntries listener : listeners) {
        listener.modifyEntries(entries);
      }
    }));
  }

  /** A listener that adds to a tab. */
  @FunctionalInterface
  public interface ModifyEntries {
    void modifyEntries(FabricItemGroupEntries entries);
  }
}
