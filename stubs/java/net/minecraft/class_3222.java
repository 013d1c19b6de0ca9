/* Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player on the server, with a permission level. */
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

/** A player on the server. */
public class class_3222 extends class_1657 {
  private final MinecraftServer server;
  private int permissionLevel;

  /** A player named name with the offline-mode UUID for that name; spawn it with the world's method_8649. */
  public class_3222(MinecraftServer server, class_3218 world, String name) {
    super(world, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    this.server = server;
  }

  /** A command source acting as this player, at their permission level. */
  public class_2168 method_5671() {
    return new class_2168(server, this, permissionLevel);
  }

  /** Sets the permission (op) level, 0 to 4. */
  public void setPermissionLevel(int level) {
    permissionLevel = level;
  }
}
