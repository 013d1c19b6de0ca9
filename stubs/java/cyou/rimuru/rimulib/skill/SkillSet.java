/*
 * Stand-in for rimulib's skill sets: an ordered set of skills in slots, and a lookup from a skill
 * to the set that holds it.
 */
package cyou.rimuru.rimulib.skill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Skills in numbered slots. */
public final class SkillSet {
  private static final Map<Skill, SkillSet> OWNER = new HashMap<>();

  private final List<Skill> skills = new ArrayList<>();

  /** Puts the skill in the next slot, or returns its slot if this set already holds it. */
  public int add(Skill skill) {
    int slot = skills.indexOf(skill);
    if (slot >= 0) {
      return slot;
    }
    skills.add(skill);
    OWNER.put(skill, this);
    return skills.size() - 1;
  }

  /** The skills in slot order. */
  public List<Skill> skills() {
    return Collections.unmodifiableList(skills);
  }

  /** The skill's slot, or -1. */
  public int indexOf(Skill skill) {
    return skills.indexOf(skill);
  }

  /** The set holding the skill, or null. */
  public static SkillSet of(Skill skill) {
    return OWNER.get(skill);
  }
}
