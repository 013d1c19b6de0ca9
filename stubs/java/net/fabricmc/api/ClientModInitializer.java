/* Stand-in for Fabric's ClientModInitializer: the mod's client entry point. */
package net.fabricmc.api;

/** A mod's client entry point. */
@FunctionalInterface
public interface ClientModInitializer {
  /** Runs once when the mod loads on a client. */
  void onInitializeClient();
}
