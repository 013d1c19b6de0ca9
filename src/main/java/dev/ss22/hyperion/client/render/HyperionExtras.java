/*
 * The strike's small extras, drawn every frame beside HyperionVisuals: before impact, sparks shed
 * by the falling star that trail behind it over its last descent; after impact, cinders scattered
 * over the land around the crater that glow, flicker and go out one by one before the strike
 * ends. Every placement is hashed from the strike's seed, so it is the same on every frame.
 */
package dev.ss22.hyperion.client.render;

import net.minecraft.class_243;

/**
 * Sparks of the fall and cinders of the scorch for one strike.
 */
public final class HyperionExtras {

	private static final int IMPACT = 636;
	/** The world star's descent starts here (HyperionVisuals' FALL_START). */
	private static final int FALL_START = 584;

	private final HyperionVisuals visuals;
	private final class_243 target;
	private final double radius;
	private final double spin;
	private final long seed;
	private final int clazz;
	private final int shape;

	/**
	 * Called from the HyperionVisuals constructor before it is complete, so the visuals are only
	 * stored here and read in draw.
	 */
	public HyperionExtras(HyperionVisuals visuals, class_243 target, double radius, int ground, double spin, long seed, int clazz, int shape) {
		this.visuals = visuals;
		this.target = target;
		this.radius = radius;
		this.spin = spin;
		this.seed = seed;
		this.clazz = clazz;
		this.shape = shape;
	}

	/** t is the strike's absolute time; land places the cinders on the ground. */
	public void draw(HyperionGlowBatch glow, HyperionGlowBatch halo, double t, HyperionVisuals.Land land) {
		if (t < IMPACT) {
			sparks(halo, t);
		} else {
			cinders(glow, t - IMPACT, land);
		}
	}

	/** Sparks that follow the star's path a few ticks behind it, fading out just before impact. */
	private void sparks(HyperionGlowBatch halo, double t) {
		float gain = HyperionVisuals.smooth((t - FALL_START) / 10.0) * (1.0F - HyperionVisuals.smooth((t - (IMPACT - 8.0)) / 6.0));
		if (gain <= 0.003F) return;
		int count = 4 + clazz;
		for (int k = 0; k < count; k++) {
			float at = (float) (t - 1.5 - 5.0 * hash(k, 1));
			class_243 tail = visuals.tailDirection(at);
			double ang = spin + k * 2.399963229728653;
			double off = radius * 0.35 * hash(k, 2);
			class_243 head = visuals.star(at).method_1031(Math.cos(ang) * off, 0.0, Math.sin(ang) * off);
			double length = radius * (0.8 + 1.6 * hash(k, 3));
			halo.bar(head, head.method_1019(tail.method_1021(length)), 0.4 + radius * 0.02, 3, 0, k % 2 == 0 ? visuals.flare() : visuals.core(), 0.6F * gain);
		}
	}

	/**
	 * Cinders on the land from 0.7 to 1.8 radii out; each fades in over the first minute and goes
	 * out at its own time before the window ends (600 after impact, 700 for a collapse).
	 */
	private void cinders(HyperionGlowBatch glow, double after, HyperionVisuals.Land land) {
		double end = visuals.collapse() ? 700.0 : 600.0;
		int count = 16 + 6 * shape;
		for (int k = 0; k < count; k++) {
			double die = end * (0.45 + 0.45 * hash(k, 4));
			float gain = HyperionVisuals.smooth((after - 20.0) / 40.0) * (1.0F - HyperionVisuals.smooth((after - die) / 60.0));
			if (gain <= 0.003F) continue;
			double ang = spin + k * 2.399963229728653;
			double dist = radius * (0.7 + 1.1 * hash(k, 5));
			double x = target.field_1352 + Math.cos(ang) * dist;
			double z = target.field_1350 + Math.sin(ang) * dist;
			if (!land.has(x, z)) continue;
			double surface = land.surface(x, z);
			double y = (Double.isNaN(surface) ? target.field_1351 : surface) + 0.3;
			float flicker = 0.7F + 0.3F * (float) Math.sin(after * 0.15 + k * 1.3);
			double size = 0.5 + radius * 0.012 * (1.0 + hash(k, 6));
			glow.billboard(new class_243(x, y, z), size, 4, k % 2, k % 3 == 0 ? visuals.flare() : visuals.scorch(), 0.55F * gain * flicker, ang);
		}
	}

	/** A value in [0, 1) fixed by the seed, the item and the salt. */
	private double hash(int k, int salt) {
		long h = seed ^ (k * 0x9E3779B97F4A7C15L) ^ (salt * 0xC2B2AE3D27D4EB4FL);
		h = (h ^ (h >>> 33)) * 0xFF51AFD7ED558CCDL;
		h = (h ^ (h >>> 33)) * 0xC4CEB9FE1A85EC53L;
		return ((h ^ (h >>> 33)) >>> 11) * 0x1.0p-53;
	}
}
