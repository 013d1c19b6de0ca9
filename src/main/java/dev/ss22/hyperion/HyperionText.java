/*
 * Translation keys of the play notes a player is shown once, the first time they cast the skill.
 * Their English text is in assets/shooting_star_ss22/lang/en_us.json.
 */
package dev.ss22.hyperion;

/**
 * Player-facing text keys.
 */
public final class HyperionText {
  /** The play notes, in the order they are shown. */
  public static final String[] TIPS = {
    "tip.shooting_star_ss22.cast",
    "tip.shooting_star_ss22.power",
    "tip.shooting_star_ss22.stars",
    "tip.shooting_star_ss22.collapse",
    "tip.shooting_star_ss22.custom"
  };

  private HyperionText() {}
}
