/*
 * The client's view of the star catalog: the lock the server mirrors (a wire index plus a custom
 * id, where -1 clears it) and the player's own custom stars as last synced or edited. The sheet is
 * handed to HyperionStars.setCustom, so the client's ALL lines up with the server's wire indexes.
 * showing tells the renderer whether the sky stars are drawn this frame, and forget drops it all
 * on disconnect.
 */
package dev.ss22.hyperion.client;

import cyou.rimuru.rimulib.client.magic.ClientSkills;

import dev.ss22.hyperion.CustomStar;
import dev.ss22.hyperion.HyperionSkill;
import dev.ss22.hyperion.HyperionStars;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Client star state: the mirrored lock, the player's own stars and whether the sky stars show.
 */
public final class HyperionStarsClient {

	/** Wire index of the locked star, -1 when nothing is locked. */
	private static int star = -1;
	/** Custom id of the locked star, "" for a base star or no lock. */
	private static String id = "";
	/** The player's own stars, as the server last sent them or the plate last edited them. */
	private static List<CustomStar> sheet = List.of();

	private HyperionStarsClient() {
	}

	/** Keeps the lock the server mirrors; a negative index (sent with "") clears it. */
	public static void lock(int star, String id) {
		HyperionStarsClient.star = star < 0 ? -1 : star;
		HyperionStarsClient.id = star < 0 || id == null ? "" : id;
	}

	/** Drops the lock and the client's stars, restoring the base catalog. */
	public static void forget() {
		star = -1;
		id = "";
		sheet = List.of();
		HyperionStars.setCustom(null);
	}

	/** The player's own stars (immutable). */
	public static List<CustomStar> sheet() {
		return sheet;
	}

	/** Replaces the player's own stars and rebuilds the catalog from them; null means none. */
	public static void sheet(List<CustomStar> stars) {
		sheet = stars == null ? List.of() : List.copyOf(stars);
		HyperionStars.setCustom(sheet);
	}

	/**
	 * Catalog index of the locked star, or -1. A custom star is found by its id, so the lock
	 * follows it when the catalog is rebuilt; a base star by its wire index.
	 */
	public static int locked() {
		if (star < 0) {
			return -1;
		}
		List<HyperionStars.Star> all = HyperionStars.ALL;
		if (!id.isEmpty()) {
			for (int i = HyperionStars.CUSTOM; i < all.size(); i++) {
				if (all.get(i).custom() && id.equals(all.get(i).id())) {
					return i;
				}
			}
			return -1;
		}
		return star < all.size() ? star : -1;
	}

	/** The locked star, or null. */
	public static HyperionStars.Star lockedStar() {
		int i = locked();
		List<HyperionStars.Star> all = HyperionStars.ALL;
		return i < 0 || i >= all.size() ? null : all.get(i);
	}

	/**
	 * Whether the sky stars are drawn this frame: while the skill is selected or a lock is held,
	 * in the overworld under a clear sky, where the day or the night window is always open.
	 */
	public static boolean showing() {
		class_638 world = class_310.method_1551().field_1687;
		if (world == null || world.method_27983() != class_1937.field_25179 || world.method_8419()) {
			return false;
		}
		return star >= 0 || ClientSkills.selected() == HyperionSkill.INSTANCE;
	}
}
