/*
 * The title card of the falling star: its name, in capital letters built from glow strokes, held
 * in front of the camera low in the view from SHOW to HIDE while the star comes down, with the
 * title sound at SHOW. The name is a custom star's own, or the base catalog star's; a strike with
 * neither shows no card. The card is only drawn while the camera is within the fog range of the
 * target, fading out over the next 48 blocks like the marker.
 */
package dev.ss22.hyperion.client.render;

import dev.ss22.hyperion.HyperionStars;
import dev.ss22.hyperion.client.HyperionFx;

import java.util.Locale;

import net.minecraft.class_243;

/**
 * Draws the star's name as a title card into the glow batch.
 */
public final class HyperionStarTitle {

	/** Strike tick at which the card appears and its sound plays. */
	public static final int SHOW = 440;
	/** Strike tick by which the card is gone. */
	public static final int HIDE = 600;
	/** Distance of the card in front of the camera, and its letter height there. */
	private static final double DEPTH = 10.0;
	private static final double LETTER = 0.85;
	/**
	 * Strokes per character on a grid 0..2 wide and 0..4 high (y up): each group of four digits is
	 * one stroke x1 y1 x2 y2. Characters not listed take a blank cell.
	 */
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-.'·";
	private static final String[] STROKES = {
		"0003 0314 1423 2320 0222", "0004 0414 1423 2312 0212 1221 2110 1000", "2404 0400 0020",
		"0004 0414 1423 2321 2110 1000", "2404 0400 0020 0212", "2404 0400 0212", "2404 0400 0020 2022 2212",
		"0004 2024 0222", "0424 0020 1014", "0424 2421 2110 1000 0001", "0004 0224 0220", "0400 0020",
		"0004 0413 1324 2420", "0004 0420 2024", "0004 0424 2420 2000", "0004 0424 2422 2202",
		"0004 0424 2420 2000 1120", "0004 0424 2422 2202 1220", "2404 0402 0222 2220 2000", "0424 1410",
		"0400 0020 2024", "0410 1024", "0400 0011 1120 2024", "0024 0420", "0412 2412 1210", "0424 2400 0020",
		"0004 0424 2420 2000 0024", "0314 1410 0020", "0424 2422 2202 0200 0020", "0424 2420 2000 0222",
		"0402 0222 2420", "2404 0402 0222 2220 2000", "2404 0400 0020 2022 2202", "0424 2410",
		"0004 0424 2420 2000 0222", "2202 0204 0424 2420 2000", "0212", "1011", "1413", "1112"
	};

	private HyperionStarTitle() {
	}

	/** The card's text: the custom name, else the base star's name, else empty. */
	public static String text(HyperionFx fx) {
		if (!fx.name().isEmpty()) return fx.name();
		int star = fx.star();
		return star >= 0 && star < HyperionStars.BASE_SIZE ? HyperionStars.ALL.get(star).name() : "";
	}

	/** Whether the title sound is due in the strike ticks [from, to): SHOW lies there and there is a card. */
	public static boolean cue(HyperionFx fx, double from, double to) {
		return from <= SHOW && SHOW < to && !text(fx).isEmpty();
	}

	/** Draws the card for this frame; fog is the distance within which it shows fully. */
	public static void draw(HyperionGlowBatch glow, HyperionFx fx, float partialTick, double fog) {
		double t = fx.clock(partialTick);
		if (t < SHOW || t > HIDE) return;
		class_243 cam = glow.camera();
		float alpha = HyperionVisuals.smooth((t - SHOW) / 12.0) * (1.0F - HyperionVisuals.smooth((t - (HIDE - 16.0)) / 16.0))
				* (1.0F - HyperionVisuals.smooth((cam.method_1022(fx.target()) - fog) / 48.0));
		String text = text(fx).toUpperCase(Locale.ROOT);
		if (alpha <= 0.003F || text.isEmpty()) return;
		double unit = LETTER / 4.0;
		double width = (text.length() * 3 - 1) * unit;
		class_243 right = glow.right();
		class_243 up = glow.up();
		class_243 centre = cam.method_1019(glow.forward().method_1021(DEPTH)).method_1019(up.method_1021(-DEPTH * 0.3));
		int tint = fx.visuals().star();
		glow.rect(centre, width * 0.6 + LETTER, LETTER * 1.1, 0, 1, tint, 0.3F * alpha);
		glow.bar(centre.method_1019(mix(right, -width * 0.5, up, -LETTER * 0.9)), centre.method_1019(mix(right, width * 0.5, up, -LETTER * 0.9)),
				unit * 0.12, 3, 0, tint, 0.8F * alpha);
		for (int i = 0; i < text.length(); i++) {
			int glyph = CHARS.indexOf(text.charAt(i));
			if (glyph < 0) continue;
			String strokes = STROKES[glyph];
			double left = -width * 0.5 + i * 3 * unit;
			for (int s = 0; s + 4 <= strokes.length(); s += 5) {
				class_243 a = centre.method_1019(mix(right, left + digit(strokes, s) * unit, up, (digit(strokes, s + 1) - 2) * unit));
				class_243 b = centre.method_1019(mix(right, left + digit(strokes, s + 2) * unit, up, (digit(strokes, s + 3) - 2) * unit));
				glow.bar(a, b, unit * 0.2, 3, 0, HyperionVisuals.WHITE, 0.95F * alpha);
			}
		}
	}

	private static int digit(String strokes, int at) {
		return strokes.charAt(at) - '0';
	}

	private static class_243 mix(class_243 a, double ka, class_243 b, double kb) {
		return a.method_1021(ka).method_1019(b.method_1021(kb));
	}
}
