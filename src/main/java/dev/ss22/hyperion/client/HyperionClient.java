/*
 * Wires the strike's client behaviour into Fabric and rimulib events. install runs once and
 * registers several hooks. An end-of-tick callback handles the skill key and advances strikes once
 * per world tick, and a disconnect hook drops all strike state. It also sets up the camera shake,
 * packet receivers that start strikes and lock stars on the client thread, the post chain, the
 * film hooks and the slot badge. The public render methods and frameStart draw the dome and light
 * and load shaders lazily. Each stage checks HyperionGuard.broken under its own key before running
 * and reports throws to HyperionGuard.fail under that key.
 */
package dev.ss22.hyperion.client;

import cyou.rimuru.rimulib.client.magic.ClientSkills;
import cyou.rimuru.rimulib.client.magic.SkillKeys;
import cyou.rimuru.rimulib.client.magic.SkillTuning;
import cyou.rimuru.rimulib.client.net.RimuNetClient;
import cyou.rimuru.rimulib.client.render.PostFx;
import cyou.rimuru.rimulib.skill.SkillHolder;
import cyou.rimuru.rimulib.skill.SkillSet;

import dev.ss22.hyperion.HyperionCasting;
import dev.ss22.hyperion.HyperionMod;
import dev.ss22.hyperion.HyperionSkill;
import dev.ss22.hyperion.StarBridge;
import dev.ss22.hyperion.client.render.HyperionGlowAtlas;
import dev.ss22.hyperion.client.render.HyperionRenderTypes;
import dev.ss22.hyperion.client.render.HyperionShaderPacks;
import dev.ss22.hyperion.client.render.HyperionStarRenderer;
import dev.ss22.hyperion.client.render.HyperionVisuals;
import dev.ss22.hyperion.client.sky.HyperionSkyProgram;
import dev.ss22.hyperion.net.HyperionFxPayload;
import dev.ss22.hyperion.net.HyperionStarLockPayload;

import java.io.IOException;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_4184;
import net.minecraft.class_5912;
import net.minecraft.class_5944;
import net.minecraft.class_638;

import org.joml.Matrix4f;

/**
 * Client side of SS-22 Hyperion: tick and network hooks, the skill key, shaders and the strike's
 * world, sky and screen rendering.
 */
public final class HyperionClient implements ClientModInitializer {

	private static boolean hooked;
	private static boolean shadersTried;
	/**
	 * Long.MIN_VALUE means no world time has been seen yet, so the first tick with a strike always
	 * counts as new.
	 */
	private static long lastClock = Long.MIN_VALUE;
	/**
	 * Counts moveKey's attempts; Integer.MAX_VALUE marks it as finished.
	 */
	private static int keyTries;
	// Last tick's key state, so probeKey can detect fresh presses itself.
	private static boolean keyWasDown;
	/**
	 * Limits the selection log line to the first successful selection.
	 */
	private static boolean selectedOnce;

	@Override
	public void onInitializeClient() {
		install();
	}

