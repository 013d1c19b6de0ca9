/*
 * The skill's F8 key. attach makes and registers a key of its own on F8 when the Stellar Remote
 * gave the skill none; key is the F8 code the Remote's key is moved to; rawKey reads F8 straight
 * from the window, so a press still counts while the binding is elsewhere.
 */
package dev.ss22.hyperion.client;

import cyou.rimuru.rimulib.client.magic.SkillKeys;
import cyou.rimuru.rimulib.skill.SkillSet;

import dev.ss22.hyperion.HyperionSkill;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/**
 * The F8 key of the Hyperion skill.
 */
public final class RemoteKey {

	/** GLFW key code of F8. */
	public static final int F8 = 297;

	private RemoteKey() {
	}

	/**
	 * Makes the skill's own F8 key and binds it through SkillKeys. Returns null while the skill is
	 * in no skill set yet (the Remote has not taken it) or when it already has a key.
	 */
	public static class_304 attach() {
		if (SkillSet.of(HyperionSkill.INSTANCE) == null || SkillKeys.of(HyperionSkill.INSTANCE) != null) {
			return null;
		}
		class_304 key = new class_304("key.shooting_star_ss22.hyperion", F8, "key.categories.shooting_star_ss22");
		SkillKeys.bind(HyperionSkill.INSTANCE, key);
		return key;
	}

	/** The key code {@link SkillKeys#rebind} takes for F8. */
	public static int key() {
		return F8;
	}

	/** Whether F8 is held right now, read from the window; false when there is no window. */
	public static boolean rawKey() {
		try {
			return class_3675.method_15987(class_310.method_1551().method_22683().method_4490(), F8);
		} catch (RuntimeException e) {
			return false;
		}
	}
}
