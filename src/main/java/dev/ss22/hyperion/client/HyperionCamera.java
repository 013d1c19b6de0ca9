/*
 * Turns the rendered view by a small yaw and pitch each frame while a strike is live. install
 * registers apply with rimulib's shake hook. apply takes the topmost strike from HyperionFx.top,
 * skips the filmed cases, asks offset for an angle pair and rotates the matrix stack by it. offset
 * builds a strength from the strike clock, scales it by reach, and spreads it over sines and
 * random jitter. SPIN, RANDOM and frames are static and shared by every call.
 */
package dev.ss22.hyperion.client;

import cyou.rimuru.rimulib.client.ClientHooks;

import dev.ss22.hyperion.HyperionTiming;
import dev.ss22.hyperion.client.render.HyperionGfx;
import dev.ss22.hyperion.client.render.HyperionVisuals;

import java.util.Random;

import net.minecraft.class_243;
import net.minecraft.class_4587;

import org.joml.Quaternionf;

/**
 * Camera shake for an SS-22 Hyperion strike: a shiver before the breach, a decaying slam and settle
 * after it, and an extra quake while a collapse plays. The shake turns the view in yaw and pitch and
 * fades with the camera's horizontal distance from the target.
 */
public final class HyperionCamera {

	/**
	 * A fixed seed makes the jitter and aftershock sequence the same in every session.
	 */
	private static final Random RANDOM = new Random(220517L);
	/**
	 * Reused each frame rather than allocated; rotationYXZ overwrites all of it before it is used.
	 */
	private static final Quaternionf SPIN = new Quaternionf();

	/**
	 * Counts only frames that actually shook and drives the sine phases, so the phases stand still
	 * while offset returns null.
	 */
	private static float frames;
	private static boolean installed;

	private HyperionCamera() {
	}

	/** Hooks the shake into rimulib's camera; only the first call does anything. */
	public static void install() {
		if (installed) {
			return;
		}
		installed = true;
		ClientHooks.shake(HyperionCamera::apply);
	}

	private static void apply(class_4587 matrices, float tickDelta) {
		if (HyperionGuard.broken("camera")) {
			return;
		}
		try {
			HyperionFx fx = HyperionFx.top();
			if (fx == null) {
				return;
			}
			if (HyperionFilm.filming()) {
				// No shake while a cutscene is being filmed.
				return;
			}
			// A filmed strike that isn't playing its film only shakes during the collapse quake.
			float breachAt = HyperionTiming.IMPACT_TICK;
			float h = fx.clock(tickDelta) - breachAt;
			// This is the same window as the collapse branch in offset. With breach at 636 it
			// covers clocks 811 up to, but not including, 901, and only for a collapsing strike.
			boolean breachCamera = fx.collapse() && h >= 175f && h < 175f + 90f;
			if (HyperionFilm.filmed() == null && fx.isFilmed() && !breachCamera) {
				return;
			}

			float[] offset = offset(fx, tickDelta);
			if (offset == null) {
				return;
			}
			// No roll: the shake only turns yaw and pitch.
			SPIN.rotationYXZ((float) Math.toRadians(offset[0]), (float) Math.toRadians(offset[1]), 0f);
			matrices.method_22907(SPIN);
			HyperionDiag.once("camera", "camera shake: turning the view "
					+ Math.round(offset[0] * 100f) / 100f + " yaw, "
					+ Math.round(offset[1] * 100f) / 100f + " pitch");
		} catch (Throwable t) {
			HyperionGuard.fail("camera", "the camera shake", t);
		}
	}

	/**
	 * Yaw/pitch in degrees for this frame, or null when the shake is too weak to matter. The
	 * strength follows the strike clock, is scaled by {@link #reach}, and is spread over two
	 * channels of mixed sines plus random jitter.
	 */
	private static float[] offset(HyperionFx fx, float tickDelta) {
		float clock = fx.clock(tickDelta);
		float strength;
		if (clock < HyperionTiming.IMPACT_TICK) {
			// Build-up: a shiver that grows in two steps before the breach at 636.
			strength = 0.10f * HyperionVisuals.smooth((clock - 606f) / 30f)
					+ 0.22f * HyperionVisuals.smooth((clock - 614f) / 22f);
		} else {
			float h = clock - HyperionTiming.IMPACT_TICK;
			// Impact slam and settle, faded out after 100 ticks, with occasional random aftershocks.
			strength = 1.35f * (float) Math.exp(-h / 11.0) + 0.52f * (float) Math.exp(-h / 38.0);
			strength *= 1f - HyperionVisuals.smooth((h - 100f) / 65f);
			// Each frame more than 40 ticks past the breach has a 3% chance of a one-frame kick,
			// which itself fades over a 150-tick time constant.
			if (h > 40f && RANDOM.nextFloat() < 0.03f) {
				strength += 0.20f * (float) Math.exp(-h / 150.0);
			}
			if (fx.collapse() && h >= 175f && h < 175f + 90f) {
				// Three overlapping quadratic bumps across the collapse window.
				double u = (h - 175.0) / 90.0;
				double bumps = 0;
				// The bump centres sit at u = 0.10, 0.39 and 0.68, and each lasts 0.34 of the
				// window, so neighbours overlap by 0.05. At u = 0.40 the first bump adds about
				// 0.014 and the second about 0.94.
				for (int k = 0; k < 3; k++) {
					double c = 0.10 + 0.29 * k;
					double x = (u - c) / 0.34;
					if (x > 0 && x < 1) {
						bumps += (1 - x) * (1 - x);
					}
				}
				// A rumble that rises over the window and fades out near its end.
				double rumble = u * (1 - HyperionVisuals.smooth((u - 0.78) / 0.22));
				strength += 1.85f * (float) bumps + 0.75f * (float) rumble;
				// A hard final hit late in the window.
				strength += 2.6f * (HyperionVisuals.smooth((u - 0.80) / 0.12)
						* (1f - HyperionVisuals.smooth((u - 0.94) / 0.06)));
			}
		}
		// This is checked before reach so a negligible shake skips the camera lookup. It is
		// checked again after scaling because reach can pull it below the cutoff.
		if (strength <= 0.0008f) {
			return null;
		}
		float reach = reach(fx, HyperionGfx.camera().method_19326());
		strength *= reach;
		if (strength <= 0.0008f) {
			return null;
		}
		frames++;
		float t = frames;
		// The channels use unrelated frequencies and phases, so yaw and pitch don't move in step.
		// The jitter adds up to ±0.25 of the strength.
		float yaw = strength * (0.55f * (float) Math.sin(t * 0.83) + 0.35f * (float) Math.sin(t * 2.17 + 1.3)
				+ 0.25f * (RANDOM.nextFloat() * 2f - 1f));
		float pitch = strength * (0.60f * (float) Math.sin(t * 1.11 + 2.2) + 0.30f * (float) Math.sin(t * 2.71)
				+ 0.25f * (RANDOM.nextFloat() * 2f - 1f));
		return new float[]{yaw, pitch};
	}

	/** Full strength within 2.5 radii of the target horizontally, fading to nothing at 9 radii. */
	private static float reach(HyperionFx fx, class_243 cam) {
		class_243 t = fx.target();
		// Only X and Z enter the distance, so the camera's height above the target has no effect.
		double d = Math.hypot(cam.field_1352 - t.field_1352, cam.field_1350 - t.field_1350);
		double near = fx.radius() * 2.5, far = fx.radius() * 9.0;
		return 1f - HyperionVisuals.smooth((d - near) / (far - near));
	}
}
