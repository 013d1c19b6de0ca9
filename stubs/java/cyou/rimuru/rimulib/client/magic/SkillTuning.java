/*
 * Stand-in for rimulib's client skill tuning: each skill's power and speed, both 1 until set.
 */
package cyou.rimuru.rimulib.client.magic;

import cyou.rimuru.rimulib.skill.Skill;

import java.util.HashMap;
import java.util.Map;

/** Power and speed per skill. */
public final class SkillTuning {
  private static final Map<Skill, float[]> TUNING = new HashMap<>();

  private SkillTuning() {
  }

  /** The skill's power, 1 by default. */
  public static float power(Skill skill) {
    float[] t = TUNING.get(skill);
    return t == null ? 1.0F : t[0];
  }

  /** The skill's speed, 1 by default. */
  public static float speed(Skill skill) {
    float[] t = TUNING.get(skill);
    return t == null ? 1.0F : t[1];
  }

  /** Sets the skill's power and speed. */
  public static void set(Skill skill, float power, float speed) {
    TUNING.put(skill, new float[] {power, speed});
  }
}
