/*
 * The Hyperion skill as the Stellar Remote holds it: its id, its slot label (the translated skill
 * name plus an optional badge the client sets) and its cast, which turns the Remote's power and
 * speed into a CastTuning and fires HyperionCasting.
 */
package dev.ss22.hyperion;

import cyou.rimuru.rimulib.skill.Skill;

import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/**
 * The one Hyperion skill.
 */
public final class HyperionSkill implements Skill {
  /** Translation key of the skill's name. */
  public static final String NAME_KEY = "skill.shooting_star_ss22.hyperion";

  /** The skill the Remote holds. */
  public static final HyperionSkill INSTANCE = new HyperionSkill();

  /** Suffix of the slot label; null until the client sets one. */
  private static Supplier<String> badge;

  private final class_2960 id = HyperionMod.id("hyperion");

  private HyperionSkill() {}

  /** Sets the supplier of the slot label's suffix. */
  public static void badge(Supplier<String> suffix) {
    badge = suffix;
  }

  @Override
  public class_2960 id() {
    return id;
  }

  /** The translated skill name, followed by the badge when one is set. */
  @Override
  public String label() {
    String name = class_2561.method_43471(NAME_KEY).getString();
    Supplier<String> suffix = badge;
    return suffix == null ? name : name + suffix.get();
  }

  /** The Remote's cast on the server: fires the skill with the given power and speed. */
  public boolean cast(class_3222 player, float power, float speed) {
    return HyperionCasting.cast(player, new CastTuning(power, speed));
  }
}
