/*
 * Stand-in for rimulib's skill type: what a skill set holds and a menu shows.
 */
package cyou.rimuru.rimulib.skill;

import net.minecraft.class_2960;

/** A skill that can sit in a slot of a {@link SkillSet}. */
public interface Skill {
  /** The skill's id. */
  class_2960 id();

  /** The slot label shown for the skill. */
  String label();
}
