/* Stand-in for Fabric API's CommandRegistrationCallback: fired when the server builds its command tree. */
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

/** Registers commands into the server's dispatcher. */
@FunctionalInterface
public interface CommandRegistrationCallback {
  /** The event. */
  Event<CommandRegistrationCallback> EVENT = EventFactory.createArrayBacked(CommandRegistrationCallback.class,
      listeners -> (dispatcher, registryAccess, environment) -> {
        for (CommandRegistrationCallback listener : listeners) {
          listener.register(dispatcher, registryAccess, environment);
        }
      });

  /** Adds commands to the dispatcher. */
  void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess,
      class_2170.class_5364 environment);
}
