/* Stand-in for Minecraft's ServerWorld (intermediary class_3218): the server's flat world, which ticks. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The server's world. */
public class class_3218 extends class_1937 {
  /** A flat world whose first air Y is ground, loaded over loadedChunks chunks each way from 0, 0. */
  public class_3218(int ground, int loadedChunks) {
    super(new Shared(ground, loadedChunks));
  }

  /** The players in the world. */
  public List<class_3222> method_18456() {
    List<class_3222> players = new ArrayList<>();
    for (class_1297 entity : shared.entities) {
      if (entity instanceof class_3222 player && !player.method_31481()) {
        players.add(player);
      }
    }
    return players;
  }

  /** One tick: the clock moves on, every entity ticks, and removed ones leave. */
  public void tick() {
    shared.time++;
    shared.timeOfDay++;
    for (class_1297 entity : List.copyOf(shared.entities)) {
      if (!entity.method_31481()) {
        entity.method_5773();
      }
    }
    shared.entities.removeIf(class_1297::method_31481);
  }
}
