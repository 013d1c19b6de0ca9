/*
 * Stand-in for rimulib's skill holders: each skill set is bound to the test that tells whether a
 * player holds it.
 */
package cyou.rimuru.rimulib.skill;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.class_1657;

/** Which players hold which skill sets. */
public final class SkillHolder {
  private static final Map<SkillSet, Predicate<class_1657>> HOLDS = new HashMap<>();

  private SkillHolder() {
  }

  /** Binds the test for the set, replacing any earlier one. */
  public static void bind(SkillSet set, Predicate<class_1657> holds) {
    HOLDS.put(set, holds);
  }

  /** Whether the player holds the set; false for no player or an unbound set. */
  public static boolean holds(class_1657 player, SkillSet set) {
    Predicate<class_1657> test = HOLDS.get(set);
    return player != null && test != null && test.test(player);
  }
}
