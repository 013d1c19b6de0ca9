/*
 * The example host: plays the game's part for SS-22 Hyperion. It loads the mod through ModLoader,
 * starts the Stellar Remote (unless --no-remote), an integrated server and one client, then reads
 * commands one per line from a file or standard input and prints what comes back: chat and
 * action-bar text, sounds, packets, blocks changed, damage, the log and, per frame, what was drawn.
 */
package dev.ss22.example;

import com.mojang.blaze3d.systems.RenderSystem;

import cyou.rimuru.rimulib.client.net.RimuNetClient;
import cyou.rimuru.rimulib.client.render.PostFxRenderer;
import cyou.rimuru.rimulib.net.RimuNet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.irisshaders.iris.api.v0.IrisApi;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import stellar.remote.RemoteMenu;
import stellar.remote.StellarRemote;
import stellar.remote.StellarRemoteClient;

/** Runs the mod on the stand-ins from typed commands. */
public final class HyperionHost {
  /**
   * Printed verbatim by the help command. The usage forms here match the positions at which run
   * reads its split arguments, so moving an argument means changing both places.
   */
  private static final String HELP = String.join("\n",
      "player <name> <x> <y> <z> [op] [remote] [client]  add a player (client: the example's client plays them)",
      "mob <name> <x> <y> <z> <health>                  add a living entity",
      "look <player> <yaw> <pitch> | look <player> at <x> <y> <z> | look <player> star <index>",
      "time <ticks> | rain on|off                       time of day, weather",
      "cast <player> <power> <speed>                    use the Stellar Remote",
      "key <F8|B|V|M> press|release|tap                 a key on the client",
      "say <player> <text>                              chat, e.g. /hyperion collapse 1",
      "tick [n] | frame [n] [partial]                   run server and client ticks, render frames",
      "blocks <x> <y> <z> [r]                           the blocks around a point",
      "menu | widgets | type <i> <text> | click <i> | close   the Remote's menu",
      "registry                                         the mod's sounds, blocks, items, natural blocks page, commands",
      "iris on|off | disconnect | stop");
  /**
   * Key names accepted by the key command and by --remote-key, mapped to the integer codes passed
   * on. Lookups upper-case the name first. An unknown name yields null, and in the key command
   * that null throws when it is unboxed into an int.
   */
  private static final Map<String, Integer> KEYS = Map.of("F8", 297, "B", 66, "V", 86, "M", 77);

  private final PrintStream out;
  private final ModLoader loader;
  private final boolean remote;
  private final MinecraftServer server;
  private final class_3218 world;
  private final class_310 client = class_310.method_1551();
  /**
   * Players and mobs by the name they were added under. Adding a second entity with the same name
   * replaces the map entry, so only the latest entity is reachable by that name.
   */
  private final Map<String, class_1297> named = new HashMap<>();
  /**
   * Set by the first player command carrying the client flag and cleared by disconnect, so at most
   * one player is the client's at a time.
   */
  private class_3222 clientPlayer;
  /**
   * These four counters are high-water marks of what report has already printed. report prints
   * only the entries past each mark and then advances it, so every sound, packet, damage entry and
   * change is printed once.
   */
  private int sounds;
  private int sent;
  private int hurts;
  private int changes;

  /** Starts the Remote, the mod, the server and the client's side. */
  public HyperionHost(boolean remote, Integer remoteKey, PrintStream out) throws Exception {
    this.out = out;
    this.remote = remote;
    // The loader comes first because its constructor reads fabric.mod.json and registers every
    // mixin handler before any entry point or game object is created.
    this.loader = new ModLoader(remote);
    if (remote) {
      // The Remote is initialised before the mod's main entry points run, so it is already in
      // place when the mod initialises.
      StellarRemote.init();
    }
    for (Object main : loader.entrypoints("main")) {
      ((ModInitializer) main).onInitialize();
      out.println("initialised " + main.getClass().getName());
    }
    // The server and its world exist only after the main entry points and before the client entry
    // points.
    server = new MinecraftServer();
    world = server.method_30002();
    if (remote) {
      StellarRemoteClient.init(remoteKey);
    }
    for (Object side : loader.entrypoints("client")) {
      ((ClientModInitializer) side).onInitializeClient();
      out.println("initialised " + side.getClass().getName());
    }
    out.println("started " + loader.modId() + (remote ? " with" : " without") + " the Stellar Remote");
  }

