/*
 * The custom-star plate in the Stellar Remote's menu, and the client end of the star sheet. install
 * registers the receiver of CustomStarSyncPayload, which hands the server's answer to
 * HyperionStarsClient (and so to HyperionStars.setCustom) and refreshes the menu, then adds the
 * plate when the Remote is present. The plate lists the player's stars (at most eight) and edits
 * them: add, name, class, suns, radius, nebula, collapse chance, distance, aim, on/off, remove.
 * Every change applies the edited sheet locally and sends it whole as a CustomStarPayload. Remote
 * classes are touched only from the nested Plate class, which loads only with the Remote.
 */
package dev.ss22.hyperion.client;

import cyou.rimuru.rimulib.client.net.RimuNetClient;

import dev.ss22.hyperion.CustomStar;
import dev.ss22.hyperion.HyperionStars;
import dev.ss22.hyperion.StarBridge;
import dev.ss22.hyperion.net.CustomStarPayload;
import dev.ss22.hyperion.net.CustomStarSyncPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_310;

import stellar.remote.PlateUi;
import stellar.remote.RemoteMenu;

/**
 * The custom-star plate and the client side of the custom star sheet.
 */
public final class CustomStarPanel {

	/** Class letters by class index, M to O. */
	private static final String CLASSES = "MKGAO";
	/** Whether the plate was added, so sync answers refresh the menu. */
	private static boolean plated;

	private CustomStarPanel() {
	}

	/** Registers the sheet receiver, then adds the plate to the Remote's menu if the Remote is there. */
	public static void install() {
		RimuNetClient.receive(CustomStarSyncPayload.PACKET,
				(payload, ctx) -> ctx.client().execute(() -> synced(payload.config().sheet())));
		if (StarBridge.installed()) {
			Plate.add();
			plated = true;
		}
	}

	/** The server's answer: the kept sheet becomes the client's stars, and the plate shows it. */
	private static void synced(List<CustomStar> stars) {
		HyperionStarsClient.sheet(stars);
		if (plated) {
			Plate.refresh();
		}
	}

	/** Applies the sheet locally and sends it to the server. */
	private static void send(List<CustomStar> sheet) {
		HyperionStarsClient.sheet(sheet);
		RimuNetClient.send(new CustomStarPayload(sheet));
	}

	/** A fresh, editable copy of the client's sheet. */
	private static List<CustomStar> copy() {
		List<CustomStar> out = new ArrayList<>();
		for (CustomStar s : HyperionStarsClient.sheet()) {
			out.add(new CustomStar(s));
		}
		return out;
	}

	/** Adds a new star (CustomStar's defaults: a switched-on, unplaced G star), while fewer than eight exist. */
	static void add() {
		List<CustomStar> sheet = copy();
		if (sheet.size() >= HyperionStars.MAX_OWN) {
			return;
		}
		int n = 1;
		while (find(sheet, "star" + n) != null) {
			n++;
		}
		sheet.add(new CustomStar().id("star" + n).name("Star " + n).normalise());
		send(sheet);
	}

	/** Edits the star with this id and sends the sheet; nothing happens when it is gone. */
	static void change(String id, Consumer<CustomStar> edit) {
		List<CustomStar> sheet = copy();
		CustomStar star = find(sheet, id);
		if (star == null) {
			return;
		}
		edit.accept(star);
		star.normalise();
		send(sheet);
	}

	/** Removes the star with this id and sends the sheet. */
	static void remove(String id) {
		List<CustomStar> sheet = copy();
		if (sheet.remove(find(sheet, id))) {
			send(sheet);
		}
	}

	/** Points the star where the player looks, which places it in the sky. */
	static void aim(String id) {
		class_310 mc = class_310.method_1551();
		if (mc.field_1724 != null) {
			change(id, s -> s.aim(mc.field_1724.method_5828(1f)));
		}
	}

	private static CustomStar find(List<CustomStar> sheet, String id) {
		for (CustomStar s : sheet) {
			if (s.id().equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** A class letter (M, K, G, A, O) or index (0 to 4) as the index; -1 when neither. */
	static int classOf(String text) {
		String t = text.trim().toUpperCase(Locale.ROOT);
		if (t.length() != 1) {
			return -1;
		}
		int letter = CLASSES.indexOf(t.charAt(0));
		return letter >= 0 ? letter : t.charAt(0) >= '0' && t.charAt(0) <= '4' ? t.charAt(0) - '0' : -1;
	}

	/** The letter of a class index, "?" out of range. */
	static String letterOf(int clazz) {
		return clazz >= 0 && clazz < CLASSES.length() ? String.valueOf(CLASSES.charAt(clazz)) : "?";
	}

	/** A number, or NaN when the text is none; a trailing % is allowed. */
	static double number(String text) {
		try {
			return Double.parseDouble(text.trim().replace("%", ""));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** A number with at most two decimals and no trailing zeros. */
	static String text(double value) {
		String s = String.format(Locale.ROOT, "%.2f", value);
		return s.contains(".") ? s.replaceAll("\\.?0+$", "") : s;
	}

	/** The plate itself; loaded only when the Stellar Remote is installed. */
	private static final class Plate implements stellar.remote.Plate {

		static void add() {
			RemoteMenu.addPlate(new Plate());
		}

		static void refresh() {
			RemoteMenu.refresh();
		}

		@Override
		public String title() {
			return "Custom stars";
		}

		@Override
		public void build(PlateUi ui) {
			List<CustomStar> sheet = HyperionStarsClient.sheet();
			ui.label("Your stars: " + sheet.size() + "/" + HyperionStars.MAX_OWN);
			for (int i = 0; i < sheet.size(); i++) {
				CustomStar s = sheet.get(i);
				String id = s.id();
				String star = "Star " + (i + 1) + " ";
				ui.label((i + 1) + ". " + s.name() + " · " + letterOf(s.clazz()) + " · " + (s.on() ? "on" : "off")
						+ " · " + (s.placed() ? "placed" : "not placed"));
				ui.field(star + "name", s.name(), v -> change(id, c -> c.name(v)));
				ui.field(star + "class", letterOf(s.clazz()), v -> {
					int clazz = classOf(v);
					if (clazz >= 0) {
						change(id, c -> c.clazz(clazz));
					}
				});
				ui.field(star + "suns", text(s.suns()), v -> edit(id, v, (c, x) -> c.suns((float) x)));
				ui.field(star + "radius", text(s.radius()), v -> edit(id, v, (c, x) -> c.radius((float) x)));
				ui.field(star + "nebula", letterOf(s.nebula()), v -> {
					int nebula = classOf(v);
					if (nebula >= 0) {
						change(id, c -> c.nebula(nebula));
					}
				});
				ui.field(star + "collapse %", String.valueOf(s.hole()), v -> edit(id, v, (c, x) -> c.hole((int) Math.round(x))));
				ui.field(star + "distance", text(s.distance()), v -> edit(id, v, (c, x) -> c.distance(x)));
				ui.button(star + "aim here", () -> aim(id));
				ui.button(star + "on/off", () -> change(id, c -> c.on(!c.on())));
				ui.button(star + "remove", () -> remove(id));
			}
			if (sheet.size() < HyperionStars.MAX_OWN) {
				ui.button("Add star", CustomStarPanel::add);
			}
		}

		/** Applies a numeric field when its text is a finite number. */
		private static void edit(String id, String value, Setter setter) {
			double x = number(value);
			if (Double.isFinite(x)) {
				change(id, c -> setter.set(c, x));
			}
		}
	}

	/** Sets one numeric field of a star. */
	@FunctionalInterface
	private interface Setter {
		void set(CustomStar star, double value);
	}
}
