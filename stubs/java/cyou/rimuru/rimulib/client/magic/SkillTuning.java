/*
 * Stand-in for rimulib's client skill tuning: each skill's power, 1 until set.
 */
package cyou.rimuru.rimulib.client.magic;

import cyou.rimuru.rimulib.skill.Skill;

import java.util.HashMap;
import java.util.Map;

/** Power per skill. */
public final class SkillTuning {
  private static final Map<Skill, Float> TUNING = new HashMap<>();

  private SkillTuning() {
  }

  /** The skill's power, 1 by default. */
  public static float power(Skill skill) {
    return TUNING.getOrDefault(skill, 1.0F);
  }

  /** Sets the skill's power; the speed is not kept. */
  public static void set(Skill skill, float power, float speed) {
    TUNING.put(skill, power);
  }
}