  /** Runs one command line; false once the host should stop. */
  public boolean run(String line) throws Exception {
    // Splitting the trimmed line on runs of whitespace turns a blank line into one empty token,
    // which the next check skips just like a comment.
    String[] a = line.trim().split("\\s+");
    if (a[0].isEmpty() || a[0].startsWith("#")) {
      return true;
    }
    out.println("> " + line.trim());
    switch (a[0]) {
      case "help" -> out.println(HELP);
      case "player" -> player(a);
      case "mob" -> {
        // The arguments are name, x, y and z, then health in a[5]. The mob is positioned, added to
        // the world and recorded by name.
        class_1309 mob = new class_1309(world, a[1], Float.parseFloat(a[5]));
        mob.method_5814(d(a[2]), d(a[3]), d(a[4]));
        world.method_8649(mob);
        named.put(a[1], mob);
      }
      case "look" -> look(a);
      case "time" -> world.setTimeOfDay(Long.parseLong(a[1]));
      case "rain" -> world.setRaining(a[1].equals("on"));
      case "cast" -> cast(player(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]));
      case "key" -> {
        // An unknown key name makes get return null, and the unboxing throws; main prints that as
        // an error.
        int code = KEYS.get(a[1].toUpperCase(Locale.ROOT));
        // press only presses and release only releases. Any other word, such as tap, presses, runs
        // one tick while the key is held, and then releases.
        if (!a[2].equals("release")) {
          class_304.onKey(code, true);
        }
        if (!a[2].equals("press")) {
          tick(1);
          class_304.onKey(code, false);
        }
      }
      // The chat text is taken from the line split into at most three parts, so spaces inside it
      // survive. For example, "say ann /hyperion collapse 1" passes "/hyperion collapse 1".
      case "say" -> server.runCommand(player(a[1]), line.trim().split("\\s+", 3)[2]);
      case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
      // Without arguments this renders one frame at partial tick 0.
      case "frame" -> frames(a.length > 1 ? Integer.parseInt(a[1]) : 1, a.length > 2 ? Float.parseFloat(a[2]) : 0f);
      // The default radius of 2 examines a 5 by 5 by 5 cube around the point.
      case "blocks" -> blocks(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]),
          a.length > 4 ? Integer.parseInt(a[4]) : 2);
      case "menu" -> {
        if (remote) {
          RemoteMenu.open();
        } else {
          out.println("no Stellar Remote to open");
        }
      }
      case "widgets" -> widgets();
      case "type" -> {
        // The text is everything after the index, with its spaces kept, or the empty string when
        // nothing follows. The client's pending tasks then run before report.
        menu().type(Integer.parseInt(a[1]), line.trim().split("\\s+", 3).length > 2 ? line.trim().split("\\s+", 3)[2] : "");
        client.runTasks();
      }
      case "click" -> {
        menu().click(Integer.parseInt(a[1]));
        client.runTasks();
      }
      case "close" -> client.method_1507(null);
      case "registry" -> registry();
      case "iris" -> IrisApi.setShaderPackInUse(a[1].equals("on"));
      case "disconnect" -> disconnect();
      // stop and quit stop the server, print one last report and return false, which ends main's
      // loop. Every other command reports and returns true.
      case "stop", "quit" -> {
        server.stop();
        report();
        return false;
      }
      default -> out.println("unknown command; try help");
    }
    report();
    return true;
  }

  private void player(String[] a) {
    // The flags are whatever follows the three coordinates, in any order. Unknown flags are
    // ignored.
    List<String> flags = List.of(a).subList(5, a.length);
    class_3222 player = server.addPlayer(a[1], flags.contains("op") ? 4 : 0);
    player.method_5814(d(a[2]), d(a[3]), d(a[4]));
    // The Remote item is handed over only when the host started with the Remote; without it the
    // remote flag has no effect.
    if (flags.contains("remote") && remote) {
      player.method_6122(class_1268.field_5808, new class_1799(StellarRemote.ITEM));
    }
    named.put(a[1], player);
    // Only the first client-flagged player takes over the client's world and player and connects
    // the client network side. Any later one is a server player only.
    if (flags.contains("client") && clientPlayer == null) {
      clientPlayer = player;
      client.field_1687 = new class_638(world);
      client.field_1724 = new class_746(client.field_1687, player);
      RimuNetClient.connect(player);
      out.println("client connected as " + a[1]);
    }
  }

  private void look(String[] a) throws Exception {
    // An unknown name gives null here, which throws as soon as it is used below.
    class_1297 who = named.get(a[1]);
    class_243 dir;
    if (a[2].equals("at")) {
      dir = new class_243(d(a[3]), d(a[4]), d(a[5])).method_1020(who.method_33571()).method_1029();
    } else if (a[2].equals("star")) {
      // The class is loaded through the mod's loader so it is the same class the mod uses. Without
      // the Remote, that class is defined by the loader itself rather than by its parent.
      Class<?> stars = loader.loadClass("dev.ss22.hyperion.HyperionStars");
      dir = (class_243) stars.getMethod("direction", int.class, double.class)
          .invoke(null, Integer.parseInt(a[3]), (double) world.method_8532());
    } else {
      who.method_36456(Float.parseFloat(a[2]));
      who.method_36457(Float.parseFloat(a[3]));
      return;
    }
    // Yaw and pitch are derived from the unit direction: yaw is atan2(-x, z) and pitch is
    // -asin(y), both in degrees. For example, (0, 0, 1) gives yaw 0 and pitch 0, (-1, 0, 0) gives
    // yaw 90, and (0, 1, 0) gives pitch -90.
    who.method_36456((float) Math.toDegrees(Math.atan2(-dir.field_1352, dir.field_1350)));
    who.method_36457((float) -Math.toDegrees(Math.asin(dir.field_1351)));
    // Only the at and star forms reach this line, because the plain yaw and pitch form returned
    // earlier.
    out.printf(Locale.ROOT, "%s looks along %.3f %.3f %.3f%n", a[1], dir.field_1352, dir.field_1351, dir.field_1350);
  }

  /** The client's player uses its Remote on the client; any other player uses it on the server. */
  private void cast(class_3222 player, float power, float speed) {
    if (!remote) {
      out.println("no Stellar Remote to cast with");
    } else if (player == clientPlayer) {
      StellarRemoteClient.cast(power, speed);
      // The client's queued tasks run at once so the cast's effects are in place before report
      // prints.
      client.runTasks();
    } else {
      StellarRemote.use(player, 0, power, speed);
    }
  }

  private void tick(int n) {
    // Each tick runs in a fixed order: the server first, then the client's queued tasks, then the
    // end-of-client-tick event.
    for (int i = 0; i < n; i++) {
      server.tick();
      client.runTasks();
      ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }
  }

  private void frames(int n, float partial) {
    for (int i = 0; i < n; i++) {
      // SHOWN is cleared before each frame so the post lines list only that frame's effects.
      PostFxRenderer.SHOWN.clear();
      client.method_61966().set(partial);
      client.method_1523(true);
      // The camera is read after rendering, so it is the camera of the frame just drawn.
      class_243 eye = client.field_1773.method_19418().method_19326();
      out.printf(Locale.ROOT, "frame %d: camera %.1f %.1f %.1f%n", i + 1, eye.field_1352, eye.field_1351, eye.field_1350);
      out.print(RenderSystem.summary());
      PostFxRenderer.SHOWN.forEach(shown -> out.println("post: " + shown));
    }
  }

  private void blocks(int x, int y, int z, int r) {
    // A TreeMap keeps the block states sorted by their text, so the output order is stable. The
    // counts total (2r+1)^3 positions, for example 125 when r is 2.
    Map<String, Integer> counts = new TreeMap<>();
    for (int dx = -r; dx <= r; dx++) {
      for (int dy = -r; dy <= r; dy++) {
        for (int dz = -r; dz <= r; dz++) {
          counts.merge(world.method_8320(new class_2338(x + dx, y + dy, z + dz)).toString(), 1, Integer::sum);
        }
      }
    }
    out.println("blocks within " + r + " of " + x + " " + y + " " + z + ": " + counts);
    out.println("at the point: " + world.method_8320(new class_2338(x, y, z)));
  }

  private RemoteMenu menu() {
    // Every menu command throws when no screen, or another screen, is open; main catches the
    // exception and prints it.
    if (!(client.field_1755 instanceof RemoteMenu menu)) {
      throw new IllegalStateException("the Remote's menu is not open");
    }
    return menu;
  }

  private void widgets() {
    List<RemoteMenu.Widget> widgets = menu().widgets();
    for (int i = 0; i < widgets.size(); i++) {
      // The printed index is the one that type and click take.
      out.println("  [" + i + "] " + widgets.get(i));
    }
  }

  /** Lists what the mod registered; fires the natural blocks page's event as the game does when it fills the page. */
  private void registry() {
    // Only ids whose namespace equals the mod id are printed from each of the three registries.
    for (class_2378<?> registry : List.of(class_7923.field_41172, class_7923.field_41175, class_7923.field_41178)) {
      out.println(registry.method_10235().stream().filter(id -> id.method_12836().equals(loader.modId())).toList());
    }
    // A fresh entries object is filled by invoking the natural_blocks page's modify event, and
    // then the ids of its display stacks are printed.
    FabricItemGroupEntries page = new FabricItemGroupEntries();
    ItemGroupEvents.modifyEntriesEvent(class_5321.method_29179(class_7924.field_44688, class_2960.method_60656("natural_blocks")))
        .invoker().modifyEntries(page);
    out.println("natural blocks page: " + page.getDisplayStacks().stream()
        .map(stack -> class_7923.field_41178.method_10221(stack.method_7909())).toList());
    // Only the direct children of the command root are listed, which are the top-level command
    // names.
    out.println("commands: " + server.method_3734().method_9235().getRoot().getChildren().stream().map(node -> node.getName()).toList());
  }

  private void disconnect() {
    // The disconnect event fires first, while the client world and player are still set. Only
    // after that are the network side, the screen, the world, the player and clientPlayer cleared.
    ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
    RimuNetClient.disconnect();
    client.method_1507(null);
    client.field_1687 = null;
    client.field_1724 = null;
    clientPlayer = null;
    out.println("client disconnected");
  }

  /** Prints what happened since the last report. */
  private void report() {
    List<class_1937.Sound> played = world.sounds();
    for (; sounds < played.size(); sounds++) {
      class_1937.Sound s = played.get(sounds);
      out.printf(Locale.ROOT, "sound %s at %.0f %.0f %.0f%s%n", s.id(), s.x(), s.y(), s.z(), s.client() ? " (client)" : "");
    }
    for (; sent < RimuNet.SENT.size(); sent++) {
      out.println("packet " + RimuNet.SENT.get(sent));
    }
    List<class_1309.Hurt> damage = world.damage();
    for (; hurts < damage.size(); hurts++) {
      out.println("damage " + damage.get(hurts));
    }
    // The change count is compared as a total rather than read by index. For example, a previous
    // count of 40 and a current count of 55 prints "blocks changed: 15".
    if (world.changeCount() != changes) {
      out.println("blocks changed: " + (world.changeCount() - changes));
      changes = world.changeCount();
    }
  }

  /** The server's world. */
  public class_3218 world() {
    return world;
  }

  /** An entity or player added by name. */
  public class_1297 entity(String name) {
    // Returns null for a name that was never added.
    return named.get(name);
  }

  /** The mod's loader. */
  ModLoader loader() {
    return loader;
  }

  private class_3222 player(String name) {
    class_1297 who = named.get(name);
    // Throws for an unknown name, and also for a mob's name, since only server players pass this
    // check.
    if (!(who instanceof class_3222 player)) {
      throw new IllegalArgumentException("no player " + name);
    }
    return player;
  }

  private static double d(String s) {
    return Double.parseDouble(s);
  }

  /** Reads commands from the file named in the arguments, or from standard input. */
  public static void main(String[] args) throws Exception {
    // These logger properties must be set before any logger is created, because the simple logger
    // reads its settings once, on first use.
    System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
    System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
    System.setProperty("org.slf4j.simpleLogger.log.SS-22 Hyperion", "info");
    // An existing fabric.configDir setting is kept; target/example/config is used only when none
    // is set.
    System.setProperty("fabric.configDir", System.getProperty("fabric.configDir", "target/example/config"));
    boolean remote = true;
    Integer key = KEYS.get("B");
    String file = null;
    for (int i = 0; i < args.length; i++) {
      switch (args[i]) {
        case "--no-remote" -> remote = false;
        // --remote-key consumes the next argument, and an unknown key name leaves the key null.
        // Every other argument is taken as the command file, and the last one given wins.
        case "--remote-key" -> key = KEYS.get(args[++i].toUpperCase(Locale.ROOT));
        default -> file = args[i];
      }
    }
    HyperionHost host = new HyperionHost(remote, key, System.out);
    List<String> lines = new ArrayList<>();
    if (file != null) {
      lines.addAll(Files.readAllLines(Path.of(file)));
    }
    // Standard input is read only when no file was named. A named file is read whole before the
    // first command runs.
    BufferedReader in = file == null
        ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)) : null;
    for (int i = 0; ; i++) {
      // The loop ends at the end of the input, or when run returns false for stop or quit.
      String line = in != null ? in.readLine() : i < lines.size() ? lines.get(i) : null;
      if (line == null) {
        break;
      }
      try {
        if (!host.run(line)) {
          break;
        }
      } catch (Exception e) {
        // A failing command prints its exception and the loop moves on to the next line. Any state
        // the command changed before it failed stays changed.
        System.out.println("error: " + e);
      }
    }
  }
}
