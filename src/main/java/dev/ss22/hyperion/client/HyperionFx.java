/*
 * One strike as the client sees it, built from a HyperionFxPayload. Its clock counts strike ticks
 * and advances by the payload's speed once per world tick, as the server's does, so the falling
 * star lands with the crater. Each tick plays the sound cues whose moment the clock passed, and
 * a finished strike leaves ACTIVE: 636 + 600 ticks after it began, or 636 + 700 for a collapse.
 * The strike owns the one HyperionVisuals that draws it.
 */
package dev.ss22.hyperion.client;

import dev.ss22.hyperion.HyperionSounds;
import dev.ss22.hyperion.HyperionTiming;
import dev.ss22.hyperion.client.render.HyperionGlowBatch;
import dev.ss22.hyperion.client.render.HyperionStarTitle;
import dev.ss22.hyperion.client.render.HyperionVisuals;
import dev.ss22.hyperion.client.sky.HyperionLook;
import dev.ss22.hyperion.net.HyperionFxPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_638;

/**
 * A live strike on the client: its payload values, its clock and its visuals.
 */
public final class HyperionFx {

	/**
	 * Strikes in progress, oldest first. Changed only on the client thread (HyperionFilm.play and
	 * tick), never while a frame draws.
	 */
	public static final List<HyperionFx> ACTIVE = new ArrayList<>();

	/** Volume of every cue; a sound carries 16 blocks per unit of volume. */
	private static final float VOLUME = 16f;

	private final class_243 target;
	private final float radius;
	private final int ground;
	private final int seed;
	private final float speed;
	private final boolean collapse;
	private final int star;
	private final String name;
	private final int clazz;
	private final int nebula;
	private final HyperionVisuals visuals;
	/** Strike ticks elapsed, advanced by speed each world tick. */
	private double clock;
	private boolean filmed;

	/** Reads the payload once; class and nebula are kept to -1 (follow the radius) or 0..4. */
	public HyperionFx(HyperionFxPayload payload) {
		target = payload.target();
		radius = payload.radiusBlocks();
		ground = payload.ground();
		// The long seed folds into an int; HyperionVisuals widens it again before shifting.
		seed = Long.hashCode(payload.seed());
		speed = payload.speed();
		collapse = payload.collapse();
		star = payload.star();
		name = payload.name();
		clazz = held(payload.clazz());
		nebula = held(payload.nebula());
		// Built last: the HyperionVisuals constructor reads the fields above.
		visuals = new HyperionVisuals(this);
	}

	/** Negative values mean "none" and become -1; values above 4 become 4. */
	private static int held(int value) {
		return value < 0 ? -1 : Math.min(4, value);
	}

	/**
	 * The strike the camera, screen effects and sky follow: the newest unfinished one, except that
	 * a filmed strike keeps the place over newer strikes that are not filmed. Null when none is live.
	 */
	public static HyperionFx top() {
		HyperionFx top = null;
		for (HyperionFx fx : ACTIVE) {
			if (!fx.finished() && (top == null || fx.filmed || !top.filmed)) {
				top = fx;
			}
		}
		return top;
	}

	/** Drops every strike and hides the black hole. */
	public static void clear() {
		ACTIVE.clear();
		HyperionTon618.clear();
	}

	/** One world tick: advances the clock, plays the cues it passed and leaves ACTIVE once finished. */
	public void tick(class_638 world) {
		double from = clock;
		clock += speed;
		cues(world, from, clock);
		if (finished()) {
			ACTIVE.remove(this);
		}
	}

	/**
	 * Plays each sound whose moment lies in [from, to): the mark as the marker opens, the hum at
	 * the launch, the riser as the star lights over the land, the wind as it descends, the impact
	 * set, the dusk once the slam has settled, and the after as the scorch or the hole closes.
	 */
	private void cues(class_638 world, double from, double to) {
		int impact = HyperionTiming.IMPACT_TICK;
		cue(world, from, to, 0, HyperionSounds.MARK);
		cue(world, from, to, 316, HyperionSounds.HUM);
		cue(world, from, to, 524, HyperionSounds.RISER);
		cue(world, from, to, 584, HyperionSounds.WIND);
		cue(world, from, to, impact, HyperionSounds.BOOM);
		cue(world, from, to, impact, HyperionSounds.BURST);
		cue(world, from, to, impact, HyperionSounds.CRACK);
		cue(world, from, to, impact, HyperionSounds.SIZZLE);
		cue(world, from, to, impact + 100, HyperionSounds.DUSK);
		cue(world, from, to, impact + (collapse ? 580 : 510), HyperionSounds.AFTER);
		if (HyperionStarTitle.cue(this, from, to)) {
			world.method_8486(target.field_1352, target.field_1351, target.field_1350,
					HyperionSounds.TITLE, class_3419.field_15248, VOLUME, 1f, false);
		}
	}

	private void cue(class_638 world, double from, double to, int at, class_3414 sound) {
		if (from <= at && at < to) {
			world.method_8486(target.field_1352, target.field_1351, target.field_1350,
					sound, class_3419.field_15248, VOLUME, 1f, false);
		}
	}

	/** Strike time in ticks with the partial tick added at the strike's speed. */
	public float clock(float partial) {
		return (float) (clock + partial * speed);
	}

	/** Strike ticks elapsed at the last world tick. */
	public float p() {
		return (float) clock;
	}

	/** True once the clock is past 636 + 600, or 636 + 700 for a collapse. */
	public boolean finished() {
		return clock > HyperionTiming.IMPACT_TICK + (collapse ? HyperionTiming.HOLE_TAIL_TICK : 600);
	}

	/** Draws this frame of the strike through its visuals; fog is the marker's fade range. */
	public void draw(HyperionGlowBatch glow, HyperionGlowBatch flare, float partialTick, double fog, HyperionVisuals.Land land) {
		visuals.draw(glow, flare, clock(partialTick), fog, land);
	}

	/** The strike's one HyperionVisuals, the same instance draw uses. */
	public HyperionVisuals visuals() {
		return visuals;
	}

	/** What the sky shows of this strike for this frame. */
	public HyperionLook look(float partial, class_243 camera) {
		return HyperionLook.of(this, partial, camera);
	}

	/** Whether HyperionFilm gave this strike a cutscene. */
	public boolean isFilmed() {
		return filmed;
	}

	/** Called by HyperionFilm when it films this strike. */
	public void markFilmed() {
		filmed = true;
	}

	/** Impact point. */
	public class_243 target() {
		return target;
	}

	/** Crater radius in blocks. */
	public float radius() {
		return radius;
	}

	public int ground() {
		return ground;
	}

	public int seed() {
		return seed;
	}

	/** Index of the caster's star that fell: -1 none, 0..5 base, 6 and up custom. */
	public int star() {
		return star;
	}

	/** A custom star's name, otherwise empty. */
	public String name() {
		return name;
	}

	/** Explicit class 0..4, or -1 for the class of the radius. */
	public int clazz() {
		return clazz;
	}

	/** Explicit nebula shape 0..4, or -1 for the class's own. */
	public int nebula() {
		return nebula;
	}

	/** The class that colours the strike: the explicit one, else the radius's. */
	public int classes() {
		return clazz >= 0 ? clazz : HyperionVisuals.spectralClass(radius);
	}

	public boolean collapse() {
		return collapse;
	}
}
