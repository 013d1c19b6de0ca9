/*
 * Stand-in for Minecraft's MinecraftServer: one flat overworld, its players and the command
 * dispatcher. Creating it builds the command tree (firing CommandRegistrationCallback), so the mod
 * must be initialised first. tick() advances the world then fires END_SERVER_TICK; stop() fires
 * SERVER_STOPPING.
 */
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7157;

/** The game server. */
public class MinecraftServer {
  private final class_3218 overworld;
  private final class_2170 commands = new class_2170();

  /** A server with a flat world whose first air Y is 64, loaded 16 chunks each way from 0, 0. */
  public MinecraftServer() {
    this(64, 16);
  }

  /** A server with a flat world whose first air Y is ground, loaded loadedChunks chunks each way. */
  public MinecraftServer(int ground, int loadedChunks) {
    overworld = new class_3218(ground, loadedChunks);
    CommandRegistrationCallback.EVENT.invoker().register(commands.method_9235(), new class_7157() {},
        class_2170.class_5364.field_25421);
  }

  /** The overworld. */
  public class_3218 method_30002() {
    return overworld;
  }

  /** The command manager. */
  public class_2170 method_3734() {
    return commands;
  }

  /** A command source for the console, at level 4. */
  public class_2168 method_3739() {
    return new class_2168(this, null, 4);
  }

  /** Spawns a player named name at the ground at (0.5, 0.5) with the given permission level. */
  public class_3222 addPlayer(String name, int permissionLevel) {
    class_3222 player = new class_3222(this, overworld, name);
    player.setPermissionLevel(permissionLevel);
    player.method_5814(0.5, overworld.ground(), 0.5);
    overworld.method_8649(player);
    return player;
  }

  /** One server tick: the world (clock, entities), then END_SERVER_TICK. */
  public void tick() {
    overworld.tick();
    ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
  }

  /**
   * Runs a typed command (a leading slash is dropped) as the player, or the console when player is
   * null. Errors go to the source like feedback; returns the command's result, 0 when it failed.
   */
  public int runCommand(class_3222 player, String command) {
    class_2168 source = player == null ? method_3739() : player.method_5671();
    String input = command.startsWith("/") ? command.substring(1) : command;
    try {
      return commands.method_9235().execute(input, source);
    } catch (CommandSyntaxException e) {
      source.method_9213(class_2561.method_43470(e.getRawMessage().getString()));
    } catch (RuntimeException e) {
      e.printStackTrace();
      source.method_9213(class_2561.method_43470("the command broke off with an error"));
    }
    return 0;
  }

  /** Stops the server: fires SERVER_STOPPING. */
  public void stop() {
    ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
  }
}
