/*
 * The shader-pack switch of the draw path, from the example host whose Remote gives the skill no
 * key: the skill makes its own F8 key, and with the Iris stand-in reporting a pack in use the sky
 * stars and the strike go through the baked glow atlas and sky layers, which a disconnect releases.
 */
package dev.ss22.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.rimulib.client.magic.ClientSkills;
import cyou.rimuru.rimulib.client.magic.SkillKeys;

import dev.ss22.hyperion.HyperionSkill;
import dev.ss22.hyperion.client.RemoteKey;
import dev.ss22.hyperion.client.render.HyperionGlowAtlas;

import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ShaderPackTest {
  @BeforeAll
  static void start() {
    Hosted.host(true, null);
    Hosted.run("player Ada 60.5 64 0.5 op remote client", "tick 2", "key F8 tap");
  }

  @Test
  void withNoKeyFromTheRemoteTheSkillMakesItsOwnF8() {
    assertEquals("F8", SkillKeys.of(HyperionSkill.INSTANCE).method_16007().getString());
    assertSame(HyperionSkill.INSTANCE, ClientSkills.selected());
    // Once the skill has a key, attach makes no second one.
    assertNull(RemoteKey.attach());
  }

  @Test
  void aPackInUseSwitchesTheLightAndSkyToBakedTexturesUntilDisconnect() {
    // The selected skill shows the sky stars by day: drawn directly, then through the atlas.
    String direct = Hosted.run("time 6000", "look Ada star 4", "frame");
    assertTrue(direct.contains("shooting_star_ss22_glare [hyperion_glow]"), direct);
    String packed = Hosted.run("iris on", "frame");
    assertTrue(packed.contains("[hyperion_glow] QUADS -> target 2 1792x640: 70 draws"), packed);
    assertTrue(packed.contains("shooting_star_ss22_pack_glare [rendertype_eyes]"), packed);
    assertFalse(packed.contains("shooting_star_ss22_glare "), packed);

    String strike = Hosted.run("look Ada at 0.5 64 0.5", "cast Ada 1 1", "tick 30", "frame");
    assertTrue(strike.contains("shooting_star_ss22_pack_sky [rendertype_eyes]"), strike);
    assertTrue(strike.contains("shooting_star_ss22_pack_sky_light [rendertype_eyes]"), strike);
    assertTrue(strike.contains("shooting_star_ss22_pack_glow [rendertype_eyes]"), strike);
    assertFalse(strike.contains("-> target 2"), strike);

    Hosted.run("disconnect");
    assertFalse(HyperionGlowAtlas.ready());
    assertFalse(class_310.method_1551().method_1531().registered().containsKey(HyperionGlowAtlas.location()));
  }
}
