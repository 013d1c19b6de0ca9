/*
 * Stand-in for the Stellar Remote, a separate mod whose skill slots other mods join: its item, its
 * skill set (held while the Remote is in the main hand), the slots' cast handlers and the
 * client-to-server cast packet that reaches them.
 */
package stellar.remote;

import cyou.rimuru.rimulib.net.RimuNet;
import cyou.rimuru.rimulib.net.RimuPacket;
import cyou.rimuru.rimulib.skill.Skill;
import cyou.rimuru.rimulib.skill.SkillHolder;
import cyou.rimuru.rimulib.skill.SkillSet;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/** The Remote's common side. */
public final class StellarRemote {
  /** The Remote's mod id. */
  public static final String MOD_ID = "stellar_remote";
  /** The Remote's skill slots. */
  public static final SkillSet SKILLS = new SkillSet();
  /** The Remote item; null until init. */
  public static class_1792 ITEM;

  private static final List<CastHandler> HANDLERS = new ArrayList<>();
  private static boolean started;

  /** A slot's server-side cast; false when it could not fire. */
  @FunctionalInterface
  public interface CastHandler {
    boolean cast(class_3222 player, float power, float speed);
  }

  /** The cast request for a slot, with its power and speed. */
  public record Cast(int slot, float power, float speed) {
    /** The cast packet, client to server. */
    public static final RimuPacket<Cast> PACKET = RimuPacket.of(class_2960.method_60655(MOD_ID, "cast"), Cast.class,
        Cast::write, Cast::read);

    private void write(class_2540 buf) {
      buf.method_10804(slot);
      buf.method_52941(power);
      buf.method_52941(speed);
    }

    private static Cast read(class_2540 buf) {
      return new Cast(buf.method_10816(), buf.readFloat(), buf.readFloat());
    }
  }

  private StellarRemote() {
  }

  /** The mod's start: registers the item, binds the skill set to holding it and receives casts. Only the first call does anything. */
  public static void init() {
    if (started) {
      return;
    }
    started = true;
    ITEM = class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, "remote"),
        new class_1792(new class_1792.class_1793()));
    SkillHolder.bind(SKILLS, player -> player.method_6047().method_7909() == ITEM);
    RimuNet.c2s(Cast.PACKET);
    RimuNet.receive(Cast.PACKET, (payload, ctx) -> {
      Cast cast = (Cast) payload;
      use(ctx.player(), cast.slot(), cast.power(), cast.speed());
    });
  }

  /** Adds a skill to the next slot with its cast handler; returns the slot. */
  public static int add(Skill skill, CastHandler onCast) {
    int slot = SKILLS.add(skill);
    if (slot == HANDLERS.size()) {
      HANDLERS.add(onCast);
    } else {
      HANDLERS.set(slot, onCast);
    }
    return slot;
  }

  /** Casts a slot for the player; refused (false) when the player does not hold the Remote or the slot is empty. */
  public static boolean use(class_3222 player, int slot, float power, float speed) {
    if (!SkillHolder.holds(player, SKILLS) || slot < 0 || slot >= HANDLERS.size()) {
      return false;
    }
    return HANDLERS.get(slot).cast(player, power, speed);
  }
}
