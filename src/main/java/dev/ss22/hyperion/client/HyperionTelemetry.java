/*
 * The telemetry overlay at the tail of the HUD pass. While a star is locked it lists the star's
 * name (in the star's colour), spectrum, distance and size in the top-left corner; while a strike
 * is falling it adds the seconds left to impact. It guards itself under the "telemetry" key, since
 * the HUD mixin calls it bare.
 */
package dev.ss22.hyperion.client;

import dev.ss22.hyperion.HyperionStars;

import java.util.Locale;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Draws the telemetry HUD: the locked star and the time to impact.
 */
public final class HyperionTelemetry {

	/** Strike tick of the impact. */
	private static final float IMPACT = 636f;
	private static final int LEFT = 6;
	private static final int TOP = 6;
	private static final int LINE = 10;
	private static final int GREY = 0xFFC8C8C8;
	private static final int WARN = 0xFFFF7040;

	private HyperionTelemetry() {
	}

	/** Draws the overlay through the HUD's draw context. */
	public static void render(class_332 context, float tickDelta) {
		if (HyperionGuard.broken("telemetry")) {
			return;
		}
		try {
			draw(context, tickDelta);
		} catch (Throwable t) {
			HyperionGuard.fail("telemetry", "the telemetry overlay", t);
		}
	}

	private static void draw(class_332 context, float tickDelta) {
		class_310 mc = class_310.method_1551();
		if (mc.field_1687 == null || mc.field_1724 == null) {
			return;
		}
		class_327 text = mc.field_1772;
		int y = TOP;
		HyperionStars.Star star = HyperionStarsClient.lockedStar();
		if (star != null) {
			context.method_51433(text, "LOCKED · " + star.name(), LEFT, y, 0xFF000000 | star.colour(), true);
			context.method_51433(text, star.spectrum(), LEFT, y += LINE, GREY, true);
			context.method_51433(text, star.distance(), LEFT, y += LINE, GREY, true);
			context.method_51433(text, star.size(), LEFT, y += LINE, GREY, true);
			y += LINE;
		}
		HyperionFx fx = HyperionFx.top();
		if (fx != null && !fx.finished()) {
			// Strike ticks run at 20 a second times the strike's speed, which the clock gains a tick.
			float left = (IMPACT - fx.clock(tickDelta)) / (20f * (fx.clock(1f) - fx.clock(0f)));
			if (left > 0f) {
				context.method_51433(text, String.format(Locale.ROOT, "IMPACT IN %.1f s", left), LEFT, y, WARN, true);
			}
		}
	}
}
