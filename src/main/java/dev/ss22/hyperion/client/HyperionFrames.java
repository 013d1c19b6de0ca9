/*
 * The eight impact frames of a strike: one rimulib ScreenFx impact mode for each tick from impact
 * 636 to 643. The first frame is always mode 3, aimed at the target; the other seven are drawn
 * from modes 0 to 2 by the strike's seed, never the same mode twice in a row, so a strike shows
 * the same sequence on every frame and every client, and two strikes rarely match.
 */
package dev.ss22.hyperion.client;

import java.util.Random;

/**
 * Impact frame modes per strike.
 */
public final class HyperionFrames {

	/** Frames per strike, one per tick, matching HyperionPostFx.impactTicks. */
	private static final int FRAMES = 8;
	/** The mode aimed at the target, as the launch frame uses. */
	private static final int AIMED = 3;

	private HyperionFrames() {
	}

	/** The strike's eight impact modes, a new array on each call; the same values for the same strike. */
	public static int[] of(HyperionFx fx) {
		Random random = new Random(fx.seed() * 0x9E3779B97F4A7C15L);
		int[] modes = new int[FRAMES];
		modes[0] = AIMED;
		int last = -1;
		for (int n = 1; n < FRAMES; n++) {
			// Picking from the two modes other than the last keeps neighbours different.
			int mode = random.nextInt(last < 0 ? 3 : 2);
			if (last >= 0 && mode >= last) {
				mode++;
			}
			modes[n] = mode;
			last = mode;
		}
		return modes;
	}
}
