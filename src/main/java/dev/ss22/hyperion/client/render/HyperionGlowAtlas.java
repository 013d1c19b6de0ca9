/*
 * The glow sprites baked into one texture for shader packs. paint renders every (style, variant)
 * tile of the glow program into a HyperionBakedTexture, a grid of STYLES columns by VARIANTS rows,
 * once per program, and keeps it between frames. sink writes the batch's vertices in the entity
 * format, remapping the batch's encoded (u, v) = (style + lu, variant + lv) onto that tile of the
 * atlas, so a vanilla entity program can draw the light. release closes the texture.
 */
package dev.ss22.hyperion.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ss22.hyperion.HyperionMod;

import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_4608;
import net.minecraft.class_5944;
import net.minecraft.class_8251;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/**
 * The baked glow atlas and the entity-format sink that samples it.
 */
public final class HyperionGlowAtlas {

	/** Glow styles (columns) and variants (rows) the batch uses. */
	private static final int STYLES = 14;
	private static final int VARIANTS = 5;
	/** Tile edge in pixels. */
	private static final int TILE = 128;
	/** Inset of the local coordinates in the encoded uv, the batch's own. */
	private static final float EPS = HyperionGlowBatch.EDGE;
	/** Half a texel of a tile, in tile units: samples stay inside their tile. */
	private static final float HALF = 0.5f / TILE;
	private static final HyperionBakedTexture ATLAS =
		new HyperionBakedTexture(HyperionMod.id("glow_atlas"), STYLES * TILE, VARIANTS * TILE);
	/** The program the atlas was painted with; null while it is not painted. */
	private static class_5944 painted;

	private HyperionGlowAtlas() {
	}

	/** The atlas texture's location, which the shader-pack layers sample. */
	public static class_2960 location() {
		return ATLAS.location();
	}

	/** True once the atlas is painted, until {@link #release()}. */
	public static boolean ready() {
		return painted != null && ATLAS.ready();
	}

	/**
	 * A sink writing every element of the entity format into {@code buffer}: position, colour, the
	 * atlas uv, default overlay, full light and an up normal.
	 */
	public static HyperionGlowBatch.Sink sink(class_287 buffer) {
		return (px, py, pz, u, v, r, g, b, a) -> buffer.method_22912(px, py, pz)
			.method_22915(r, g, b, a)
			.method_22913(atlas(u, STYLES), atlas(v, VARIANTS))
			.method_22922(class_4608.field_21444)
			.method_60803(0xF000F0)
			.method_22914(0f, 1f, 0f);
	}

	/** Maps an encoded coordinate (tile + local) to the atlas, half a texel inside its tile. */
	private static float atlas(float encoded, int tiles) {
		int tile = Math.max(0, Math.min(tiles - 1, (int) Math.floor(encoded)));
		float local = (encoded - tile - EPS) / (1f - 2f * EPS);
		return (tile + Math.max(HALF, Math.min(1f - HALF, local))) / tiles;
	}

	/**
	 * Bakes every tile with the glow program, unless the atlas already holds this program's
	 * sprites. A null program leaves the atlas unpainted.
	 */
	public static void paint(class_5944 shader) {
		if (shader == null || (painted == shader && ATLAS.ready())) {
			return;
		}
		painted = null;
		RenderSystem.backupProjectionMatrix();
		// Identity projection and model-view: the quad's corners are clip space, filling the viewport.
		RenderSystem.setProjectionMatrix(new Matrix4f(), class_8251.field_43361);
		Matrix4fStack stack = RenderSystem.getModelViewStack();
		stack.pushMatrix();
		stack.identity();
		RenderSystem.applyModelViewMatrix();
		// Blending off, so each tile is written as the program outputs it.
		RenderSystem.disableBlend();
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		RenderSystem.disableCull();
		RenderSystem.setShader(() -> shader);
		ATLAS.begin(true);
		for (int style = 0; style < STYLES; style++) {
			for (int variant = 0; variant < VARIANTS; variant++) {
				RenderSystem.viewport(style * TILE, variant * TILE, TILE, TILE);
				class_287 buffer = class_289.method_1348()
					.method_60827(class_293.class_5596.field_27382, class_290.field_1575);
				for (int i = 0; i < 4; i++) {
					// (-1,-1), (1,-1), (1,1), (-1,1), as the sky's bake walks its faces.
					float x = i == 1 || i == 2 ? 1f : -1f;
					float y = i < 2 ? -1f : 1f;
					buffer.method_22912(x, y, 0f)
						.method_22913(style + (x < 0f ? EPS : 1f - EPS), variant + (y < 0f ? EPS : 1f - EPS))
						.method_22915(1f, 1f, 1f, 1f);
				}
				class_9801 mesh = buffer.method_60794();
				if (mesh != null) {
					class_286.method_43433(mesh);
				}
			}
		}
		ATLAS.end();
		RenderSystem.depthMask(true);
		RenderSystem.enableDepthTest();
		RenderSystem.enableCull();
		stack.popMatrix();
		RenderSystem.applyModelViewMatrix();
		RenderSystem.restoreProjectionMatrix();
		painted = shader;
	}

	/** Forgets the painting and closes the texture; safe when nothing was made, never throws. */
	public static void release() {
		painted = null;
		try {
			ATLAS.close();
		} catch (Throwable ignored) {
			// Releasing GPU memory is best-effort.
		}
	}
}
