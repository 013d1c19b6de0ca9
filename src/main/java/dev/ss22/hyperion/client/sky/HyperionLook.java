/*
 * What the sky shows of one strike at one moment, worked out from the strike's clock and the
 * camera's horizontal distance from the target. The sky gathers as the marker opens (10 to 170),
 * night, stars and embers hold through the fall, the star's glow rises with the beacon (70 on) and
 * heats over the last 112 ticks, a warm halo opens at 596, the flash spikes at impact 636 (and at
 * a collapse's three throws and final pop), the ash veil thickens after impact, and everything
 * returns to the vanilla sky over the strike's last 200 ticks. The apparent day time is pushed
 * towards midnight as the sky gathers. Strength fades from 1200 to 3800 blocks away, except for
 * the strike being filmed.
 */
package dev.ss22.hyperion.client.sky;

import dev.ss22.hyperion.client.HyperionFilm;
import dev.ss22.hyperion.client.HyperionFx;
import dev.ss22.hyperion.client.render.HyperionVisuals;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * The sky's values for one strike in one frame; HyperionSkyProgram shows the most prominent
 * visible one. Amounts run from 0 to 1, flash may pass 1; directions are unit world vectors from
 * the camera.
 *
 * @param visible whether this look may be shown at all
 * @param cover how much the Hyperion sky replaces the vanilla one
 * @param flash the impact flash
 * @param embers the ember dome's glow
 * @param starGlow the incoming star's glow
 * @param night the ember night's darkness
 * @param stars the starfield's brightness
 * @param veil the ash veil
 * @param halo the warm halo around the star before impact
 * @param starDir direction from the camera to the star
 * @param starHeat how white-hot the star burns as it nears
 * @param tailDir direction of the star's tail
 * @param seed the strike's noise seed, a fraction from 0 to 1
 * @param timeShift ticks added to the apparent day time
 * @param darkLand how far the land's light falls towards night
 */
public record HyperionLook(boolean visible, float cover, float flash, float embers, float starGlow, float night,
		float stars, float veil, float halo, class_243 starDir, float starHeat, class_243 tailDir, float seed,
		float timeShift, float darkLand) {

	private static final class_243 UP = new class_243(0.0, 1.0, 0.0);
	/** The look of a strike that shows nothing. */
	private static final HyperionLook NONE =
		new HyperionLook(false, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, UP, 0f, UP, 0f, 0f, 0f);
	private static final float IMPACT = 636f;
	/** The film cuts back to the ground here; the world star takes over from the sky's. */
	private static final float CUT = 436f;
	/** Day time of midnight, where the time shift aims. */
	private static final long MIDNIGHT = 18000L;

	/** The look of fx at this frame, seen from camera; invisible outside the strike or out of range. */
	public static HyperionLook of(HyperionFx fx, float partial, class_243 camera) {
		float t = fx.clock(partial);
		float end = IMPACT + (fx.collapse() ? 700f : 600f);
		if (fx.finished() || t < 0f || t > end) return NONE;
		float near = near(fx, camera);
		if (near <= 0.001f) return NONE;
		float after = t - IMPACT;
		float gather = smooth((t - 10.0) / 160.0);
		float release = 1f - smooth((t - (end - 200.0)) / 200.0);
		float held = gather * release * near;
		float flash = flash(fx, after) * near;
		float night = 0.85f * held;
		float veil = (0.25f * gather + 0.55f * smooth(after / 40.0)) * release * near;
		// Cover passes 0.55 near tick 102 and falls below it in the release.
		float cover = Math.min(1f, 0.9f * gather + 0.1f * smooth(after / 20.0)) * release * near;
		float embers = held * (after < 0f
			? 0.6f + 0.4f * smooth((t - 520.0) / 116.0)
			: 0.35f + 0.65f * (float) Math.exp(-after / 240.0));
		float stars = held * (1f - 0.7f * smooth(after / 30.0));
		// The star is spent 8 ticks after impact.
		float spent = 1f - smooth(after / 8.0);
		float starGlow = smooth((t - 70.0) / 55.0) * (0.5f + 0.5f * smooth((t - 436.0) / 200.0)) * spent * near;
		float starHeat = smooth((t - 524.0) / 112.0) * spent;
		float halo = smooth((t - 596.0) / 14.0) * (1f - smooth((after - 20.0) / 60.0)) * near;
		class_243 star = t < CUT ? HyperionSkyProgram.starAt(t, fx.target()) : fx.visuals().star(t);
		class_243 starDir = unit(star.field_1352 - camera.field_1352, star.field_1351 - camera.field_1351,
			star.field_1350 - camera.field_1350);
		float seed = (fx.seed() & 0xFFFF) / 65536f;
		return new HyperionLook(true, cover, flash, embers, starGlow, night, stars, veil, halo, starDir, starHeat,
			fx.visuals().tailDirection(t), seed, timeShift(fx, gather * release), night * (1f - Math.min(1f, flash)));
	}

	/**
	 * 1 within 1200 blocks horizontally, 0 from 3800; always 1 while fx's film plays, as the
	 * camera read at the frame's start may still be the film's last shot.
	 */
	private static float near(HyperionFx fx, class_243 camera) {
		if (HyperionFilm.filmed() == fx) return 1f;
		class_243 target = fx.target();
		double distance = Math.hypot(camera.field_1352 - target.field_1352, camera.field_1350 - target.field_1350);
		return 1f - smooth((distance - 1200.0) / 2600.0);
	}

	/**
	 * Full at impact and decaying over about ten ticks; a collapse adds its three throws at 0.10,
	 * 0.39 and 0.68 of the window 175 to 265 ticks after impact, and the pop at its end.
	 */
	private static float flash(HyperionFx fx, float after) {
		if (after < 0f) return 0f;
		float flash = (float) Math.exp(-after / 10.0);
		if (fx.collapse() && after >= 175f && after < 265f) {
			float w = (after - 175f) / 90f;
			for (int j = 0; j < 3; j++) {
				float r = (w - (0.10f + 0.29f * j)) / 0.34f;
				if (r > 0f && r < 1f) flash = Math.max(flash, 0.8f * (1f - r) * (1f - r));
			}
			flash = Math.max(flash, 1.2f * smooth((w - 0.80) / 0.12) * (1f - smooth((w - 0.94) / 0.06)));
		}
		return flash;
	}

	/**
	 * Ticks that carry the apparent day time towards the midnight after the strike began, by
	 * amount. Measured from the strike's start, so the shift holds still while the day runs on.
	 */
	private static float timeShift(HyperionFx fx, float amount) {
		class_638 world = class_310.method_1551().field_1687;
		if (world == null || amount <= 0f) return 0f;
		long start = world.method_8532() - (long) fx.p();
		return amount * Math.floorMod(MIDNIGHT - start, 24000L);
	}

	/** Unit vector of (x, y, z), straight up when it is too short to point anywhere. */
	private static class_243 unit(double x, double y, double z) {
		double length = Math.sqrt(x * x + y * y + z * z);
		return length < 1e-9 ? UP : new class_243(x / length, y / length, z / length);
	}

	/** Delegates to the shared easing curve. */
	private static float smooth(double x) {
		return HyperionVisuals.smooth(x);
	}
}
