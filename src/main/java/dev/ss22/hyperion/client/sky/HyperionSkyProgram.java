/*
 * Picks one HyperionLook per frame from the active effects and draws it as a shader-driven cube
 * around the camera, either directly in render or, while a shader pack is active, by baking it in
 * paint into two atlas textures that render then lays onto a cube. update must run first each
 * frame, since render, paint and the public hooks all read the shared current look, and paint must
 * come before render on the shader-pack path because renderPainted draws only the layers paint
 * flagged. Every uniform value goes through the shared BLOCK array: the set overloads fill slots,
 * and upload pushes them as nine four-float uniforms. The remaining methods compute a clock-driven
 * Earth and star placed around the top effect's target, for the uniforms and for public accessors.
 */
package dev.ss22.hyperion.client.sky;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ss22.hyperion.HyperionMod;
import dev.ss22.hyperion.HyperionStars;
import dev.ss22.hyperion.client.HyperionFilm;
import dev.ss22.hyperion.client.HyperionFx;
import dev.ss22.hyperion.client.HyperionSky;
import dev.ss22.hyperion.client.render.HyperionBakedTexture;
import dev.ss22.hyperion.client.render.HyperionRenderTypes;
import dev.ss22.hyperion.client.render.HyperionShaderPacks;
import dev.ss22.hyperion.client.render.HyperionVisuals;

import net.minecraft.class_1044;
import net.minecraft.class_1060;
import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_243;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_4608;
import net.minecraft.class_5294;
import net.minecraft.class_5636;
import net.minecraft.class_5944;
import net.minecraft.class_638;
import net.minecraft.class_8251;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/**
 * The Hyperion sky: a shader-drawn sky cube around the camera. While a shader
 * pack is active, the same sky is first baked into two textures (a base layer
 * and a light layer) and then drawn from them onto a cube.
 */
public final class HyperionSkyProgram {

	/**
	 * Fixed colours uploaded on every uniforms call; EMBER_HORIZON and VEIL_HORIZON are also
	 * reused by fog, so changing them shifts the fog tint as well.
	 */
	private static final class_243 EMBER_ZENITH = new class_243(0.018, 0.012, 0.038);
	private static final class_243 EMBER_MIDDLE = new class_243(0.075, 0.025, 0.045);
	private static final class_243 EMBER_HORIZON = new class_243(0.190, 0.055, 0.020);
	private static final class_243 VEIL_HORIZON = new class_243(0.420, 0.200, 0.090);
	private static final class_243 VEIL_TOP = new class_243(0.200, 0.100, 0.060);
	/**
	 * Half-edge of the drawn cubes: cube, darkeningCube and paintedCube scale unit-face corners by
	 * it, giving a 100-unit cube centred on the camera.
	 */
	private static final float SIZE = 50f;

	/**
	 * Set only through setShader; render and paint return early while it is null.
	 */
	private static class_5944 shader;
	/**
	 * Rewritten by update every frame and null when no visible look wins; read by render, paint,
	 * dayTime, fog, skyDarken and cloudColor.
	 */
	private static HyperionLook current;

	/** Per face: centre, right axis, up axis. Faces are laid out in a 3x2 atlas. */
	private static final float[][] FACES = new float[][] {
		{1f, 0f, 0f, 0f, 0f, -1f, 0f, 1f, 0f},
		{-1f, 0f, 0f, 0f, 0f, 1f, 0f, 1f, 0f},
		{0f, 1f, 0f, 1f, 0f, 0f, 0f, 0f, -1f},
		{0f, -1f, 0f, 1f, 0f, 0f, 0f, 0f, 1f},
		{0f, 0f, 1f, 1f, 0f, 0f, 0f, 1f, 0f},
		{0f, 0f, -1f, -1f, 0f, 0f, 0f, 1f, 0f},
	};
	/**
	 * Tile edge in pixels for each atlas: three tiles across and two down give 192 by 128 for BASE
	 * and 1536 by 1024 for LIGHT, so these sizes must stay in step with the texture sizes below.
	 */
	private static final int BASE_FACE = 64;
	private static final int LIGHT_FACE = 512;
	private static final HyperionBakedTexture BASE = new HyperionBakedTexture(HyperionMod.id("sky_base"), 192, 128);
	private static final HyperionBakedTexture LIGHT = new HyperionBakedTexture(HyperionMod.id("sky_light"), 1536, 1024);
	/**
	 * Render types that add a baked texture onto the cube in renderPainted, one per atlas.
	 */
	private static final class_1921 BASE_ADD =
		HyperionRenderTypes.packSky("shooting_star_ss22_pack_sky", BASE.location());
	private static final class_1921 LIGHT_ADD =
		HyperionRenderTypes.packSky("shooting_star_ss22_pack_sky_light", LIGHT.location());
	/**
	 * Set only by paint after a layer is baked, and cleared at the start of each paint call and by
	 * release; paintedCover keeps the veil strength the base layer was baked with, so
	 * renderPainted darkens by that same amount.
	 */
	private static boolean paintedBase;
	private static boolean paintedLight;
	private static float paintedCover;

	private HyperionSkyProgram() {}

	public static void setShader(class_5944 program) {
		shader = program;
	}

	/** Forget what was painted and free the baked textures. */
	public static void release() {
		// The flags are cleared before the textures close, so even if closing throws,
		// renderPainted will not draw from them.
		paintedBase = false;
		paintedLight = false;
		try {
			BASE.close();
			LIGHT.close();
		} catch (Throwable ignored) {
			// Releasing GPU memory is best-effort, and never worth a crash.
		}
	}

	public static HyperionLook current() {
		return current;
	}