	/** Registers all client hooks; only the first call does anything. */
	public static void install() {
		if (hooked) {
			return;
		}
		hooked = true;
		ClientTickEvents.END_CLIENT_TICK.register(HyperionClient::tickStrikes);
		ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> forget());
		camera();
		receive();
		starPlate();
		postChain();
		film();
		badge();
	}

	private static void starPlate() {
		if (HyperionGuard.broken("star-plate")) {
			return;
		}
		try {
			CustomStarPanel.install();
		} catch (Throwable t) {
			HyperionGuard.fail("star-plate", "the custom-star plate in the remote's menu", t);
		}
	}

	/** Slot label suffix: the current radius's spectrum tag, coloured with {@link HyperionVisuals#inkFor}. */
	private static void badge() {
		HyperionSkill.badge(() -> {
			float radius = HyperionCasting.radiusOf(SkillTuning.power(HyperionSkill.INSTANCE));
			// § followed by the ink's formatting code colours the tag, and §r resets formatting
			// after it, so the tag doesn't tint the rest of the label.
			return " §" + HyperionVisuals.inkFor(radius).method_36145()
					+ "[" + HyperionVisuals.spectrum(radius) + "]§r";
		});
	}

	private static void camera() {
		try {
			HyperionCamera.install();
		} catch (Throwable t) {
			HyperionGuard.fail("camera", "the camera shake hook", t);
		}
	}

	private static void postChain() {
		try {
			// capture and screenFx are the two callbacks handed to the post chain; screenFx wraps
			// HyperionPostFx.frame in the "postfx" guard.
			PostFx.register(HyperionMod.MOD_ID,
					HyperionPostFx::capture,
					HyperionClient::screenFx);
		} catch (Throwable t) {
			HyperionMod.LOG.warn("SS-22 Hyperion couldn't join the post chain; strikes land without a flash.", t);
		}
	}

	private static void film() {
		try {
			HyperionFilm.install();
		} catch (Throwable t) {
			HyperionGuard.fail("film", "the cutscene hooks", t);
		}
	}

	private static void screenFx(class_4184 camera, float td) {
		if (HyperionGuard.broken("postfx")) {
			return;
		}
		try {
			HyperionPostFx.frame(camera, td);
		} catch (Throwable t) {
			HyperionGuard.fail("postfx", "the screen effects", t);
		}
	}

	private static void receive() {
		try {
			RimuNetClient.receive(HyperionFxPayload.PACKET,
					(payload, ctx) -> ctx.client().execute(() -> start(payload)));
			RimuNetClient.receive(HyperionStarLockPayload.PACKET,
					(payload, ctx) -> ctx.client().execute(() ->
							HyperionStarsClient.lock(payload.star(), payload.id())));
		} catch (Throwable t) {
			HyperionMod.LOG.warn("SS-22 Hyperion couldn't hook its visuals; strikes still happen without a show.", t);
		}
	}

	/** Key handling every tick, then advances live strikes once per world tick. */
	private static void tickStrikes(class_310 client) {
		moveKey();
		probeKey();
		StarBridge.watch();
		class_638 world = client.field_1687;
		if (world == null || HyperionFx.ACTIVE.isEmpty()) {
			// No world or no strike: forget the last world time.
			lastClock = Long.MIN_VALUE;
			return;
		}
		long clock = world.method_8510();
		// End-of-tick events can fire while the world clock stays put. Strikes advance only when
		// world time changes, which keeps them in step with world ticks.
		if (clock == lastClock) {
			return;
		}
		lastClock = clock;
		// A copy is iterated, so changes to ACTIVE made during fx.tick don't disturb the loop.
		for (HyperionFx fx : List.copyOf(HyperionFx.ACTIVE)) {
			fx.tick(world);
		}
	}

	/**
	 * Selects the skill on a fresh press of its key (or the raw remote key), or when the key binding
	 * reports a click, as long as no screen is open and the player holds the skill.
	 */
	private static void probeKey() {
		class_304 key = SkillKeys.of(HyperionSkill.INSTANCE);
		if (key == null) {
			return;
		}
		boolean down = key.method_1434() || RemoteKey.rawKey();
		boolean fresh = down && !keyWasDown;
		// keyWasDown is updated before any early return below. A press held while a screen is open
		// therefore won't fire when the screen closes.
		keyWasDown = down;
		// Either a new press or a click queued on the binding is enough to go on.
		if (!fresh && !key.method_1436()) {
			return;
		}
		class_310 mc = class_310.method_1551();
		SkillSet set = SkillSet.of(HyperionSkill.INSTANCE);
		if (mc.field_1755 != null || mc.field_1724 == null || set == null
				|| !SkillHolder.holds(mc.field_1724, set)) {
			return;
		}
		ClientSkills.select(HyperionSkill.INSTANCE);
		if (!selectedOnce) {
			selectedOnce = true;
			HyperionMod.LOG.info("SS-22 Hyperion selects on its key again ({}).", key.method_16007().getString());
		}
	}

	/**
	 * Moves the skill off a default key onto {@link RemoteKey#key()}, or attaches its own key when
	 * the skill has none. Gives up after 400 tries, and stops for good once done.
	 */
	private static void moveKey() {
		// Once keyTries is Integer.MAX_VALUE this returns before the increment, so the counter
		// never overflows. Otherwise about 400 ticks are spent waiting for a key to exist.
		if (keyTries > 400) {
			return;
		}
		keyTries++;
		try {
			class_304 key = SkillKeys.of(HyperionSkill.INSTANCE);
			if (key == null) {
				// No key from the Stellar Remote: try to attach one of our own.
				if (RemoteKey.attach() != null) {
					keyTries = Integer.MAX_VALUE;
					HyperionMod.LOG.info("SS-22 Hyperion got no key from the Stellar Remote and made its own (F8).");
				}
				return;
			}
			String name = key.method_16007().getString();
			// The single letters B, V and M, or an untranslated key.keyboard. name, count as a
			// default worth moving; anything else counts as the player's choice.
			boolean builtin = "B".equalsIgnoreCase(name) || "V".equalsIgnoreCase(name) || "M".equalsIgnoreCase(name)
					|| name.startsWith("key.keyboard.");
			if (!builtin) {
				keyTries = Integer.MAX_VALUE;
				return; // a key the player chose; leave it
			}
			SkillKeys.rebind(HyperionSkill.INSTANCE, RemoteKey.key());
			keyTries = Integer.MAX_VALUE;
			HyperionMod.LOG.info("SS-22 Hyperion moved its default key from {} to F8.", name);
		} catch (Throwable t) {
			// Only the first failing attempt is logged, so repeated per-tick failures don't flood
			// the log.
			if (keyTries == 1) {
				HyperionMod.LOG.warn("SS-22 Hyperion could not move its default key", t);
			}
		}
	}

	/** Draws the space dome once it is fully up, then the strike's light, each behind its guard. */
	public static void renderWorld(Matrix4f pose, Matrix4f proj, float td, class_4184 camera) {
		// This test and the one in renderSky are opposites. For the same space value, the dome is
		// drawn by exactly one of the two methods each frame.
		if (!HyperionGuard.broken("dome") && HyperionSkyProgram.space(0f) > 0.999f) {
			try {
				HyperionSkyProgram.render(pose, proj, td, camera);
			} catch (Throwable t) {
				HyperionGuard.fail("dome", "the space dome over the land", t);
			}
		}
		if (HyperionGuard.broken("light")) {
			return;
		}
		try {
			HyperionStarRenderer.render(pose, proj, td, camera);
		} catch (Throwable t) {
			HyperionGuard.fail("light", "the strike's light", t);
		}
	}

	public static void renderStage(Matrix4f pose, Matrix4f proj, float td, class_4184 camera) {
		renderWorld(pose, proj, td, camera);
	}

	public static void renderSky(Matrix4f pose, Matrix4f proj, float td, class_4184 camera) {
		if (HyperionGuard.broken("dome")) {
			return;
		}
		// Once the space dome is fully up, renderWorld draws it instead.
		if (HyperionSkyProgram.space(0f) > 0.999f) {
			return;
		}
		try {
			HyperionSkyProgram.render(pose, proj, td, camera);
		} catch (Throwable t) {
			HyperionGuard.fail("dome", "the ember dome", t);
		}
	}

	/** Loads the shaders once, the first time a world is present. */
	private static void shaders() {
		// shadersTried is set before loading, so a shader that fails is never retried. Until a
		// world exists, every frameStart call returns here.
		if (shadersTried || class_310.method_1551().field_1687 == null) {
			return;
		}
		shadersTried = true;
		// The glow shader is built only if HyperionRenderTypes has none yet; the sky shader is
		// always built on this single attempt.
		if (!HyperionRenderTypes.ready()) {
			HyperionRenderTypes.setShader(load("hyperion_glow", class_290.field_1575,
					"the strike's light won't be drawn"));
		}
		HyperionSkyProgram.setShader(load("hyperion_sky", class_290.field_1592,
				"the sky won't change during a strike"));
	}

	/** Builds one of our core shaders; logs and returns null if it fails. */
	private static class_5944 load(String name, class_293 format, String onFailure) {
		try {
			// A failed build yields null, which the callers in shaders pass to the setters
			// unchanged.
			return new class_5944(ownNamespace(name), name, format);
		} catch (IOException | RuntimeException e) {
			HyperionMod.LOG.error("SS-22 Hyperion's {} shader didn't load, so {}", name, onFailure, e);
			return null;
		}
	}

	/**
	 * The shader loader asks for "minecraft:shaders/core/..."; requests for this shader's files are
	 * redirected to our namespace, everything else resolves unchanged.
	 */
	private static class_5912 ownNamespace(String name) {
		class_3300 rm = class_310.method_1551().method_1478();
		String vanilla = "shaders/core/" + name;
		return id -> {
			String path = id.method_12832();
			if (!"minecraft".equals(id.method_12836()) || !path.startsWith(vanilla)) {
				return rm.method_14486(id);
			}
			return rm.method_14486(class_2960.method_60655(HyperionMod.MOD_ID, path));
		};
	}

	/**
	 * Runs on disconnect and drops the film, client stars, active strikes, the glow atlas and the
	 * sky program, so none of them carries into the next world.
	 */
	private static void forget() {
		HyperionFilm.clear();
		HyperionStarsClient.forget();
		HyperionFx.clear();
		HyperionGlowAtlas.release();
		HyperionSkyProgram.release();
	}

	private static void start(HyperionFxPayload payload) {
		// Ignore strikes that arrive before a world exists.
		if (class_310.method_1551().field_1687 == null) {
			return;
		}
		// One log line per strike with the shader pack state and the skill index.
		HyperionDiag.reset();
		HyperionMod.LOG.info("SS-22 Hyperion strike started (Iris pack {}; {}; skill {}).",
				HyperionShaderPacks.active() ? "in use" : "off",
				HyperionShaderPacks.active()
						? "the sky and the light go through baked textures"
						: "the sky and the light are both drawn directly",
				StarBridge.installed() ? String.valueOf(StarBridge.skillIndex()) : "not installed");
		HyperionFilm.play(new HyperionFx(payload));
	}

	/** Per-frame update: shaders, shader pack state, the sky program, and baked textures for Iris packs. */
	public static void frameStart(float td) {
		if (HyperionGuard.broken("frame")) {
			return;
		}
		try {
			shaders();
			// Shader-pack state is refreshed before the check below reads
			// HyperionShaderPacks.active() in the same frame.
			HyperionShaderPacks.update();
			HyperionSkyProgram.update(td);
			if (HyperionSkyProgram.current() == null) {
				HyperionDiag.once("frame-wait", "frame tick ran with no strike look yet");
			} else {
				HyperionDiag.once("frame", "frame tick ran, the strike look is live");
			}
			class_310 mc = class_310.method_1551();
			// The baked textures are only needed while a shader pack is active and a strike is live
			// or the sky stars show, which draw through the glow atlas too.
			if (HyperionShaderPacks.active() && mc.field_1687 != null
					&& (!HyperionFx.ACTIVE.isEmpty() || HyperionStarsClient.showing())) {
				HyperionGlowAtlas.paint(HyperionRenderTypes.shader());
				HyperionSkyProgram.paint(td);
			}
		} catch (Throwable t) {
			HyperionGuard.fail("frame", "the per-frame update", t);
		}
	}
}
