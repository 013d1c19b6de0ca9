/*
 * The /hyperion command. "/hyperion collapse" shows the chance that an O-class fall collapses into
 * a black hole, and "/hyperion collapse <chance>" sets it (0 to 1). The chance is kept in
 * hyperion.properties in the config folder, read back when the commands are registered at the
 * next start, and collapse() hands it to HyperionSpell.
 */
package dev.ss22.hyperion;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Properties;
import java.util.function.Predicate;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

/**
 * Operator settings of the skill, by command.
 */
public final class HyperionCommand {
  /** Name of the config file in the config folder. */
  public static final String FILE_NAME = "hyperion.properties";

  /** The collapse chance before an operator sets one. */
  public static final float DEFAULT_COLLAPSE = 0.5f;

  private static final String KEY = "collapse";

  private static float collapse = DEFAULT_COLLAPSE;

  /** The config file; null until the commands are registered. */
  private static File file;

  private HyperionCommand() {}

  /** The chance, 0 to 1, that a fall of O-class radius collapses into a black hole. */
  public static float collapse() {
    return collapse;
  }

  /**
   * Reads the saved chance from {@code configDir} and registers the command for the sources that
   * {@code permission} lets in.
   */
  public static void register(
      CommandDispatcher<class_2168> dispatcher, File configDir, Predicate<class_2168> permission) {
    file = new File(configDir, FILE_NAME);
    collapse = load(file);
    dispatcher.register(
        class_2170.method_9247("hyperion")
            .requires(permission)
            .then(
                class_2170.method_9247(KEY)
                    .executes(ctx -> show(ctx.getSource()))
                    .then(
                        class_2170.method_9244("chance", FloatArgumentType.floatArg(0f, 1f))
                            .executes(
                                ctx -> set(ctx.getSource(), FloatArgumentType.getFloat(ctx, "chance"))))));
  }

  private static int show(class_2168 source) {
    float chance = collapse;
    source.method_9226(() -> class_2561.method_43470("SS-22 Hyperion collapse chance: " + chance), false);
    return 1;
  }

  private static int set(class_2168 source, float chance) {
    collapse = chance;
    try {
      save(file, chance);
    } catch (IOException failure) {
      HyperionMod.LOG.warn("SS-22 Hyperion could not save {}", file, failure);
      source.method_9213(class_2561.method_43470("Collapse chance set to " + chance + " but not saved: " + failure));
      return 0;
    }
    source.method_9226(() -> class_2561.method_43470("SS-22 Hyperion collapse chance set to " + chance), true);
    return 1;
  }

  /** The saved chance, or the default when the file is missing or unreadable. */
  private static float load(File from) {
    if (!from.isFile()) {
      return DEFAULT_COLLAPSE;
    }
    Properties values = new Properties();
    try (Reader in = new FileReader(from)) {
      values.load(in);
      float chance = Float.parseFloat(values.getProperty(KEY, String.valueOf(DEFAULT_COLLAPSE)).trim());
      return Float.isNaN(chance) ? DEFAULT_COLLAPSE : Math.max(0f, Math.min(1f, chance));
    } catch (IOException | NumberFormatException failure) {
      HyperionMod.LOG.warn("SS-22 Hyperion could not read {}; using {}", from, DEFAULT_COLLAPSE, failure);
      return DEFAULT_COLLAPSE;
    }
  }

  private static void save(File to, float chance) throws IOException {
    to.getParentFile().mkdirs();
    Properties values = new Properties();
    values.setProperty(KEY, String.valueOf(chance));
    try (Writer out = new FileWriter(to)) {
      values.store(out, "SS-22 Hyperion");
    }
  }
}
