/*
 * Stand-in for rimulib's skill keys: the key binding each skill is cast or selected with.
 */
package cyou.rimuru.rimulib.client.magic;

import cyou.rimuru.rimulib.skill.Skill;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_304;
import net.minecraft.class_3675;

/** Key bindings per skill. */
public final class SkillKeys {
  private static final Map<Skill, class_304> KEYS = new HashMap<>();

  private SkillKeys() {
  }

  /** The skill's key, or null while it has none. */
  public static class_304 of(Skill skill) {
    return KEYS.get(skill);
  }

  /** Gives the skill the key binding, replacing any earlier one. */
  public static void bind(Skill skill, class_304 key) {
    KEYS.put(skill, key);
  }

  /** Moves the skill's key onto the GLFW key code; false when the skill has no key. */
  public static boolean rebind(Skill skill, int glfwKeyCode) {
    class_304 key = KEYS.get(skill);
    if (key == null) {
      return false;
    }
    key.method_1422(class_3675.class_307.field_1668.method_1447(glfwKeyCode));
    class_304.method_1426();
    return true;
  }
}
