/*
 * Stand-in for Minecraft's World (intermediary class_1937): a flat world over a square loaded area.
 * Blocks are kept per column as runs of one state (bedrock, stone, dirt and grass up to the ground
 * level, air above, until something changes them); outside the loaded chunks there is only air and
 * nothing can be set. It also keeps the time, the rain, the entities and, for the host, what
 * happened: sounds played, a count of block changes and damage dealt. A client
 * world shares all of this with the server world it shows.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/** A world of blocks and entities. */
public abstract class class_1937 {
  /** The overworld's key. */
  public static final class_5321<class_1937> field_25179 =
      class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));

  private static final int BOTTOM = -64;
  private static final int HEIGHT = 384;

  /** A sound played at a point; client is true for sounds the client world played for itself. */
  public record Sound(class_2960 id, double x, double y, double z, boolean client) {}

  /** What a server world and the client world showing it share. */
  static final class Shared {
    final int ground;
    final int loadedChunks;
    final Map<Long, TreeMap<Integer, class_2680>> columns = new HashMap<>();
    final List<class_1297> entities = new ArrayList<>();
    final List<Sound> sounds = new ArrayList<>();
    final List<class_1309.Hurt> damage = new ArrayList<>();
    final class_2874 dimension = new class_2874();
    int changeCount;
    long time;
    long timeOfDay;
    boolean raining;

    Shared(int ground, int loadedChunks) {
      this.ground = ground;
      this.loadedChunks = loadedChunks;
    }
  }

  final Shared shared;
  private final class_8109 damageSources = new class_8109();

  class_1937(Shared shared) {
    this.shared = shared;
  }

  /** The world's key (always the overworld). */
  public class_5321<class_1937> method_27983() {
    return field_25179;
  }

  /** The dimension type. */
  public class_2874 method_8597() {
    return shared.dimension;
  }

  /** Ticks since the world began. */
  public long method_8510() {
    return shared.time;
  }

  /** The time of day in ticks (24000 a day, 0 at sunrise); it keeps counting past a day. */
  public long method_8532() {
    return shared.timeOfDay;
  }

  /** The time the moon and sky follow: the time of day. */
  public long method_30271() {
    return shared.timeOfDay;
  }

  /** Whether it rains. */
  public boolean method_8419() {
    return shared.raining;
  }

  /** The lowest block Y. */
  public int method_31607() {
    return BOTTOM;
  }

  /** The number of block layers. */
  public int method_31605() {
    return HEIGHT;
  }

  /** Whether the chunk at chunk coordinates (x, z) is loaded: inside the loaded square. */
  public boolean method_8393(int chunkX, int chunkZ) {
    int r = shared.loadedChunks;
    return chunkX >= -r && chunkX < r && chunkZ >= -r && chunkZ < r;
  }

  /** The block state at pos; air outside the loaded chunks and the height range. */
  public class_2680 method_8320(class_2338 pos) {
    int y = pos.method_10264();
    if (!loaded(pos) || y < BOTTOM || y >= BOTTOM + HEIGHT) {
      return class_2246.field_10124.method_9564();
    }
    TreeMap<Integer, class_2680> column = shared.columns.get(key(pos.method_10263(), pos.method_10260()));
    return column == null ? layer(y) : column.floorEntry(y).getValue();
  }

  /** Sets the block at pos (flags are ignored); false when nothing changed or pos is not loaded. */
  public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
    int y = pos.method_10264();
    class_2680 from = method_8320(pos);
    if (!loaded(pos) || y < BOTTOM || y >= BOTTOM + HEIGHT || from == state) {
      return false;
    }
    TreeMap<Integer, class_2680> column =
        shared.columns.computeIfAbsent(key(pos.method_10263(), pos.method_10260()), k -> defaultColumn());
    if (y + 1 < BOTTOM + HEIGHT && !column.containsKey(y + 1)) {
      column.put(y + 1, from);
    }
    column.put(y, state);
    if (column.get(y + 1) == state) {
      column.remove(y + 1);
    }
    if (y > BOTTOM && column.floorEntry(y - 1).getValue() == state) {
      column.remove(y);
    }
    shared.changeCount++;
    return true;
  }

  /** The Y just above the highest non-air block of the column (every heightmap type alike). */
  public int method_8624(class_2902.class_2903 type, int x, int z) {
    if (!method_8393(x >> 4, z >> 4)) {
      return BOTTOM;
    }
    TreeMap<Integer, class_2680> column = shared.columns.get(key(x, z));
    if (column == null) {
      return shared.ground;
    }
    int above = BOTTOM + HEIGHT;
    for (Map.Entry<Integer, class_2680> run : column.descendingMap().entrySet()) {
      if (!run.getValue().method_26215()) {
        return above;
      }
      above = run.getKey();
    }
    return BOTTOM;
  }

  /** The entities other than except whose boxes meet box and that pass the filter. */
  public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
    List<class_1297> found = new ArrayList<>();
    for (class_1297 entity : shared.entities) {
      if (entity != except && !entity.method_31481() && entity.method_5829().method_994(box) && filter.test(entity)) {
        found.add(entity);
      }
    }
    return found;
  }

  /** Adds an entity to the world. */
  public boolean method_8649(class_1297 entity) {
    shared.entities.add(entity);
    return true;
  }

  /** Plays a sound at the centre of a block for everyone near (recorded in sounds()). */
  public void method_8396(class_1657 source, class_2338 pos, class_3414 sound, class_3419 category, float volume,
      float pitch) {
    shared.sounds.add(new Sound(sound.method_14833(), pos.method_10263() + 0.5, pos.method_10264() + 0.5,
        pos.method_10260() + 0.5, false));
  }

  /** The world's damage sources. */
  public class_8109 method_48963() {
    return damageSources;
  }

  // ---- For the host ----

  /** The sounds played so far, oldest first. */
  public List<Sound> sounds() {
    return shared.sounds;
  }

  /** How many blocks changed so far. */
  public int changeCount() {
    return shared.changeCount;
  }

  /** Every hurt dealt to a living entity so far, oldest first. */
  public List<class_1309.Hurt> damage() {
    return shared.damage;
  }

  /** The ground level: the first air Y of an untouched column. */
  public int ground() {
    return shared.ground;
  }

  /** Sets the time of day. */
  public void setTimeOfDay(long timeOfDay) {
    shared.timeOfDay = timeOfDay;
  }

  /** Starts or stops the rain. */
  public void setRaining(boolean raining) {
    shared.raining = raining;
  }

  private boolean loaded(class_2338 pos) {
    return method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4);
  }

  /** A column's map key; the odd multiplier mixes x and z so nearby columns hash apart. */
  private static long key(int x, int z) {
    return (((long) x << 32) | (z & 0xFFFFFFFFL)) * 0x9E3779B97F4A7C15L;
  }

  /** The untouched column: bedrock, stone, three dirt, grass, then air from the ground up. */
  private TreeMap<Integer, class_2680> defaultColumn() {
    TreeMap<Integer, class_2680> column = new TreeMap<>();
    for (int y : new int[] {BOTTOM, BOTTOM + 1, shared.ground - 4, shared.ground - 1, shared.ground}) {
      column.put(y, layer(y));
    }
    return column;
  }

  private class_2680 layer(int y) {
    int ground = shared.ground;
    class_2248 block = y >= ground ? class_2246.field_10124
        : y == BOTTOM ? class_2246.field_9987
        : y == ground - 1 ? class_2246.field_10219
        : y >= ground - 4 ? class_2246.field_10566
        : class_2246.field_10340;
    return block.method_9564();
  }
}
