/*
 * The sky program's face towards the mixins: how far the Hyperion sky covers the vanilla one this
 * frame, read from the current look, and the day time shifted by that look.
 */
package dev.ss22.hyperion.client;

import dev.ss22.hyperion.client.sky.HyperionLook;
import dev.ss22.hyperion.client.sky.HyperionSkyProgram;

/**
 * Per-frame sky values for the cloud mixin and the sky program.
 */
public final class HyperionSky {

	private HyperionSky() {
	}

	/** How much the Hyperion sky replaces the vanilla one this frame: 0 with no look. */
	public static float cover() {
		HyperionLook look = HyperionSkyProgram.current();
		return look == null ? 0f : look.cover();
	}

	/** The day time the sky shows: the given time plus the current look's time shift. */
	public static long dayTime(long time) {
		return HyperionSkyProgram.dayTime(time);
	}
}
