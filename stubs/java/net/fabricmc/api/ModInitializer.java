/* Stand-in for Fabric's ModInitializer: the mod's main entry point. */
package net.fabricmc.api;

/** A mod's common entry point. */
@FunctionalInterface
public interface ModInitializer {
  /** Runs once when the mod loads. */
  void onInitialize();
}
