/*
 * The strike's cutscene. play makes each strike active and films it when no other film is
 * playing and no foreign film holds the view. From tick 54 to the cut at 436 the film holds the
 * camera and follows the shot list the sky program's timings set out: the climb above the target
 * (54 to 124), the orbit by the Earth (124 to 192), the star (192 to 316), and the launch and the
 * ride in behind the falling star (316 to 436). Then the camera is back with the player for the
 * final descent, and the film plays on, without the camera, until the impact's slam has faded at
 * 801. install hooks the camera placement into rimulib's per-frame view hook, which runs after the
 * game has put the camera at the player's eye and before the view is built from it.
 */
package dev.ss22.hyperion.client;

import cyou.rimuru.rimulib.client.ClientHooks;

import dev.ss22.hyperion.client.render.HyperionGfx;
import dev.ss22.hyperion.client.render.HyperionVisuals;
import dev.ss22.hyperion.client.sky.HyperionSkyProgram;

import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;

/**
 * Films a strike: holds the camera through the shot list and tells the sky, the screen effects
 * and the shake which strike is being filmed.
 */
public final class HyperionFilm {

	/** The camera leaves the player here. */
	private static final float LEAVE = 54f;
	/** The blink that takes the climb out of the air. */
	private static final float JUMP = 124f;
	/** The blink that cuts from the Earth to the star. */
	private static final float AWAY = 192f;
	/** The cut back to the ground. */
	private static final float CUT = 436f;
	/** The film ends once the impact's slam has faded: 636 + 100 + 65. */
	private static final float END = 801f;
	/** Height above the target the climb reaches. */
	private static final double CLIMB = 420.0;

	/** The strike being filmed, or null; it stays set after the film ends until another starts. */
	private static HyperionFx film;
	private static boolean installed;

	private HyperionFilm() {
	}

	/** Hooks the film's camera into rimulib's per-frame view hook; only the first call does anything. */
	public static void install() {
		if (installed) {
			return;
		}
		installed = true;
		ClientHooks.shake(HyperionFilm::frame);
	}

	/**
	 * Makes fx active and films it when no other film is playing, no foreign film holds the view
	 * and the film's hooks work. Runs on the client thread.
	 */
	public static void play(HyperionFx fx) {
		HyperionFx.ACTIVE.add(fx);
		if (filmed() == null && !HyperionGuard.broken("film") && !foreign()
				&& class_310.method_1551().field_1724 != null) {
			film = fx;
			fx.markFilmed();
			HyperionDiag.once("film", "filming the strike");
		}
	}

	/** The strike whose film is playing, until its slam has faded; null when none is. */
	public static HyperionFx filmed() {
		HyperionFx fx = film;
		if (fx == null || fx.finished() || fx.clock(0f) >= END || !HyperionFx.ACTIVE.contains(fx)) {
			return null;
		}
		return fx;
	}

	/** Whether a film is playing for the strike the sky and the screen effects follow. */
	public static boolean playing() {
		HyperionFx fx = filmed();
		return fx != null && fx == HyperionFx.top();
	}

	/** Whether the film holds the camera now: from 54 up to the cut at 436. */
	public static boolean filming() {
		if (!playing()) {
			return false;
		}
		float clock = film.clock(0f);
		return clock >= LEAVE && clock < CUT;
	}

