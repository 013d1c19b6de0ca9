/* Stand-in for Fabric Loader's FabricLoader: only the config folder, from the fabric.configDir property (default ./config). */
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The loader. */
public interface FabricLoader {
  /** The loader. */
  static FabricLoader getInstance() {
    return () -> Path.of(System.getProperty("fabric.configDir", "config"));
  }

  /** The folder mods keep their config files in. */
  Path getConfigDir();
}
