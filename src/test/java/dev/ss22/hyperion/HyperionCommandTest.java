/*
 * The /hyperion command and the collapse decision it feeds: through the example host only an
 * operator sets the chance and it is saved in the loader's config folder; a chance outside 0..1 is
 * refused, a saved chance is read back by the next register on the same folder, and a fall
 * collapses by that chance only at O-class radius unless a custom star's percent decides.
 */
package dev.ss22.hyperion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.ss22.example.Hosted;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_2168;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HyperionCommandTest {
  /**
   * The static folder stands in for the loader's config folder, while dir is a fresh folder for
   * each test, passed to register directly.
   */
  @TempDir
  static Path config;

  @TempDir
  Path dir;

  @BeforeAll
  static void theLoadersConfigFolder() {
    System.setProperty("fabric.configDir", config.toString());
  }

  private static CommandDispatcher<class_2168> register(Path folder) {
    CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    // The predicate lets only sources at permission level 2 or above run the command, and the
    // folder decides where the chance is loaded from and saved to.
    HyperionCommand.register(dispatcher, folder.toFile(), source -> source.method_9259(2));
    return dispatcher;
  }

  private static class_2168 source(int level) {
    // The permission level is the only part of the source these tests use.
    return new class_2168(null, null, level);
  }

  @Test
  void onlyAnOperatorSetsTheChanceAndItIsSavedInTheLoadersConfigFolder() throws Exception {
    Hosted.run("player Op 0.5 64 0.5 op", "player Guest 2.5 64 0.5", "say Op /hyperion collapse 0.25");
    Path saved = config.resolve(HyperionCommand.FILE_NAME);
    assertEquals(0.25f, HyperionCommand.collapse());
    String before = Files.readString(saved);
    assertTrue(before.contains("collapse=0.25"), before);
    // Guest is not an operator, so the command leaves both the chance and the saved file as they
    // were.
    Hosted.run("say Guest /hyperion collapse 1");
    assertEquals(0.25f, HyperionCommand.collapse());
    assertEquals(before, Files.readString(saved));
  }

  @Test
  void aChanceOutOfRangeIsRefusedAndTheNextStartReadsTheSavedOneBack() throws Exception {
    CommandDispatcher<class_2168> dispatcher = register(dir);
    // A chance of 2 is refused even at level 4, so the chance stays at the default. A chance of
    // 0.25 at level 2 returns 1 and takes effect.
    assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("hyperion collapse 2", source(4)));
    assertEquals(HyperionCommand.DEFAULT_COLLAPSE, HyperionCommand.collapse());
    assertEquals(1, dispatcher.execute("hyperion collapse 0.25", source(2)));
    assertEquals(0.25f, HyperionCommand.collapse());

    // Registering on a folder with no saved file resets the chance to the default, so each
    // register loads its state from its folder.
    register(dir.resolve("other"));
    assertEquals(HyperionCommand.DEFAULT_COLLAPSE, HyperionCommand.collapse());
    register(dir);
    assertEquals(0.25f, HyperionCommand.collapse());
  }

  @Test
  void anUnreadableOrOutOfRangeFileFallsBackOrIsClamped() throws Exception {
    Path file = dir.resolve(HyperionCommand.FILE_NAME);
    // A value that does not parse falls back to the default, and an out-of-range number such as 7
    // is clamped to 1.
    Files.writeString(file, "collapse=often");
    register(dir);
    assertEquals(HyperionCommand.DEFAULT_COLLAPSE, HyperionCommand.collapse());
    Files.writeString(file, "collapse=7");
    register(dir);
    assertEquals(1f, HyperionCommand.collapse());
  }

  @Test
  void aFallCollapsesByTheChanceAtOClassRadiusOrByItsStarsPercent() throws Exception {
    CommandDispatcher<class_2168> dispatcher = register(dir);
    class_3222 caster = new MinecraftServer(64, 2).addPlayer("Ada", 4);
    dispatcher.execute("hyperion collapse 1", source(4));
    // With chance 1 and hole -1, radius 400 collapses and 399.9 does not. A star's percent
    // overrides radius: 0 stops even radius 560, and 100 collapses radius 16.
    assertTrue(collapses(caster, 400f, -1));
    assertFalse(collapses(caster, 399.9f, -1));
    assertFalse(collapses(caster, 560f, 0));
    assertTrue(collapses(caster, 16f, 100));
    dispatcher.execute("hyperion collapse 0", source(4));
    // With the chance at 0, even the largest radius of 560 does not collapse when no star percent
    // is given.
    assertFalse(collapses(caster, 560f, -1));
  }

  private static boolean collapses(class_3222 caster, float radius, int hole) throws Exception {
    HyperionSpell spell = new HyperionSpell(caster, new class_243(0.5, 64, 0.5), 1L, 63, radius,
        new CastTuning(1f, 1f), -1, hole);
    // The decision is stored when the spell is built, so reading the private collapse field right
    // after construction shows it.
    Field collapse = HyperionSpell.class.getDeclaredField("collapse");
    collapse.setAccessible(true);
    return collapse.getBoolean(spell);
  }
}