	/**
	 * Picks the look the sky shows this frame: the most prominent visible one
	 * among the active effects.
	 */
	public static void update(float tickDelta) {
		// Cleared before any early return, so a frame with a foreign film, no world or no effects
		// leaves no stale look for render or the hooks.
		current = null;
		// A foreign film owns the sky; this one stays out of it.
		if (HyperionFilm.foreign()) return;
		class_310 mc = class_310.method_1551();
		if (mc.field_1687 == null || HyperionFx.ACTIVE.isEmpty()) return;
		class_243 cameraPos = mc.field_1773.method_19418().method_19326();
		HyperionLook best = null;
		float bestScore = 0f;
		for (HyperionFx fx : HyperionFx.ACTIVE) {
			HyperionLook candidate = fx.look(tickDelta, cameraPos);
			// The score weighs cover and flash fully, embers at 0.2 and starGlow at 0.1: cover
			// 0.5, flash 0, embers 1, starGlow 1 scores 0.8. Because bestScore starts at 0 and the
			// test is >=, a visible look scoring 0 still wins, and on a tie the later effect in
			// ACTIVE wins; invisible looks never win.
			float score = candidate.cover() + candidate.flash() + candidate.embers() * 0.2f
				+ candidate.starGlow() * 0.1f;
			if (candidate.visible() && score >= bestScore) {
				best = candidate;
				bestScore = score;
			}
		}
		current = best;
	}