	/**
	 * Whether a film that is not this one holds the view: the game's camera entity is some entity
	 * other than the client's player.
	 */
	public static boolean foreign() {
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 == null) {
			return false;
		}
		class_1297 viewer = mc.method_1560();
		return viewer != null && viewer != mc.field_1724;
	}

	/** Stops the film and forgets it. */
	public static void clear() {
		film = null;
	}

	/**
	 * Each frame: while filming, puts the camera on this frame's shot. A foreign film ends ours, and
	 * so does a failure, so the sky never shows space around a camera the film no longer moves.
	 */
	private static void frame(class_4587 matrices, float tickDelta) {
		if (HyperionGuard.broken("film") || film == null) {
			return;
		}
		try {
			if (foreign()) {
				film = null;
				return;
			}
			if (!filming()) {
				return;
			}
			class_4184 camera = HyperionGfx.camera();
			shoot(camera, film, tickDelta);
			HyperionDiag.once("film-camera", "the film holds the camera");
		} catch (Throwable t) {
			film = null;
			HyperionGuard.fail("film", "the cutscene", t);
		}
	}

	/** Places camera on fx's shot for this frame; the camera starts the frame at the player's eye. */
	private static void shoot(class_4184 camera, HyperionFx fx, float tickDelta) {
		float clock = fx.clock(tickDelta);
		class_243 target = fx.target();
		class_243 eye;
		class_243 look;
		if (clock < JUMP) {
			// The climb: a crane shot from the player's eye to high above the target, looking
			// down at it and turning up towards where the star waits as the air clears.
			float clear = HyperionVisuals.smooth((clock - LEAVE) / 56.0);
			class_243 high = target.method_1031(0.0, CLIMB, 0.0);
			eye = camera.method_19326().method_35590(high, clear);
			class_243 down = target.method_1020(eye).method_1029();
			class_243 waiting = fx.visuals().star(CUT).method_1020(eye).method_1029();
			look = down.method_35590(waiting, clear * clear);
		} else if (clock < AWAY) {
			// The orbit: still rising while the climb lasts, then drifting, facing the lit limb of
			// the Earth.
			double rise = HyperionSkyProgram.climbing() ? (clock - JUMP) / 26.0 : 1.0;
			eye = target.method_1031(0.0, CLIMB + 60.0 * Math.min(1.0, rise), (clock - JUMP) * 0.8);
			look = HyperionSkyProgram.sunsetPoint(tickDelta).method_1020(eye).method_1029();
		} else if (clock < HyperionSkyProgram.LAUNCH) {
			// The star: facing it from the Earth's side, closing from 2400 to 1600 blocks.
			class_243 star = HyperionSkyProgram.starPoint(tickDelta);
			class_243 back = HyperionSkyProgram.earthCentre(tickDelta).method_1020(star).method_1029();
			double distance = 2400.0 - 800.0 * HyperionVisuals.smooth((clock - AWAY) / (HyperionSkyProgram.LAUNCH - AWAY));
			eye = star.method_1019(back.method_1021(distance));
			look = HyperionSkyProgram.beaconDir(eye, tickDelta);
		} else {
			// The launch and the ride in: behind and beside the falling star, hugging it closer as
			// it speeds up, facing the growing Earth past it; the trail stays outside the star's
			// 480-block radius.
			class_243 star = HyperionSkyProgram.starPoint(tickDelta);
			class_243 ahead = HyperionSkyProgram.earthCentre(tickDelta).method_1020(star).method_1029();
			double fall = (clock - HyperionSkyProgram.LAUNCH) / HyperionSkyProgram.FALL_TICKS;
			double trail = (1400.0 - 12.0 * fx.visuals().starSpeed(clock)) * (1.0 - 0.5 * fall);
			eye = star.method_1019(ahead.method_1021(-trail)).method_1019(fx.visuals().entry().method_1021(140.0));
			look = HyperionSkyProgram.earthDir(eye, tickDelta);
		}
		camera.method_19322(eye);
		camera.method_19325(yaw(look), pitch(look));
	}

	/** The game's yaw in degrees for a unit direction: 0 faces +z, 90 faces -x. */
	private static float yaw(class_243 d) {
		return (float) Math.toDegrees(Math.atan2(-d.field_1352, d.field_1350));
	}

	/** The game's pitch in degrees for a unit direction: positive looks down. */
	private static float pitch(class_243 d) {
		return (float) Math.toDegrees(-Math.asin(Math.max(-1.0, Math.min(1.0, d.field_1351))));
	}
}
