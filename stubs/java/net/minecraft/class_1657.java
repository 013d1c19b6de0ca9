/*
 * Stand-in for Minecraft's PlayerEntity (intermediary class_1657): a living entity with 20 health
 * that receives messages and can be a spectator. Messages are recorded (text and whether they went
 * to the action bar) and printed.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A player. */
public abstract class class_1657 extends class_1309 {
  /** A message a player got: the text and whether it went to the action bar. */
  public record Line(class_2561 text, boolean overlay) {}

  private final List<Line> messages = new ArrayList<>();
  private boolean spectator;

  protected class_1657(class_1937 world, String name, UUID uuid) {
    super(world, name, uuid, 20f);
  }

  /** Sends the player a message, to the chat or (overlay) the action bar. */
  public void method_7353(class_2561 message, boolean overlay) {
    messages.add(new Line(message, overlay));
    System.out.println("[" + (overlay ? "action bar" : "chat") + " -> " + method_5477().getString() + "] "
        + message.getString());
  }

  @Override
  public boolean method_7325() {
    return spectator;
  }

  /** Makes the player a spectator or not. */
  public void setSpectator(boolean spectator) {
    this.spectator = spectator;
  }

  /** The messages the player got, oldest first. */
  public List<Line> messages() {
    return messages;
  }
}
