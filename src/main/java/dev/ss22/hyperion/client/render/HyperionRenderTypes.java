/*
 * The render layers the strike's light and the pack sky are drawn with, and the hyperion_glow
 * program they use. GLOW and GLARE draw the glow batches in field_1575 with the glow program,
 * added by alpha, depth-tested without depth writes and without culling. VOID lays the black hole
 * discs with plain alpha blending. Under a shader pack the light goes through the baked glow atlas
 * in field_1580 with the vanilla eyes layer's program and texture (PACK_GLOW, PACK_GLARE), the sky
 * adds its baked textures the same way without a depth test (packSky), and PACK_SKY_DARKEN scales
 * what lies behind by one minus its alpha. Layers are plain objects until drawn, so they exist
 * before the program is loaded.
 */
package dev.ss22.hyperion.client.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_5944;
import net.minecraft.class_757;

/**
 * Render layers and the glow program of SS-22 Hyperion.
 */
public final class HyperionRenderTypes {

	private static class_5944 shader;

	public static final class_1921 GLOW = glow("shooting_star_ss22_glow");
	public static final class_1921 GLARE = glow("shooting_star_ss22_glare");
	public static final class_1921 VOID = layer("shooting_star_ss22_void", class_290.field_1576, class_293.class_5596.field_27379,
			() -> {
				RenderSystem.setShader(class_757::method_34540);
				RenderSystem.enableBlend();
				RenderSystem.defaultBlendFunc();
				open(true);
			},
			HyperionRenderTypes::close);
	public static final class_1921 PACK_GLOW = emissive("shooting_star_ss22_pack_glow", HyperionGlowAtlas.location(), true);
	public static final class_1921 PACK_GLARE = emissive("shooting_star_ss22_pack_glare", HyperionGlowAtlas.location(), true);
	public static final class_1921 PACK_SKY_DARKEN = layer("shooting_star_ss22_pack_sky_darken", class_290.field_21468, class_293.class_5596.field_27382,
			() -> {
				RenderSystem.setShader(class_757::method_34540);
				RenderSystem.enableBlend();
				RenderSystem.blendFunc(GlStateManager.class_4535.ZERO, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
				open(false);
			},
			HyperionRenderTypes::close);

	private HyperionRenderTypes() {
	}

	/** A sky layer that adds texture on top of what is there, with no depth test. */
	public static class_1921 packSky(String name, class_2960 texture) {
		return emissive(name, texture, false);
	}

	/** Stores the glow program; null after a failed load. */
	public static void setShader(class_5944 program) {
		shader = program;
	}

	/** True once the glow program is loaded. */
	public static boolean ready() {
		return shader != null;
	}

	/** The glow program, or null. */
	public static class_5944 shader() {
		return shader;
	}

	/** Glow program, source alpha added onto the target. */
	private static class_1921 glow(String name) {
		return layer(name, class_290.field_1575, class_293.class_5596.field_27382,
				() -> {
					RenderSystem.setShader(() -> shader);
					RenderSystem.enableBlend();
					RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE);
					open(true);
				},
				HyperionRenderTypes::close);
	}

	/**
	 * The vanilla eyes layer of texture (its program, texture and additive blending), with culling
	 * off; the light adds by source alpha so its fades show, and without depth the sky ignores the
	 * depth buffer.
	 */
	private static class_1921 emissive(String name, class_2960 texture, boolean light) {
		class_1921 eyes = class_1921.method_23026(texture);
		return layer(name, class_290.field_1580, class_293.class_5596.field_27382,
				() -> {
					eyes.method_23516();
					if (light) RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE);
					RenderSystem.depthMask(false);
					RenderSystem.disableCull();
					if (!light) RenderSystem.disableDepthTest();
				},
				() -> {
					RenderSystem.enableDepthTest();
					RenderSystem.enableCull();
					RenderSystem.depthMask(true);
					eyes.method_23518();
				});
	}

	/** Depth writes and culling off; the depth test on or off. */
	private static void open(boolean depthTest) {
		RenderSystem.depthMask(false);
		RenderSystem.disableCull();
		if (depthTest) {
			RenderSystem.enableDepthTest();
		} else {
			RenderSystem.disableDepthTest();
		}
	}

	/** Restores the default state open and the blend changed. */
	private static void close() {
		RenderSystem.depthMask(true);
		RenderSystem.enableCull();
		RenderSystem.enableDepthTest();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
	}

	private static class_1921 layer(String name, class_293 format, class_293.class_5596 mode, Runnable setup, Runnable clear) {
		return new class_1921(name, format, mode, 1536, false, true, setup, clear) {
		};
	}
}
