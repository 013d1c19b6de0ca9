/*
 * Stand-in for rimulib's client skill selection: the one skill the client has selected.
 */
package cyou.rimuru.rimulib.client.magic;

import cyou.rimuru.rimulib.skill.Skill;

/** The client's selected skill. */
public final class ClientSkills {
  private static Skill selected;

  private ClientSkills() {
  }

  /** Makes the skill the selected one. */
  public static void select(Skill skill) {
    selected = skill;
  }

  /** The selected skill, or null. */
  public static Skill selected() {
    return selected;
  }
}
