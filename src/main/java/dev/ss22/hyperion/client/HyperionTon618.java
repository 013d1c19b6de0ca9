/*
 * The black hole a collapsing strike leaves: HyperionVisuals hands it over with show on its first
 * visible frame and keeps it alive with hold on every visible frame, and clear hides it. draw runs
 * in the world pass right after the strikes' light is built (HyperionStarRenderer), whose voids lay
 * the hole's black disc from HyperionVisuals' hole(): a hole held this frame is drawn as a photon
 * ring, a tilted accretion ring and a lensing glow into the glow batch. Without hold the hole is
 * not drawn, so a strike that stops drawing also stops the hole. The fade is the hole's on level
 * from this frame's draw: in over 270..360 ticks after impact, out over 580..660.
 */
package dev.ss22.hyperion.client;

import dev.ss22.hyperion.client.render.HyperionGlowBatch;

import net.minecraft.class_243;

/**
 * The TON 618 black hole of a collapsing strike.
 */
public final class HyperionTon618 {

	private static final float IMPACT = 636f;

	private static class_243 at;
	private static double radius;
	private static boolean shown;
	/** Set by hold and used up by draw, so only frames that held the hole draw it. */
	private static boolean held;

	private HyperionTon618() {
	}

	/** Shows the hole centred at pos for a strike of this radius (the hole is half as wide). */
	public static void show(class_243 pos, double strikeRadius) {
		at = pos;
		radius = strikeRadius * 0.5;
		shown = true;
	}

	/** Keeps the shown hole alive for this frame. */
	public static void hold() {
		if (at != null) {
			shown = true;
			held = true;
		}
	}

	/** Hides the hole. */
	public static void clear() {
		shown = false;
		held = false;
	}

	/** Draws the hole if it was held this frame. */
	public static void draw(HyperionGlowBatch glow, float partialTick) {
		boolean draw = shown && held;
		held = false;
		if (!draw) return;
		float fade = 0f;
		float after = 0f;
		for (HyperionFx fx : HyperionFx.ACTIVE) {
			if (!fx.collapse() || fx.finished()) continue;
			float since = fx.clock(partialTick) - IMPACT;
			float level = fx.visuals().hole().on;
			if (level > fade) {
				fade = level;
				after = since;
			}
		}
		if (fade <= 0.003f) return;
		double spin = after * 0.02;
		class_243 axis = new class_243(Math.cos(spin), 0.0, Math.sin(spin));
		glow.billboard(at, radius * 1.06 / 0.9, 9, 0, 0xffe2c0, 0.8f * fade, 0.0);
		glow.flat(at, axis, radius * 2.3 / 0.86, radius * 2.3 / 0.86, 1, 2, 0xffb070, 0.6f * fade);
		glow.billboard(at, radius * 3.2, 0, 1, 0xff8c3a, 0.25f * fade, 0.0);
	}
}
