/*
 * Draws the catalog's stars into the flare batch while the player may pick one: each star of the
 * current window (Sol by day, the night stars above the horizon at night) becomes a halo and a
 * core sprite in its colour, at its angular size, placed at a fixed radius around the camera along
 * HyperionStars.direction. The star the look would pick gets a ring, and the locked one a ring and
 * a turning starburst.
 */
package dev.ss22.hyperion.client.render;

import dev.ss22.hyperion.HyperionStars;
import dev.ss22.hyperion.client.HyperionStarsClient;

import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * The pickable sky stars, drawn as glow sprites.
 */
public final class HyperionSkyStars {

	/** Smallest and largest drawn half-angle (radians), so faint stars stay visible and Sol stays small. */
	private static final double MIN_HALF = Math.toRadians(0.25);
	private static final double MAX_HALF = Math.toRadians(3.0);

	private HyperionSkyStars() {
	}

	/**
	 * Draws the stars of the current window at {@code radius} around {@code cam}; {@code look} is
	 * the player's look vector, which marks the star a cast would pick.
	 */
	public static void draw(HyperionGlowBatch flare, class_243 cam, class_243 look, float partialTick, double radius) {
		class_638 world = class_310.method_1551().field_1687;
		if (world == null) {
			return;
		}
		long clock = world.method_8532();
		double time = clock + partialTick;
		boolean day = HyperionStars.day(clock);
		List<HyperionStars.Star> all = HyperionStars.ALL;
		// The same pick the server makes, so the ring sits on the star a cast would lock.
		int picked = HyperionStars.looking(look, HyperionStars.PICK_DEGREES, time, day);
		int locked = HyperionStarsClient.locked();
		for (int i = 0; i < all.size(); i++) {
			HyperionStars.Star star = all.get(i);
			if (star.daytime() != day) {
				continue;
			}
			class_243 dir = HyperionStars.direction(i, time);
			if (!star.daytime() && dir.field_1351 <= HyperionStars.HORIZON) {
				continue;
			}
			class_243 pos = cam.method_1019(dir.method_1021(radius));
			double half = radius * Math.tan(Math.max(MIN_HALF, Math.min(MAX_HALF, star.angular() * 0.5)));
			// A slow twinkle of up to 10%, out of step from star to star.
			float glow = Math.max(0.35f, Math.min(1f, star.glow())) * (float) (0.9 + 0.1 * Math.sin(time * 0.3 + i * 1.7));
			int rgb = star.colour();
			flare.billboard(pos, half * 2.6, 0, 0, rgb, glow * 0.45f, 0.0);
			flare.billboard(pos, half, 0, 1, rgb, glow, 0.0);
			if (i == picked) {
				// Style 1 draws its ring at 0.86 of the half-size.
				flare.billboard(pos, (half * 4.0 + radius * 0.01) / 0.86, 1, 0, 0xFFFFFF, 0.55f, 0.0);
			}
			if (i == locked) {
				// Style 9 draws its ring at 0.9 of the half-size.
				flare.billboard(pos, (half * 5.0 + radius * 0.014) / 0.9, 9, 0, rgb, 0.9f, 0.0);
				flare.billboard(pos, half * 6.0 + radius * 0.01, 2, 0, rgb, 0.6f, time * 0.02);
			}
		}
	}
}