	/** Draw this frame's sky, or, while a shader pack is active, the painted one. */
	public static void render(Matrix4f matrix, Matrix4f projection, float tickDelta, class_4184 camera) {
		HyperionLook look = current;
		class_5944 program = shader;
		class_638 world = class_310.method_1551().field_1687;
		if (look == null || program == null) return;
		// All gates return before any render state is touched, so nothing needs restoring on these
		// paths.
		if (world == null || world.method_28103().method_29992() != class_5294.class_5401.field_25640) return;
		if (camera.method_19334() != class_5636.field_27888) return;
		if (camera.method_19331() instanceof class_1309 living
			&& (living.method_6059(class_1294.field_5919) || living.method_6059(class_1294.field_38092))) return;
		// Draws only what paint baked earlier this frame; no uniforms are uploaded on this path.
		if (HyperionShaderPacks.active()) {
			renderPainted(matrix, projection, tickDelta);
			return;
		}

		// painting is false here, so the full Night and Embers values reach the shader, unlike the
		// baked layers.
		uniforms(program, look, world, tickDelta, false, eyeOf(camera));

		Matrix4fStack stack = RenderSystem.getModelViewStack();
		// pushMatrix is paired with the popMatrix at the end, and applyModelViewMatrix must follow
		// each change so the shader sees the current matrix.
		stack.pushMatrix();
		stack.identity();
		// Only the rotation: the cube stays centred on the camera.
		stack.mul(matrix);
		RenderSystem.applyModelViewMatrix();

		RenderSystem.setShader(() -> program);
		RenderSystem.enableBlend();
		// Source is added at full weight and the background scaled by one minus source alpha;
		// depth test and depth writes are off so the cube neither hides nor is hidden by the
		// scene, and culling is off so every face shows from inside.
		RenderSystem.blendFunc(GlStateManager.class_4535.ONE, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		RenderSystem.disableCull();

		class_287 buffer = class_289.method_1348().method_60827(class_293.class_5596.field_27382, class_290.field_1592);
		cube(buffer);
		class_9801 mesh = buffer.method_60794();
		// method_60794 may yield null, and then nothing is drawn.
		if (mesh != null) class_286.method_43433(mesh);

		// State is put back in reverse order, with the blend function reset before blending is
		// switched off.
		RenderSystem.enableCull();
		RenderSystem.depthMask(true);
		RenderSystem.enableDepthTest();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
		stack.popMatrix();
		RenderSystem.applyModelViewMatrix();
	}

	private static final class_2960 EARTH_DAY =
		class_2960.method_12829("shooting_star_ss22:textures/earth/day.png");
	private static final class_2960 EARTH_CLOUD =
		class_2960.method_12829("shooting_star_ss22:textures/earth/clouds.png");
	private static class_1044 earthDayTex;
	private static class_1044 earthCloudTex;
	/**
	 * earthTried makes the lookup run once, even when it fails, so missing textures are not
	 * retried every frame.
	 */
	private static boolean earthTried;

	/**
	 * Bind the Earth imagery to the sky shader. The textures are looked up once;
	 * if they are missing the shader keeps its procedural Earth.
	 */
	private static boolean earthImagery(class_5944 program) {
		if (!earthTried) {
			earthTried = true;
			try {
				class_1060 textures = class_310.method_1551().method_1531();
				earthDayTex = textures.method_4619(EARTH_DAY);
				earthCloudTex = textures.method_4619(EARTH_CLOUD);
				earthDayTex.method_4527(true, false);
				earthCloudTex.method_4527(true, false);
			} catch (Throwable ignored) {
				earthDayTex = null;
				earthCloudTex = null;
			}
		}
		// Either texture missing returns false, which uniforms uploads as EarthMapOn 0.
		if (earthDayTex == null || earthCloudTex == null) return false;
		program.method_34583("EarthMap", earthDayTex);
		program.method_34583("EarthCloud", earthCloudTex);
		return true;
	}

	private static void uniforms(class_5944 program, HyperionLook look, class_638 world, float tickDelta, boolean painting, class_243 eye) {
		long clockTime = HyperionSky.dayTime(world.method_30271());
		// The angle is method_28528's value as a fraction of a turn; the sun moves in the x-y
		// plane, so angle 0 gives (0, 1, 0) and a quarter turn gives (-1, 0, 0).
		double sunAngle = world.method_8597().method_28528(clockTime) * Math.PI * 2.0;
		class_243 sun = new class_243(-Math.sin(sunAngle), Math.cos(sunAngle), 0.0);
		// Below the horizon the moon takes over as the light source.
		boolean sunUpHere = sun.field_1351 > -0.05;
		class_243 lightDir = sunUpHere ? sun : sun.method_1021(-1.0);
		// Both branches start from 0 at sun height -0.05, so the light does not jump at the
		// switch: sun height 0.025 gives smooth(0.5) = 0.5, 0.10 or above gives 1, and moonlight
		// tops out at 0.55 once the sun is at -0.20 or lower.
		float lightUp = sunUpHere
			? smooth((sun.field_1351 + 0.05) / 0.15)
			: 0.55f * smooth((-sun.field_1351 - 0.05) / 0.15);

		set(program, "EmberZenith", EMBER_ZENITH);
		set(program, "EmberMiddle", EMBER_MIDDLE);
		set(program, "EmberHorizon", EMBER_HORIZON);
		set(program, "VeilTop", VEIL_TOP);
		set(program, "VeilHorizon", VEIL_HORIZON);
		set(program, "SkyClock", (float) ((world.method_8510() % 72000L + tickDelta) / 20.0));
		// The painted sky carries no night and dimmer embers.
		set(program, "Night", painting ? 0f : look.night());
		set(program, "Stars", look.stars());
		set(program, "Embers", look.embers() * (painting ? 0.6f : 1f));
		set(program, "Veil", look.veil());
		set(program, "Halo", look.halo());
		set(program, "Flash", look.flash());
		set(program, "StarDir", look.starDir());
		set(program, "StarGlow", look.starGlow());
		set(program, "StarHeat", look.starHeat());
		set(program, "TailDir", look.tailDir());
		set(program, "LightDir", lightDir);
		set(program, "LightUp", lightUp);
		set(program, "Seed", look.seed());

		HyperionFx top = HyperionFx.top();
		// White when no effect is on top; otherwise the tint comes from the top effect's classes.
		float[] tint = top == null ? new float[] {1f, 1f, 1f} : HyperionVisuals.spectrumTintOf(top.classes());
		set(program, "SpectrumTint", new class_243(tint[0], tint[1], tint[2]));
		set(program, "Space", space(tickDelta));
		set(program, "Warp", warp(tickDelta));
		set(program, "EarthSize", earthSize(eye, tickDelta));
		set(program, "Beacon", beacon(tickDelta));
		set(program, "StarPos", starOffset(xyz(eye), tickDelta));
		set(program, "BeaconLow", beaconLow(tickDelta));
		set(program, "EarthPos", earthOffset(xyz(eye), tickDelta));
		set(program, "EarthMapOn", earthImagery(program) ? 1f : 0f);
		set(program, "Layer", 0f);

		// Layer is uploaded as 0 here; paintFaces overwrites it per atlas while baking.
		upload(program);
	}

	/**
	 * Bake this frame's sky into the two textures used while a shader pack is
	 * active: the veil into the base texture, the stars, embers, halo and flash
	 * into the light texture.
	 */
	public static void paint(float tickDelta) {
		// Nothing counts as painted until this frame paints it.
		paintedBase = false;
		paintedLight = false;
		HyperionLook look = current;
		class_5944 program = shader;
		class_638 world = class_310.method_1551().field_1687;
		// Returning here leaves both flags false, so renderPainted draws nothing this frame.
		if (look == null || program == null || world == null) return;

		// The base layer is baked only when veil times 0.75 exceeds 0.002, so veil 0.002 gives
		// 0.0015 and is skipped; the light layer needs any of the five cosmos amounts above 0.001.
		float cloud = look.veil() * 0.75f;
		boolean painted = cloud > 0.002f;
		boolean cosmos = look.stars() > 0.001f || look.embers() > 0.001f
			|| look.starGlow() > 0.001f || look.halo() > 0.001f || look.flash() > 0.001f;
		if (!painted && !cosmos) return;

		// painting true uploads Night 0 and Embers times 0.6; the eye comes from the game camera
		// because paint takes no camera.
		uniforms(program, look, world, tickDelta, true, eyeOf(class_310.method_1551().field_1773.method_19418()));

		RenderSystem.backupProjectionMatrix();
		// Identity projection, so the face matrix set in paintFaces maps face coordinates straight
		// to clip space; the old projection is backed up here and restored at the end.
		RenderSystem.setProjectionMatrix(new Matrix4f(), class_8251.field_43361);
		Matrix4fStack stack = RenderSystem.getModelViewStack();
		stack.pushMatrix();
		// Blending is off so each bake overwrites its tile rather than mixing with the previous
		// contents.
		RenderSystem.disableBlend();
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		RenderSystem.disableCull();
		RenderSystem.setShader(() -> program);

		if (painted) {
			BASE.begin(false);
			// Layer 1 bakes the base atlas and 2 the light atlas; the shader tells the layers
			// apart only by this value.
			paintFaces(program, stack, BASE_FACE, 1f);
			BASE.end();
			paintedBase = true;
			paintedCover = cloud;
		}
		if (cosmos) {
			LIGHT.begin(false);
			paintFaces(program, stack, LIGHT_FACE, 2f);
			LIGHT.end();
			paintedLight = true;
		}

		set(program, "Layer", 0f);
		// Layer goes back to 0 and is uploaded, so the program is not left holding a bake layer.
		upload(program);
		RenderSystem.depthMask(true);
		RenderSystem.enableDepthTest();
		RenderSystem.enableCull();
		stack.popMatrix();
		RenderSystem.applyModelViewMatrix();
		RenderSystem.restoreProjectionMatrix();
	}

	/** Paints the six cube faces into their tiles of the 3x2 atlas. */
	private static void paintFaces(class_5944 program, Matrix4fStack stack, int size, float level) {
		set(program, "Layer", level);
		// Uploaded once before the loop, since only the viewport and model-view change per face.
		upload(program);
		for (int face = 0; face < 6; face++) {
			float[] f = FACES[face];
			// Faces 0 to 2 fill the first row of tiles and 3 to 5 the second: face 4 at size 64
			// gets the viewport at (64, 64).
			RenderSystem.viewport((face % 3) * size, (face / 3) * size, size, size);
			// Project onto the face's right and up axes, so the face fills the viewport.
			stack.set(
				f[3], f[6], 0f, 0f,
				f[4], f[7], 0f, 0f,
				f[5], f[8], 0f, 0f,
				0f, 0f, 0f, 1f);
			// JOML's set takes columns, so a point p maps to (right·p, up·p, 0); a corner centre +
			// u·right + v·up therefore lands at (u, v), exactly filling the viewport, and depth is
			// dropped.
			RenderSystem.applyModelViewMatrix();
			class_287 buffer = class_289.method_1348()
				.method_60827(class_293.class_5596.field_27382, class_290.field_1592);
			for (int i = 0; i < 4; i++) {
				// i from 0 to 3 gives (u, v) = (-1,-1), (1,-1), (1,1), (-1,1), walking the face's
				// square once round; corners here are unscaled, unlike the drawn cubes.
				float u = i == 1 || i == 2 ? 1f : -1f;
				float v = i < 2 ? -1f : 1f;
				buffer.method_22912(
					f[0] + f[3] * u + f[6] * v,
					f[1] + f[4] * u + f[7] * v,
					f[2] + f[5] * u + f[8] * v);
			}
			class_9801 mesh = buffer.method_60794();
			if (mesh != null) class_286.method_43433(mesh);
		}
	}

	/**
	 * Draws the painted sky: the veil darkens what lies behind it and its base
	 * texture is added on top, then the light texture is added.
	 */
	private static void renderPainted(Matrix4f matrix, Matrix4f projection, float tickDelta) {
		// Nothing baked this frame: the matrix stack is left untouched.
		if (!paintedBase && !paintedLight) return;
		Matrix4fStack stack = RenderSystem.getModelViewStack();
		stack.pushMatrix();
		stack.identity();
		stack.mul(matrix);
		RenderSystem.applyModelViewMatrix();

		if (paintedBase) {
			class_287 darken = class_289.method_1348()
				.method_60827(class_293.class_5596.field_27382, class_290.field_21468);
			// paintedCover becomes the alpha of every corner, and the darkening is drawn before
			// the base add so the add is not dimmed by it.
			darkeningCube(darken, paintedCover);
			class_9801 darkMesh = darken.method_60794();
			// Null meshes are skipped, as for the other draws.
			if (darkMesh != null) HyperionRenderTypes.PACK_SKY_DARKEN.method_60895(darkMesh);

			class_287 add = class_289.method_1348()
				.method_60827(class_293.class_5596.field_27382, class_290.field_1580);
			paintedCube(add, BASE_FACE);
			class_9801 addMesh = add.method_60794();
			if (addMesh != null) BASE_ADD.method_60895(addMesh);
		}

		if (paintedLight) {
			class_287 lightCube = class_289.method_1348()
				.method_60827(class_293.class_5596.field_27382, class_290.field_1580);
			paintedCube(lightCube, LIGHT_FACE);
			class_9801 lightMesh = lightCube.method_60794();
			if (lightMesh != null) LIGHT_ADD.method_60895(lightMesh);
		}

		stack.popMatrix();
		RenderSystem.applyModelViewMatrix();
	}

	/** A white cube whose alpha is the darkening, identical on every corner. */
	private static void darkeningCube(class_287 buffer, float darkness) {
		// The same corner walk as paintFaces, scaled by SIZE, so this cube matches paintedCube's
		// geometry exactly.
		for (float[] f : FACES) {
			for (int i = 0; i < 4; i++) {
				float u = i == 1 || i == 2 ? 1f : -1f;
				float v = i < 2 ? -1f : 1f;
				buffer.method_22912(
					SIZE * (f[0] + f[3] * u + f[6] * v),
					SIZE * (f[1] + f[4] * u + f[7] * v),
					SIZE * (f[2] + f[5] * u + f[8] * v))
					.method_22915(1f, 1f, 1f, darkness)
					.method_60803(0xF000F0);
			}
		}
	}

	/** A cube whose faces sample their own tiles of the 3x2 atlas, inset by half a texel. */
	private static void paintedCube(class_287 buffer, int size) {
		// For size 64 the inset is 0.0078125: face 1 spans u from (1 + 0.0078125)/3 ≈ 0.3359 to (1
		// + 0.0078125 + 0.984375)/3 ≈ 0.6641, so samples at a tile edge stay inside that tile.
		float inset = 0.5f / size;
		for (int face = 0; face < 6; face++) {
			float[] f = FACES[face];
			for (int i = 0; i < 4; i++) {
				float u = i == 1 || i == 2 ? 1f : -1f;
				float v = i < 2 ? -1f : 1f;
				float cu = ((face % 3) + inset + (u + 1f) * 0.5f * (1f - 2f * inset)) / 3f;
				// Rows divide by 2 and columns by 3, matching the viewport layout used when
				// baking.
				float cv = ((face / 3) + inset + (v + 1f) * 0.5f * (1f - 2f * inset)) / 2f;
				buffer.method_22912(
					SIZE * (f[0] + f[3] * u + f[6] * v),
					SIZE * (f[1] + f[4] * u + f[7] * v),
					SIZE * (f[2] + f[5] * u + f[8] * v))
					.method_22915(1f, 1f, 1f, 1f)
					.method_22913(cu, cv)
					.method_22922(class_4608.field_21444)
					.method_60803(0xF000F0)
					.method_22914(0f, 1f, 0f);
			}
		}
	}

	/** A cube of SIZE around the camera, one quad per face. */
	private static void cube(class_287 buffer) {
		float s = SIZE;
		// Corners are listed directly as four x,y,z triples per face; the first face lies in the
		// plane x = +s.
		float[][] corners = new float[][] {
			{s, -s, -s, s, s, -s, s, s, s, s, -s, s},
			{-s, -s, s, -s, s, s, -s, s, -s, -s, -s, -s},
			{-s, s, -s, -s, s, s, s, s, s, s, s, -s},
			{-s, -s, s, -s, -s, -s, s, -s, -s, s, -s, s},
			{s, -s, s, s, s, s, -s, s, s, -s, -s, s},
			{-s, -s, -s, -s, s, -s, s, s, -s, s, -s, -s},
		};
		for (float[] quad : corners) {
			for (int i = 0; i < 12; i += 3) buffer.method_22912(quad[i], quad[i + 1], quad[i + 2]);
		}
	}

	/** Uniform values, packed into the nine vec4 uniforms written by upload. */
	private static final float[] BLOCK = new float[36];
	/**
	 * Earth radius in world units; earthOffset divides by it to give offsets in Earth radii.
	 */
	private static final double EARTH_RADIUS = 420.0;

	/**
	 * Only writes BLOCK; nothing reaches the shader until upload, and a name without a case is
	 * silently ignored, so names must match exactly.
	 */
	private static void set(class_5944 program, String name, float value) {
		switch (name) {
			case "SkyClock" -> BLOCK[0] = value;
			case "Night" -> BLOCK[1] = value;
			case "Stars" -> BLOCK[2] = value;
			case "Embers" -> BLOCK[3] = value;
			case "Veil" -> BLOCK[4] = value;
			case "Halo" -> BLOCK[5] = value;
			case "Flash" -> BLOCK[6] = value;
			case "StarGlow" -> BLOCK[7] = value;
			case "StarHeat" -> BLOCK[11] = value;
			case "Seed" -> BLOCK[15] = value;
			case "LightUp" -> BLOCK[19] = value;
			case "Layer" -> BLOCK[20] = value;
			case "Space" -> BLOCK[24] = value;
			case "EarthSize" -> BLOCK[25] = value;
			case "Beacon" -> BLOCK[26] = value;
			case "BeaconLow" -> BLOCK[27] = value;
			case "EarthMapOn" -> BLOCK[31] = value;
			case "Warp" -> BLOCK[35] = value;
			default -> {}
		}
	}

	/**
	 * Narrows each component to float before storing.
	 */
	private static void set(class_5944 program, String name, double[] vec) {
		set(program, name, (float) vec[0], (float) vec[1], (float) vec[2]);
	}

	private static void set(class_5944 program, String name, class_243 vec) {
		set(program, name, (float) vec.field_1352, (float) vec.field_1351, (float) vec.field_1350);
	}

	/**
	 * Each three-component value fills the first three slots of a vec4 whose fourth slot holds a
	 * scalar from the float overload, such as StarDir at 8 to 10 with StarHeat at 11.
	 */
	private static void set(class_5944 program, String name, float x, float y, float z) {
		switch (name) {
			case "StarDir" -> {
				BLOCK[8] = x;
				BLOCK[9] = y;
				BLOCK[10] = z;
			}
			case "TailDir" -> {
				BLOCK[12] = x;
				BLOCK[13] = y;
				BLOCK[14] = z;
			}
			case "LightDir" -> {
				BLOCK[16] = x;
				BLOCK[17] = y;
				BLOCK[18] = z;
			}
			case "SpectrumTint" -> {
				BLOCK[21] = x;
				BLOCK[22] = y;
				BLOCK[23] = z;
			}
			case "StarPos" -> {
				BLOCK[28] = x;
				BLOCK[29] = y;
				BLOCK[30] = z;
			}
			case "EarthPos" -> {
				BLOCK[32] = x;
				BLOCK[33] = y;
				BLOCK[34] = z;
			}
			default -> {}
		}
	}

	private static void upload(class_5944 program) {
		// The slot layout of BLOCK must match the order of these nine uniforms four slots at a
		// time.
		program.method_35785("SkyA").method_1254(BLOCK[0], BLOCK[1], BLOCK[2], BLOCK[3]);
		program.method_35785("SkyB").method_1254(BLOCK[4], BLOCK[5], BLOCK[6], BLOCK[7]);
		program.method_35785("SkyStar").method_1254(BLOCK[8], BLOCK[9], BLOCK[10], BLOCK[11]);
		program.method_35785("SkyTail").method_1254(BLOCK[12], BLOCK[13], BLOCK[14], BLOCK[15]);
		program.method_35785("SkyLight").method_1254(BLOCK[16], BLOCK[17], BLOCK[18], BLOCK[19]);
		program.method_35785("SkyLayer").method_1254(BLOCK[20], BLOCK[21], BLOCK[22], BLOCK[23]);
		program.method_35785("SkySpace").method_1254(BLOCK[24], BLOCK[25], BLOCK[26], BLOCK[27]);
		program.method_35785("SkyBeacon").method_1254(BLOCK[28], BLOCK[29], BLOCK[30], BLOCK[31]);
		program.method_35785("SkyEarth").method_1254(BLOCK[32], BLOCK[33], BLOCK[34], BLOCK[35]);
	}

	/** Shifts the day time by the current look's time shift, if it has one. */
	public static long dayTime(long time) {
		HyperionLook look = current;
		// Only positive shifts apply, and the cast truncates: a shift of 1200.7 adds 1200.
		if (look == null || look.timeShift() <= 0f) return time;
		return time + (long) look.timeShift();
	}

	/** Tints the fog colour towards the ember and veil horizons. */
	public static void fog(float[] rgba, class_4184 camera) {
		HyperionLook look = current;
		if (look == null || camera.method_19334() != class_5636.field_27888) return;
		class_243 cinders = EMBER_HORIZON;
		class_243 veil = VEIL_HORIZON;
		// The existing colour is kept in proportion to 1 - cover, ember fog grows with night but
		// fades as the veil thickens, and 0.6 times flash is added to every channel, each capped
		// at 1: cover 1, night 1, veil 0 and flash 0 give red 0.190 with the old colour gone.
		float drained = 1f - look.cover();
		float cinderFog = look.night() * (1f - look.veil() * 0.75f);
		float flash = look.flash() * 0.6f;
		rgba[0] = Math.min(1f, (float) (cinders.field_1352 * cinderFog + veil.field_1352 * look.veil() * 0.75f) + rgba[0] * drained + flash);
		rgba[1] = Math.min(1f, (float) (cinders.field_1351 * cinderFog + veil.field_1351 * look.veil() * 0.75f) + rgba[1] * drained + flash);
		rgba[2] = Math.min(1f, (float) (cinders.field_1350 * cinderFog + veil.field_1350 * look.veil() * 0.75f) + rgba[2] * drained + flash);
	}

	/** Darkens the land towards at most 0.22, by the look's darkLand amount. */
	public static float skyDarken(float skyDarken) {
		HyperionLook look = current;
		if (look == null || look.darkLand() <= 0f) return skyDarken;
		// The target is the smaller of the input and 0.22, so inputs at or below 0.22 come back
		// unchanged.
		return class_3532.method_16439(look.darkLand(), skyDarken, Math.min(skyDarken, 0.22f));
	}

	public static class_243 cloudColor(class_243 vanilla) {
		HyperionLook look = current;
		// Without a look the incoming colour is returned as is.
		if (look == null) return vanilla;
		class_243 ash = new class_243(0.085, 0.050, 0.030);
		return vanilla.method_35590(ash, look.night()).method_35590(new class_243(0.450, 0.240, 0.130), look.veil() * 0.4);
	}

	public static float space(float tickDelta) {
		HyperionFx fx = HyperionFx.top();
		if (fx == null || !HyperionFilm.playing()) return 0f;
		float clock = fx.clock(tickDelta);
		// Zero before 54 and from 436 on; it ramps over 54 to 126, so clock 90 gives smooth(0.5) =
		// 0.5, and holds 1 until 436.
		if (clock >= 436f) return 0f;
		return smooth((clock - 54.0) / 72.0);
	}

	private static float warp(float tickDelta) {
		HyperionFx fx = HyperionFx.top();
		if (fx == null || !HyperionFilm.playing()) return 0f;
		float clock = fx.clock(tickDelta);
		// During 316 to 436 the warp rises from 0.26 to 0.64: clock 376 gives 0.26 + 0.38·0.5 =
		// 0.45.
		if (clock >= LAUNCH && clock < 436f) {
			return (float) (0.26 + 0.38 * smooth(Math.max(0.0, Math.min(1.0, (clock - LAUNCH) / 120.0))));
		}
		if (fx.star() == HyperionStars.SOL) return 0f;
		// True for 172 ≤ clock < 200: rise is linear over 172 to 192 raised to 1.25 and fade eases
		// out over 186 to 200, so clock 182 gives 0.5^1.25 ≈ 0.42.
		if (!(clock < 172f) && !(clock >= 200f)) {
			double rise = Math.max(0.0, Math.min(1.0, (clock - 172.0) / 20.0));
			double fade = 1.0 - smooth((clock - 186.0) / 14.0);
			return (float) (Math.pow(rise, 1.25) * fade);
		}
		return 0f;
	}

	public static float airClear() {
		HyperionFx fx = HyperionFx.top();
		if (fx == null || !HyperionFilm.playing()) return 0f;
		// Reads the clock with tickDelta 0; ramps over 54 to 110.
		return smooth((fx.clock(0f) - 54.0) / 56.0);
	}

	/** Whether the film is still in its opening climb. */
	public static boolean climbing() {
		HyperionFx fx = HyperionFx.top();
		return fx != null && HyperionFilm.playing() && fx.clock(0f) < 150f;
	}

	private static final double[] UP = new double[] {0, 1, 0};
	/**
	 * LAUNCH and FALL_TICKS are the start and length of the star's fall in the curves below;
	 * STAR_RADIUS scales starOffset.
	 */
	private static final double STAR_RADIUS = 480.0;
	public static final double LAUNCH = 316.0;
	public static final double FALL_TICKS = 260.0;
	private static final double STAR_STOP = 2100.0;

	private static double[] xyz(class_243 vec) {
		// A null vector becomes the origin.
		return vec == null ? new double[] {0.0, 0.0, 0.0}
			: new double[] {vec.field_1352, vec.field_1351, vec.field_1350};
	}

	private static class_243 eyeOf(class_4184 camera) {
		return camera.method_19326();
	}

	private static double length(double[] v) {
		return Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
	}

	private static double[] unit(double[] v) {
		double length = length(v);
		// Near-zero vectors return the shared UP array instead of dividing by zero, so callers
		// must not write into the result.
		return length < 1e-09 ? UP : new double[] {v[0] / length, v[1] / length, v[2] / length};
	}

	/** The clock the geometry follows: it skips from 126 straight to 200. */
	private static double geometryTime(double clock) {
		// Clock 150 becomes 200, so the Earth's size and lift stay frozen across that span.
		return clock >= 126.0 && clock < 200.0 ? 200.0 : clock;
	}

	/** The Earth's apparent angular radius. */
	private static double earthApparent(double clock) {
		double time = geometryTime(clock);
		double approach = Math.max(0.0, Math.min(1.0, (time - 34.0) / 106.0));
		// Before 126 the radius shrinks from 0.465 at 34 or earlier; after the skip it grows from
		// about 0.475 at 200 to 0.59 at 352 and beyond.
		if (time < 126.0) {
			return 0.045 + 0.42 * Math.pow(1.0 - approach, 1.3);
		}
		return 0.44 + 0.15 * Math.pow(Math.max(0.0, Math.min(1.0, (time - 126.0) / 226.0)), 1.3);
	}

	/** The Earth's elevation above the horizon, in degrees. */
	private static double earthLift(double clock) {
		double time = geometryTime(clock);
		// 41 degrees at 34 or earlier, easing down to 10 by 140, then 4 more over 330 to 348.
		return 41.0 - 31.0 * smooth((time - 34.0) / 106.0) + 4.0 * smooth((time - 330.0) / 18.0);
	}

	private static double[] earthCentre(double clock, double[] core) {
		// Distance at which a sphere of EARTH_RADIUS shows the apparent angular radius: 0.465
		// gives about 420 / 0.4485 ≈ 936; the 0.0001 floor keeps the sine from reaching zero.
		double distance = EARTH_RADIUS / Math.sin(Math.max(earthApparent(clock), 0.0001));
		double lift = Math.toRadians(earthLift(clock));
		return new double[] {core[0] + Math.cos(lift) * distance, core[1] + Math.sin(lift) * distance, core[2]};
	}

	/** The Earth's centre relative to the eye, in Earth radii. */
	private static double[] earthOffset(double[] eye, float tickDelta) {
		HyperionFx fx = HyperionFx.top();
		// No effect: a fixed point 24 radii overhead.
		if (fx == null) return new double[] {0.0, 24.0, 0.0};
		double[] centre = earthCentre(fx.clock(tickDelta), xyz(fx.target()));
		double[] offset = {centre[0] - eye[0], centre[1] - eye[1], centre[2] - eye[2]};
		// An eye inside or touching the Earth gets a fixed offset 1.5 radii up, so the shader
		// never receives an interior offset.
		if (length(offset) < EARTH_RADIUS * 1.02) return new double[] {0.0, 1.5, 0.0};
		return new double[] {offset[0] / EARTH_RADIUS, offset[1] / EARTH_RADIUS, offset[2] / EARTH_RADIUS};
	}

	/** How much larger the Earth grows during the launch. */
	private static double earthGrow(double clock) {
		if (clock < LAUNCH || clock >= 436) return 1;
		// Quadratic over 316 to 436: clock 376 gives 1 + 6·0.25 = 2.5; outside that window it is
		// 1.
		return 1 + 6 * Math.pow(Math.max(0, Math.min(1, (clock - LAUNCH) / 120)), 2);
	}

	public static class_243 earthCentre(float tickDelta) {
		double[] centre = centreOf(tickDelta);
		// No effect: a fixed point 2400 up.
		return centre == null
			? new class_243(0.0, 2400.0, 0.0)
			: new class_243(centre[0], centre[1], centre[2]);
	}

	public static class_243 sunsetPoint(float tickDelta) {
		HyperionFx fx = HyperionFx.top();
		if (fx == null) return new class_243(0.0, 2100.0, 0.0);
		double[] point = sunsetAt(fx.clock(tickDelta), xyz(fx.target()), 0.0);
		return new class_243(point[0], point[1], point[2]);
	}

	/**
	 * A point on the Earth, 0.8 radii from its centre, in the direction of the
	 * point above the core, tilted by the given angle.
	 */
	private static double[] sunsetAt(double clock, double[] core, double tilt) {
		double[] earth = earthCentre(clock, core);
		// Direction from the Earth's centre to the point STAR_RADIUS above the core; it is turned
		// by -tilt in the x-y plane and the result lies 0.8 radii from the centre along it.
		double[] sun = unit(new double[] {
			core[0] - earth[0], core[1] + STAR_RADIUS - earth[1], core[2] - earth[2] });
		double turn = 0.8;
		double cosT = Math.cos(-tilt), sinT = Math.sin(-tilt);
		return new double[] { earth[0] + EARTH_RADIUS * turn * (sun[0] * cosT - sun[1] * sinT),
			earth[1] + EARTH_RADIUS * turn * (sun[0] * sinT + sun[1] * cosT), earth[2] + EARTH_RADIUS * turn * sun[2] };
	}

	private static double[] centreOf(float tickDelta) {
		HyperionFx fx = HyperionFx.top();
		if (fx == null) return null;
		return earthCentre(fx.clock(tickDelta), xyz(fx.target()));
	}

	public static class_243 earthDir(class_243 eye, float tickDelta) {
		// Normalising removes the radius units; the fixed fallback offsets both point straight up.
		double[] d = unit(earthOffset(xyz(eye), tickDelta));
		return new class_243(d[0], d[1], d[2]);
	}

	/** The Earth's angular radius as seen from the eye, or zero while it is hidden. */
	private static float earthSize(class_243 eye, float tickDelta) {
		HyperionFx fx = HyperionFx.top();
		float clock = fx == null ? 0f : fx.clock(tickDelta);
		boolean launching = clock >= LAUNCH && clock < 436f;
		// For Sol the Earth is hidden outside the launch window.
		if (fx != null && fx.star() == HyperionStars.SOL && !launching) return 0f;
		// Shown for 126 ≤ clock < 200 and 316 ≤ clock < 436; distance is in Earth radii, so
		// distance 2 with grow 1 gives asin(0.5) ≈ 0.524, anything below 1.001 gives 0 and grow
		// past distance caps at π/2.
		if (!(clock < 126f) && (!(clock >= 200f) || launching)) {
			double distance = length(earthOffset(xyz(eye), tickDelta));
			double grow = earthGrow(clock);
			return distance < 1.001 ? 0f : (float) Math.asin(Math.min(1.0, grow / distance));
		}
		return 0f;
	}

	private static float beaconLow(float tickDelta) {
		HyperionFx fx = HyperionFx.top();
		float clock = fx == null ? 0f : fx.clock(tickDelta);
		// Full while playing between 250 and 436; otherwise the eased fall, so clock 446 gives
		// 0.5^2.2 ≈ 0.218.
		if (HyperionFilm.playing() && clock >= 250f && clock < 436f) return 1f;
		return (float) Math.pow(Math.max(0.0, Math.min(1.0, (clock - LAUNCH) / FALL_TICKS)), 2.2);
	}

	private static final double DROP_TILT = Math.toRadians(25);

	/** Where the star stands at the given clock, seen around the given core. */
	private static double[] starCentre(double clock, double[] core) {
		HyperionFx fx = HyperionFx.top();
		// For Sol the star sits along sunDirection(0f) at 6000, closing to 2100 by clock 576 on
		// a power-2.2 curve.
		if (fx != null && fx.star() == HyperionStars.SOL) {
			class_243 sun = sunDirection(0f);
			double distance = 6000.0;
			if (clock >= LAUNCH) {
				distance = 6000.0 - 3900.0 * Math.pow(class_3532.method_15350((clock - LAUNCH) / FALL_TICKS, 0.0, 1.0), 2.2);
			}
			return new double[] {core[0] + sun.field_1352 * distance, core[1] + sun.field_1351 * distance,
				core[2] + sun.field_1350 * distance};
		}
		// Otherwise the star swings in the x-y plane from 69 degrees toward the tilted sunset
		// point as seen from the core.
		double[] sunset = sunsetAt(clock, core, DROP_TILT);
		double[] toSunset = unit(new double[] {sunset[0] - core[0], sunset[1] - core[1], sunset[2] - core[2]});
		double held = clock;
		// Between 436 and 584 the fall is held at 120/260 ≈ 0.46, then resumes; at the hold eased
		// is about 0.18, putting the star near 8300 - 6200·0.18 ≈ 7170.
		if (clock >= 436.0 && clock <= 584.0) held = 436.0;
		double fall = Math.max(0.0, Math.min(1.0, (held - LAUNCH) / FALL_TICKS));
		double eased = Math.pow(fall, 2.2);
		double startAngle = Math.toRadians(69.0);
		double endAngle = Math.atan2(toSunset[1], toSunset[0]);
		double far = 8300.0;
		double angle = startAngle + (endAngle - startAngle) * smooth(fall);
		// The angle follows smooth(fall) while the distance follows the power-2.2 curve, from 8300
		// down to STAR_STOP.
		double distance = far + (STAR_STOP - far) * eased;
		return new double[] {core[0] + Math.cos(angle) * distance, core[1] + Math.sin(angle) * distance, core[2]};
	}

	/** Scales the star's drawn distance once it comes close. */
	private static double starScale(double distance, float clock) {
		HyperionFx fx = HyperionFx.top();
		boolean sunStar = fx != null && fx.star() == HyperionStars.SOL;
		// Unscaled during the film window, which starts at 126 for Sol and 200 otherwise and
		// ends at 436.
		if (HyperionFilm.playing() && clock >= (sunStar ? 126f : 200f) && clock < 436f) return 1.0;
		// far is 0 at distance 3200 or more and 1 at 2600 or less; at 3200 and clock 436 the
		// result is 0.072, so starOffset draws the star about 13.9 times nearer.
		double far = smooth((3200.0 - distance) / 600.0);
		if (far >= 0.999) return 1.0;
		float start = 436f;
		return 1.0 + (0.072
			+ 0.828 * Math.pow(Math.max(0f, Math.min(1f, (clock - start) / Math.max(524f - start, 1f))), 1.2) - 1.0)
			* (1.0 - far);
	}

	/** The star's position relative to the eye, in star radii. */
	private static double[] starOffset(double[] eye, float tickDelta) {
		HyperionFx fx = HyperionFx.top();
		if (fx == null) return new double[] {0.0, 40.0, 0.0};
		float clock = fx.clock(tickDelta);
		double[] centre = starCentre(clock, xyz(fx.target()));
		double dx = centre[0] - eye[0];
		double dy = centre[1] - eye[1];
		double dz = centre[2] - eye[2];
		// Divides by the scale and then STAR_RADIUS, giving the offset in star radii.
		double scale = 1.0 / starScale(Math.sqrt(dx * dx + dy * dy + dz * dz), clock);
		return new double[] {dx * scale / STAR_RADIUS, dy * scale / STAR_RADIUS, dz * scale / STAR_RADIUS};
	}

	public static class_243 sunDirection(float tickDelta) {
		class_638 world = class_310.method_1551().field_1687;
		// Without a world a fixed time of 6000 is used.
		return HyperionStars.sunDirection(world == null ? 6000.0 : (double) world.method_8532() + tickDelta);
	}

	public static class_243 starPoint(float tickDelta) {
		HyperionFx fx = HyperionFx.top();
		if (fx == null) return new class_243(0.0, 2400.0, 0.0);
		double[] centre = starCentre(fx.clock(tickDelta), xyz(fx.target()));
		return new class_243(centre[0], centre[1], centre[2]);
	}

	public static class_243 starAt(float clock, class_243 core) {
		double[] centre = starCentre(clock, xyz(core));
		return new class_243(centre[0], centre[1], centre[2]);
	}

	public static class_243 beaconDir(class_243 eye, float tickDelta) {
		HyperionFx fx = HyperionFx.top();
		if (fx == null) return new class_243(0.0, 1.0, 0.0);
		double[] from = xyz(eye);
		double[] centre = starCentre(fx.clock(tickDelta), xyz(fx.target()));
		// Unit direction from the eye to the star, straight up for a zero offset.
		double[] d = unit(new double[] {centre[0] - from[0], centre[1] - from[1], centre[2] - from[2]});
		return new class_243(d[0], d[1], d[2]);
	}

	private static float beacon(float tickDelta) {
		HyperionFx fx = HyperionFx.top();
		if (fx == null) return 0f;
		float clock = fx.clock(tickDelta);
		float fall = (float) Math.pow(Math.max(0.0, Math.min(1.0, (clock - LAUNCH) / FALL_TICKS)), 2.2);
		// Ramps in over 70 to 125, is cut over 524 to 532, and its strength grows from 0.9 to 2.4
		// with the fall: clock 125 gives 0.9, clock 532 or later gives 0.
		return smooth((clock - 70.0) / 55.0) * (1f - smooth((clock - 524f) / 8f)) * (0.9f + 1.5f * fall);
	}

	/** Smoothstep over [0, 1]. */
	static float smooth(double x) {
		// Clamped to [0, 1] and then 3t² - 2t³: 0.25 gives 0.15625.
		double t = class_3532.method_15350(x, 0.0, 1.0);
		return (float) (t * t * (3.0 - 2.0 * t));
	}
}
