/* Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, at what permission level. */
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

/** The source of a command: a player or the server console. */
public class class_2168 {
  private final class_3222 player;
  private final int level;

  /** A source for player (null for the console) at a permission level. */
  public class_2168(MinecraftServer server, class_3222 player, int level) {
    this.player = player;
    this.level = level;
  }

  /** Whether the source has at least that permission level. */
  public boolean method_9259(int level) {
    return this.level >= level;
  }

  /** Sends feedback to the source (the player's chat, or the console). */
  public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
    send(feedback.get());
  }

  /** Sends an error to the source, in red. */
  public void method_9213(class_2561 message) {
    send(class_2561.method_43470("").method_10852(message).method_27692(class_124.field_1061));
  }

  private void send(class_2561 message) {
    if (player != null) {
      player.method_7353(message, false);
    } else {
      System.out.println("[server] " + message.getString());
    }
  }
}
