/*
 * Stand-in for the Stellar Remote's client side: a key per skill slot, and the cast that tunes the
 * selected skill and sends the cast packet to the server.
 */
package stellar.remote;

import cyou.rimuru.rimulib.client.magic.ClientSkills;
import cyou.rimuru.rimulib.client.magic.SkillKeys;
import cyou.rimuru.rimulib.client.magic.SkillTuning;
import cyou.rimuru.rimulib.client.net.RimuNetClient;
import cyou.rimuru.rimulib.skill.Skill;

import java.util.List;

import net.minecraft.class_304;

/** The Remote's client side. */
public final class StellarRemoteClient {
  private StellarRemoteClient() {
  }

  /** Binds a key to each slot's skill on the given key code, or binds none when it is null. */
  public static void init(Integer defaultKey) {
    if (defaultKey == null) {
      return;
    }
    List<Skill> skills = StellarRemote.SKILLS.skills();
    for (int slot = 0; slot < skills.size(); slot++) {
      SkillKeys.bind(skills.get(slot),
          new class_304("key.stellar_remote.slot_" + slot, defaultKey, "key.categories.stellar_remote"));
    }
  }

  /** Tunes the selected skill (slot 0 when none of the Remote's is selected) and asks the server to cast it. */
  public static void cast(float power, float speed) {
    List<Skill> skills = StellarRemote.SKILLS.skills();
    int slot = Math.max(0, StellarRemote.SKILLS.indexOf(ClientSkills.selected()));
    if (skills.isEmpty()) {
      return;
    }
    SkillTuning.set(skills.get(slot), power, speed);
    RimuNetClient.send(new StellarRemote.Cast(slot, power, speed));
  }
}
