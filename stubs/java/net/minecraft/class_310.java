/*
 * Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one client, made on the
 * first method_1551 call, whose thread becomes the render thread. The host connects a world and a
 * player by setting field_1687 and field_1724, opens screens with method_1507, and renders frames
 * with method_1523 after setting the partial tick on method_61966(). Resources come from the
 * classpath (assets/<namespace>/<path>). execute runs a task at once on the client thread (unless
 * tasks are already running) and queues it otherwise, for the next frame or runTasks.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Optional;
import java.util.Queue;
import java.util.concurrent.Executor;

/** The game client. */
public class class_310 implements Executor {
  /** IS_SYSTEM_MAC, worked out at start so it is no compile-time constant. */
  public static final boolean field_1703 = System.getProperty("os.name", "").toLowerCase(Locale.ROOT).contains("mac");
  private static class_310 instance;

  /** The world, null while none is joined. */
  public class_638 field_1687;
  /** The player, null while none is joined. */
  public class_746 field_1724;
  /** The open screen, or null. */
  public class_437 field_1755;
  public final class_315 field_1690 = new class_315();
  public final class_327 field_1772 = new class_327();
  public final class_329 field_1705 = new class_329();
  public final class_761 field_1769;
  public final class_757 field_1773;
  private final Thread thread = Thread.currentThread();
  private final Queue<Runnable> tasks = new ArrayDeque<>();
  private final class_1041 window = new class_1041(1L, 854, 480);
  private final class_9779.Settable tickCounter = new class_9779.Settable();
  private final class_3300 resourceManager = new class_3300() {
    @Override
    public Optional<class_3298> method_14486(class_2960 id) {
      String path = "assets/" + id.method_12836() + "/" + id.method_12832();
      URL url = class_310.class.getClassLoader().getResource(path);
      return url == null ? Optional.empty() : Optional.of(new class_3298(id.method_12836(), url::openStream));
    }
  };
  private final class_1060 textureManager = new class_1060(resourceManager);
  private final class_276 framebuffer;
  private class_1297 cameraEntity;
  private int runningTasks;

  private class_310() {
    instance = this;
    RenderSystem.initRenderThread();
    field_1769 = new class_761(this);
    field_1773 = new class_757(this);
    framebuffer = new class_6367(window.method_4489(), window.method_4506(), true, field_1703);
  }

  /** The client, made on first call. */
  public static class_310 method_1551() {
    return instance == null ? new class_310() : instance;
  }

  /** The client if made, else null. */
  static class_310 current() {
    return instance;
  }

  /** Whether the framebuffer is the client's window target. */
  static boolean isMain(class_276 framebuffer) {
    return instance != null && instance.framebuffer == framebuffer;
  }

  /** Runs the task now on the client thread while no tasks run, else queues it. */
  @Override
  public void execute(Runnable task) {
    if (Thread.currentThread() == thread && runningTasks == 0) {
      task.run();
    } else {
      synchronized (tasks) {
        tasks.add(task);
      }
    }
  }

  /** Runs the queued tasks. */
  public void runTasks() {
    runningTasks++;
    try {
      Runnable task;
      while ((task = poll()) != null) {
        task.run();
      }
    } finally {
      runningTasks--;
    }
  }

  private Runnable poll() {
    synchronized (tasks) {
      return tasks.poll();
    }
  }

  /**
   * Renders a frame (render): clears the frame record, runs queued tasks, binds the window target
   * and has the game renderer draw with the tick counter.
   */
  public void method_1523(boolean tick) {
    RenderSystem.resetFrame();
    runTasks();
    framebuffer.method_1235(true);
    field_1773.method_3192(tickCounter, tick);
  }

  /** The tick counter whose partial tick frames use (set it before method_1523). */
  public class_9779.Settable method_61966() {
    return tickCounter;
  }

  /** Opens a screen, or closes the open one with null. */
  public void method_1507(class_437 screen) {
    if (field_1755 != null) {
      field_1755.method_25432();
    }
    field_1755 = screen;
    if (screen != null) {
      class_304.method_1437();
      screen.method_25423(this, window.method_4486(), window.method_4502());
    }
  }

  /** The entity the camera follows: the one set, else the player. */
  public class_1297 method_1560() {
    return cameraEntity != null ? cameraEntity : field_1724;
  }

  /** Sets the entity the camera follows (null: the player). */
  public void method_1504(class_1297 entity) {
    cameraEntity = entity;
  }

  public class_3300 method_1478() {
    return resourceManager;
  }

  public class_1060 method_1531() {
    return textureManager;
  }

  /** The window target. */
  public class_276 method_1522() {
    return framebuffer;
  }

  public class_1041 method_22683() {
    return window;
  }
}
