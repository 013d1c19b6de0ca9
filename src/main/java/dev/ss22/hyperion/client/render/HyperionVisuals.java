/*
 * Builds every visual layer of one falling-star strike around a target point, driven by a single
 * time value t. Static helpers turn a radius or a class index into packed RGB colours, tint
 * multipliers, class letters and formatting entries from piecewise-linear palettes. The
 * constructor reads the target, radius, class, nebula shape and colours once from a HyperionFx,
 * and draw then picks the phase. Before IMPACT it renders the ground marker and the descending
 * star; after IMPACT it renders the detonation, supernova and remnant nebula, and for collapsing
 * strikes a core collapse and a hole handed to HyperionTon618. HyperionExtras is drawn every
 * frame, and the shared Hole holder is rewritten each frame for readers of hole().
 */
package dev.ss22.hyperion.client.render;

import dev.ss22.hyperion.client.HyperionFilm;
import dev.ss22.hyperion.client.HyperionFx;
import dev.ss22.hyperion.client.HyperionTon618;
import dev.ss22.hyperion.client.sky.HyperionSkyProgram;

import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_3532;

/**
 * Instances carry per-frame state (the Hole contents and the handed flag), so each strike needs
 * its own instance. Static members hold no state and can be called from anywhere, including the
 * smooth easing that the drawing code uses throughout.
 */
public final class HyperionVisuals {
	/**
	 * Radius breakpoints shared by sample and spectrumTint. Every SPECTRUM_* palette and
	 * SPECTRUM_TINT must keep exactly one entry per breakpoint (six), because entry k is read for
	 * breakpoint k and the last entry is returned past the end.
	 */
	private static final double[] SPECTRUM_RADIUS = {16.0, 32.0, 44.0, 56.0, 280.0, 560.0};
	/**
	 * Palettes hold packed 0xRRGGBB ints without alpha. blend masks each channel with 0xff after
	 * shifting, so any bits above the low 24 would be ignored rather than spill into red.
	 */
	private static final int[] SPECTRUM_STAR = {
		0xff7040, 0xffa860, 0xffefc0, 0xf4f8ff, 0xdcebff, 0x9ac4ff
	};
	private static final int[] SPECTRUM_FLARE = {
		0x8e2f14, 0xd95a12, 0xff8c1a, 0xd6e6ff, 0xbbd8ff, 0x4a8cff
	};
	private static final int[] SPECTRUM_SCORCH = {
		0x8a3018, 0xa03a1c, 0xb0401e, 0xce7a46, 0xe6c79e, 0xdcc9ae
	};
	private static final int[] SPECTRUM_CORE = {
		0xd84a20, 0xef7a28, 0xffc24d, 0xe8f2ff, 0xcfe4ff, 0x5fa0ff
	};
	private static final int[] SPECTRUM_NUCLEUS = {
		0xff6a4a, 0xffb070, 0xffffff, 0xffffff, 0xe4f0ff, 0x66a8ff
	};

	/**
	 * Fixed colours that do not follow the spectral palettes. Inside this class the drawing code
	 * reads the lower-case per-instance colour fields and uses only WHITE and DANGER from this
	 * group directly; WHITE is also the fallback when a formatting entry yields no RGB.
	 */
	public static final int WHITE = 0xffffff;
	public static final int CORE = 0xffc24d;
	public static final int FLARE = 0xff8c1a;
	public static final int SCORCH = 0xb0401e;
	public static final int STAR = 0xffefc0;
	public static final int DANGER = 0xff5028;

	/**
	 * Linear per-channel mix from one packed colour toward another. t is clamped to 0..1 first, so
	 * out-of-range weights return an endpoint instead of pushing a channel past 0..255. Each
	 * channel is rounded on its own: blending a channel of 0 toward 200 with t = 0.25 gives
	 * round(0 + 200 × 0.25) = 50.
	 */
	private static int blend(int from, int to, double t) {
		float k = (float)Math.max(0.0, Math.min(1.0, t));
		int fr = from >> 16 & 0xff;
		int fg = from >> 8 & 0xff;
		int fb = from & 0xff;
		// Each rounded channel lies between its two 0..255 endpoints, so shifting by 16 and 8 and
		// ORing never lets one channel overlap its neighbour.
		return Math.round(fr + ((to >> 16 & 0xff) - fr) * k) << 16 | Math.round(fg + ((to >> 8 & 0xff) - fg) * k) << 8 | Math.round(fb + ((to & 0xff) - fb) * k);
	}

	/**
	 * Piecewise-linear palette lookup: finds the first breakpoint at or above radius and blends
	 * the palette entries on either side of it. Radii at or below 16 return entry 0 and radii past
	 * 560 return the last entry; a NaN radius fails every <= test and so also yields the last
	 * entry. Example: radius 38 lies between 32 and 44, frac = (38 − 32) / 12 = 0.5, giving the
	 * half-way mix of entries 1 and 2.
	 */
	private static int sample(int[] palette, double radius) {
		if (radius <= SPECTRUM_RADIUS[0]) return palette[0];
		for (int k = 1; k < SPECTRUM_RADIUS.length; k++) {
			if (radius <= SPECTRUM_RADIUS[k]) {
				double frac = (radius - SPECTRUM_RADIUS[k - 1]) / (SPECTRUM_RADIUS[k] - SPECTRUM_RADIUS[k - 1]);
				return blend(palette[k - 1], palette[k], frac);
			}
		}
		return palette[palette.length - 1];
	}

	// Murmur3-style 64-bit finalizer, mapped to a double in [0, 1).
	private static double hash(int a, int b) {
		// The two ints are combined with distinct odd multipliers plus an offset, so seeds such as
		// (k, 5) and (k, 17) give unrelated values. The result depends only on its arguments,
		// which keeps every hashed placement below identical from frame to frame instead of
		// flickering.
		long h = a * 374761393L + b * 668265263L + 1442695040888963407L;
		long m = (h ^ (h >>> 33)) * -49064778989728563L;
		long n = (m ^ (m >>> 33)) * -4265267296055464877L;
		// The unsigned shift keeps the top 53 bits of the mixed value before scaling them into a
		// double, which is why expressions such as 0.62 + 0.8 × hash stay strictly below their
		// upper bound.
		return ((n ^ (n >>> 33)) >>> 11) * 0x1.0p-53;
	}

	/**
	 * One representative radius per class index 0..4, fed into sample so that a fixed class always
	 * gets the same colour. 16, 56, 280 and 560 sit exactly on SPECTRUM_RADIUS breakpoints and
	 * return palette entries 0, 3, 4 and 5 unchanged, while 38 returns the half-way mix of entries
	 * 1 and 2.
	 */
	private static final double[] CLASS_ANCHOR = {16.0, 38.0, 56.0, 280.0, 560.0};

	/**
	 * Clamps any class index into 0..4, the valid range of CLASS_ANCHOR, CLASS_NAME and CLASS_INK,
	 * so the public class accessors never throw on a negative or oversized class. Instance drawing
	 * code indexes the per-class tables with clazz directly and does not pass through this clamp.
	 */
	private static int clampClass(int cls) {
		return Math.max(0, Math.min(CLASS_ANCHOR.length - 1, cls));
	}

	/**
	 * Class-keyed colour accessors: each clamps the class, then samples its palette at that
	 * class's anchor radius, so starInk(4) and starInk(9) both return the last SPECTRUM_STAR
	 * entry. The constructor uses this family when the effect arrives with an explicit class.
	 */
	public static int starInk(int cls) {
		return sample(SPECTRUM_STAR, CLASS_ANCHOR[clampClass(cls)]);
	}

	public static int flareInk(int cls) {
		return sample(SPECTRUM_FLARE, CLASS_ANCHOR[clampClass(cls)]);
	}

	public static int scorchInk(int cls) {
		return sample(SPECTRUM_SCORCH, CLASS_ANCHOR[clampClass(cls)]);
	}

	public static int coreInk(int cls) {
		return sample(SPECTRUM_CORE, CLASS_ANCHOR[clampClass(cls)]);
	}

	public static int nucleusInk(int cls) {
		return sample(SPECTRUM_NUCLEUS, CLASS_ANCHOR[clampClass(cls)]);
	}

	/**
	 * Returns a copy of the class's tint row, so callers may change the array without altering
	 * SPECTRUM_TINT. Because clampClass caps the index at 4, this reaches only the first five of the
	 * six rows.
	 */
	public static float[] spectrumTintOf(int cls) {
		return SPECTRUM_TINT[clampClass(cls)].clone();
	}

	/**
	 * Radius-keyed colour accessors, sampling each palette at the actual radius so colours shift
	 * continuously between breakpoints; the constructor uses these when the effect has no explicit
	 * class.
	 */
	public static int starFor(double radius) {
		return sample(SPECTRUM_STAR, radius);
	}

	public static int flareFor(double radius) {
		return sample(SPECTRUM_FLARE, radius);
	}

	public static int scorchFor(double radius) {
		return sample(SPECTRUM_SCORCH, radius);
	}

	public static int coreFor(double radius) {
		return sample(SPECTRUM_CORE, radius);
	}

	public static int nucleusFor(double radius) {
		return sample(SPECTRUM_NUCLEUS, radius);
	}

	/**
	 * Derived flare shades: blaze and rim move the flare colour 28 % and 12 % toward white, while
	 * ember and shadow move it 45 % and 72 % toward black, all through blend's per-channel mix.
	 * For a channel of 100, blaze gives round(100 + 155 × 0.28) = 143 and shadow gives round(100 −
	 * 100 × 0.72) = 28.
	 */
	public static int blazeFor(double radius) {
		return blend(flareFor(radius), WHITE, 0.28);
	}

	public static int emberFor(double radius) {
		return blend(flareFor(radius), 0x000000, 0.45);
	}

	public static int rimFor(double radius) {
		return blend(flareFor(radius), WHITE, 0.12);
	}

	public static int shadowFor(double radius) {
		return blend(flareFor(radius), 0x000000, 0.72);
	}

	/**
	 * Applies a tint to an RGB triple while keeping its overall brightness: the tint is divided by
	 * its own weighted luminance (weights 0.299, 0.587, 0.114), so only the colour balance
	 * changes. A neutral tint {1, 1, 1} has luminance 1 and returns the input unchanged. The first
	 * SPECTRUM_TINT row has luminance about 0.7365, so red is scaled by 1.25 / 0.7365 ≈ 1.70.
	 * Results are not clamped and may exceed 1; tint needs at least three entries.
	 */
	public static float[] over(float[] tint, float r, float g, float b) {
		float lum = 0.299F * tint[0] + 0.587F * tint[1] + 0.114F * tint[2];
		// A near-zero luminance would mean dividing by almost nothing, so such a tint is ignored
		// and a fresh array holding the plain input comes back.
		if (lum < 0.0001F) return new float[] {r, g, b};
		return new float[] {r * tint[0] / lum, g * tint[1] / lum, b * tint[2] / lum};
	}

	/**
	 * Class-keyed tint: copies the clamped class row and runs it through over's luminance
	 * normalisation.
	 */
	public static float[] tinted(int cls, float r, float g, float b) {
		return over(spectrumTintOf(cls), r, g, b);
	}

	/**
	 * Radius-keyed tint: interpolates the tint along SPECTRUM_RADIUS, then repeats over's
	 * luminance normalisation inline, including the same near-zero guard.
	 */
	public static float[] tinted(double radius, float r, float g, float b) {
		float[] tint = spectrumTint(radius);
		float lum = 0.299F * tint[0] + 0.587F * tint[1] + 0.114F * tint[2];
		if (lum < 0.0001F) return new float[] {r, g, b};
		return new float[] {r * tint[0] / lum, g * tint[1] / lum, b * tint[2] / lum};
	}

	/**
	 * Four thresholds that split radii into five classes; spectralClass returns how many of them
	 * the radius reaches. These boundaries differ from CLASS_ANCHOR, so a radius of 100 is class 2
	 * while class 2's anchor colour is sampled at 56.
	 */
	private static final double[] CLASS_RADIUS = {32.0, 56.0, 190.0, 400.0};
	/**
	 * Letters and formatting entries indexed by class. Both arrays must keep five entries,
	 * matching the 0..4 range produced by spectralClass and clampClass.
	 */
	private static final String[] CLASS_NAME = {"M", "K", "G", "A", "O"};
	private static final class_124[] CLASS_INK = {
		class_124.field_1079, class_124.field_1065, class_124.field_1054, class_124.field_1075, class_124.field_1078
	};

	/**
	 * Counts thresholds reached using >=, so a boundary value belongs to the upper class. Example:
	 * radius 100 reaches 32 and 56 but not 190, giving class 2; radius exactly 32 gives class 1; a
	 * negative or NaN radius reaches none and gives 0. The result never exceeds 4.
	 */
	public static int spectralClass(double radius) {
		int k = 0;
		while (k < CLASS_RADIUS.length && radius >= CLASS_RADIUS[k]) k++;
		return k;
	}

	public static String spectrum(double radius) {
		return CLASS_NAME[spectralClass(radius)];
	}

	public static String spectrumOf(int cls) {
		return CLASS_NAME[clampClass(cls)];
	}

	/**
	 * Asks the clamped class's formatting entry for its colour through method_532; a null answer
	 * falls back to WHITE, and the mask drops any bits above the low 24.
	 */
	public static int inkRgbOf(int cls) {
		Integer ink = CLASS_INK[clampClass(cls)].method_532();
		return ink == null ? WHITE : ink.intValue() & 0xffffff;
	}

	/**
	 * Radius variants of the ink lookups: they classify through spectralClass instead of clamping
	 * a class index, so they need no clamp.
	 */
	public static class_124 inkFor(double radius) {
		return CLASS_INK[spectralClass(radius)];
	}

	public static int inkRgb(double radius) {
		Integer ink = inkFor(radius).method_532();
		return ink == null ? WHITE : ink.intValue() & 0xffffff;
	}

	/**
	 * Per-breakpoint RGB multipliers, one row per SPECTRUM_RADIUS entry. The third row is all ones
	 * and so leaves colours unchanged; spectrumTint interpolates between rows, and over and tinted
	 * normalise each row by its luminance before use.
	 */
	private static final float[][] SPECTRUM_TINT = {
		{1.25F, 0.55F, 0.35F},
		{1.15F, 0.72F, 0.55F},
		{1.0F, 1.0F, 1.0F},
		{0.92F, 0.98F, 1.1F},
		{0.78F, 0.92F, 1.22F},
		{0.55F, 0.8F, 1.35F}
	};

	public static float[] spectrumTint(double radius) {
		// Mirrors sample's breakpoint search but interpolates float triples. The end rows are
		// cloned and interpolated rows are built fresh, so the static table cannot be altered
		// through the result. Example: radius 50 lies between 44 and 56, frac = 0.5, giving the
		// average of rows 2 and 3, {0.96, 0.99, 1.05}.
		if (radius <= SPECTRUM_RADIUS[0]) return SPECTRUM_TINT[0].clone();
		for (int k = 1; k < SPECTRUM_RADIUS.length; k++) {
			if (radius <= SPECTRUM_RADIUS[k]) {
				float frac = (float)((radius - SPECTRUM_RADIUS[k - 1]) / (SPECTRUM_RADIUS[k] - SPECTRUM_RADIUS[k - 1]));
				float[] lo = SPECTRUM_TINT[k - 1];
				float[] hi = SPECTRUM_TINT[k];
				return new float[] {lo[0] + (hi[0] - lo[0]) * frac, lo[1] + (hi[1] - lo[1]) * frac, lo[2] + (hi[2] - lo[2]) * frac};
			}
		}
		return SPECTRUM_TINT[SPECTRUM_TINT.length - 1].clone();
	}

	/**
	 * Timeline constants in units of the t passed to draw: the star lands at IMPACT, and the
	 * post-impact window lasts AFTERGLOW, or HOLE_TAIL when the strike collapses.
	 */
	private static final int IMPACT = 636;
	private static final int DURATION = 806;
	private static final int AFTERGLOW = 600;
	private static final int HOLE_TAIL = 700;
	/**
	 * Read only by starSpeed, as the height scale of the descent rate.
	 */
	private static final double FALL_HEIGHT = 780.0;
	/**
	 * FALL_START plus the 52-unit descent window used in star and in the falling-star drawing
	 * equals IMPACT (584 + 52 = 636), so the eased descent finishes exactly at impact.
	 */
	private static final int FALL_START = 584;
	/**
	 * Easing shared by fall and fallRate: up to t = EASE_OUT the curve is a power of exponent
	 * FALL_POWER scaled to end at EASE_SHARE, and after that a linear finish weighted EASE_LINEAR
	 * is blended with smoothstep. EASE_SHARE equals EASE_OUT, which makes the two pieces of fall
	 * meet at 0.95 without a jump.
	 */
	private static final double EASE_OUT = 0.95;
	private static final double EASE_SHARE = 0.95;
	private static final double EASE_LINEAR = 0.75;
	private static final double FALL_POWER = 1.1;
	/**
	 * Per-class tuning tables indexed directly by clazz, so each must keep exactly five entries;
	 * an explicit class above 4 would index past their end, because nothing in the instance code
	 * clamps clazz before these lookups.
	 */
	private static final double[] MARK_SIZE = {8.5, 7.6, 7.0, 6.4, 6.0};
	private static final double[] MARK_RING = {5.2, 4.4, 5.6, 6.8, 2.6};
	private static final int[] EMBERS = {7, 6, 5, 3, 9};
	private static final int[] TONGUES = {7, 8, 9, 10, 12};
	private static final double[] TONGUE_SPAN = {1.7, 1.9, 2.1, 2.25, 2.6};
	private static final double[] TONGUE_SPIN = {0.006, 0.008, 0.01, 0.013, 0.018};
	private static final double[] GLINT = {4.5, 5.5, 7.0, 9.0, 12.0};
	private static final double[] WAKE = {1.15, 1.05, 1.0, 0.9, 0.8};
	private static final int[] BLAST_RINGS = {2, 3, 3, 3, 4};
	private static final int[] SPRAY = {10, 12, 14, 17, 22};
	private static final double[] SPRAY_TALL = {0.4, 0.48, 0.5, 0.55, 0.7};
	private static final int[] DEBRIS = {30, 38, 46, 54, 66};
	private static final int[] GRIT = {64, 78, 92, 108, 132};
	private static final double[] NOVA_PEAK = {0.55, 0.76, 1.0, 1.24, 1.52};
	private static final double[] NOVA_FLASH = {5.6, 4.6, 3.4, 2.6, 1.9};
	private static final double[] NOVA_RAYLIFE = {52.0, 46.0, 40.0, 34.0, 28.0};
	private static final int[] NOVA_RAYS = {9, 13, 18, 25, 34};
	private static final double[] NOVA_REACH = {1.5, 1.9, 2.4, 3.0, 3.8};
	private static final double[] NOVA_OPEN = {58.0, 44.0, 30.0, 21.0, 15.0};
	private static final double[] NOVA_SHELL = {0.85, 1.15, 1.55, 1.95, 2.45};
	private static final double[] NOVA_LOBE = {0.10, 0.22, 0.36, 0.48, 0.62};
	private static final int[] NOVA_CLUMPS = {16, 22, 30, 38, 48};
	private static final double[] NOVA_GRAIN = {0.34, 0.28, 0.23, 0.18, 0.145};
	private static final int[] NOVA_STRANDS = {6, 8, 11, 14, 18};
	private static final double[] NOVA_LIFE = {520.0, 490.0, 450.0, 400.0, 340.0};
	private static final int[] NOVA_ECHOES = {1, 1, 2, 3, 3};
	/**
	 * Remnant tables: the geometry tables (RISE, LIFE, SIZE, SQUASH, CLUMPS, STARS, STARLIGHT,
	 * CROSS, ARMS, SPREAD, HAZE) are indexed by shape, while the colour tables HOT, RIM and DUST
	 * are indexed by clazz, so one class's colours can be combined with another class's nebula
	 * form.
	 */
	private static final double[] NEBULA_RISE = {104.0, 88.0, 74.0, 58.0, 40.0};
	private static final double[] NEBULA_LIFE = {660.0, 610.0, 560.0, 470.0, 360.0};
	private static final double[] NEBULA_SIZE = {1.62, 1.86, 2.14, 2.42, 2.76};
	private static final double[] NEBULA_SQUASH = {0.86, 0.74, 0.60, 0.80, 0.46};
	private static final int[] NEBULA_CLUMPS = {56, 72, 88, 104, 120};
	private static final int[] NEBULA_HOT = {0xc8401e, 0xe0712a, 0xffc46a, 0xbbd6ff, 0x7fb4ff};
	private static final int[] NEBULA_RIM = {0x7a2a18, 0xa8481e, 0xe09a4c, 0xe8f2ff, 0xd6e9ff};
	private static final int[] NEBULA_DUST = {0x4c1e12, 0x6e3020, 0xa06a38, 0x7e96b4, 0x5a78a8};
	private static final int[] NEBULA_STARS = {58, 84, 116, 154, 198};
	private static final double[] NEBULA_STARLIGHT = {0.34, 0.42, 0.52, 0.62, 0.76};
	private static final double[] NEBULA_CROSS = {0.18, 0.25, 0.33, 0.43, 0.55};
	private static final int[] NEBULA_ARMS = {4, 4, 6, 6, 8};
	private static final double[] NEBULA_SPREAD = {0.58, 0.76, 0.98, 1.18, 1.42};
	private static final int[] NEBULA_HAZE = {36, 46, 58, 68, 80};
	/**
	 * Extra rotation the marker sigil starts with; sigil scales it by 1 − spread, so it unwinds to
	 * zero as the sigil settles.
	 */
	private static final double[] OPEN_TWIST = {0.55, 1.10, 1.75, 2.40, 3.20};
	/**
	 * Per-strike values read once from the HyperionFx in the constructor; none of these final
	 * fields changes afterwards.
	 */
	private final HyperionFx fx;
	private final class_243 target;
	private final int ground;
	private final double radius;
	/**
	 * Angle derived from the target's horizontal position; it seeds almost every angular layout,
	 * so the same target always yields the same orientation.
	 */
	private final double spin;
	/**
	 * Horizontal direction at angle spin. Every glow.flat call receives it as its orientation
	 * argument, and several passes build a perpendicular side vector from it.
	 */
	private final class_243 axis;
	/**
	 * Class index: spectralClass's 0..4 when derived from the radius, otherwise fx.clazz() exactly
	 * as given.
	 */
	private final int clazz;
	/**
	 * Chooses the blast, residue and nebula variants; it equals clazz unless the effect names a
	 * nebula of its own.
	 */
	private final int shape;
	private final HyperionExtras extras;
	/**
	 * When true, the post-impact window is HOLE_TAIL long, the marker adds its collapse visuals,
	 * the ordinary aftermath glow and heart are skipped, the nebula fade is delayed by 160, and
	 * the core collapse and hole are drawn.
	 */
	private final boolean collapse;
	/**
	 * One Hole shared with callers of hole(); draw zeroes its on level at the start of every
	 * frame, and blackhole overwrites its position and radius while the hole is visible.
	 */
	private final Hole hole = new Hole();
	/**
	 * Set the first time blackhole shows the hole, so HyperionTon618.show runs once per instance
	 * while hold runs on every visible frame; nothing resets it.
	 */
	private boolean handed;

	/**
	 * Mutable record of the hole's position, axis, radius and on level. Fields are public and
	 * written in place rather than replaced, so anyone holding the reference from hole() sees each
	 * frame's values.
	 */
	public static final class Hole {
		public class_243 at = class_243.field_1353;
		public class_243 axis = new class_243(0.0, 1.0, 0.0);
		public double radius;
		/**
		 * Rewritten to 0 at the start of every draw call.
		 */
		public float on;
	}
	/**
	 * Colours resolved in the constructor from either the explicit class or the radius; all
	 * instance drawing reads these rather than the static constants.
	 */
	private final int star;
	private final int flare;
	private final int scorch;
	private final int core;
	private final int nucleus;

	/**
	 * Reads everything it needs from fx once. When fx.clazz() is non-negative, the colours come
	 * from class anchors; otherwise both the class and the colours follow the radius, so two
	 * strikes of the same derived class can still differ slightly in colour.
	 */
	public HyperionVisuals(HyperionFx fx) {
		this.fx = fx;
		target = fx.target();
		ground = fx.ground();
		radius = fx.radius();
		clazz = fx.clazz() >= 0 ? fx.clazz() : spectralClass(radius);
		shape = fx.nebula() >= 0 ? fx.nebula() : clazz;
		star = fx.clazz() >= 0 ? starInk(clazz) : starFor(radius);
		flare = fx.clazz() >= 0 ? flareInk(clazz) : flareFor(radius);
		scorch = fx.clazz() >= 0 ? scorchInk(clazz) : scorchFor(radius);
		core = fx.clazz() >= 0 ? coreInk(clazz) : coreFor(radius);
		nucleus = fx.clazz() >= 0 ? nucleusInk(clazz) : nucleusFor(radius);
		// Java's % keeps the sign of the dividend, so targets with negative coordinates can give a
		// negative spin; cos and sin accept it as is. Example: x = 10, z = 0 gives 310 mod 2π ≈
		// 2.124.
		spin = (fx.target().field_1352 * 31.0 + fx.target().field_1350 * 17.0) % (Math.PI * 2.0);
		axis = new class_243(Math.cos(spin), 0.0, Math.sin(spin));
		// The seed for HyperionExtras XORs fx.seed(), widened to long before the 17-bit shift so
		// its high bits survive, with the ground value.
		extras = new HyperionExtras(this, target, radius, ground, spin, ((long)fx.seed() << 17) ^ fx.ground(), clazz, shape);
		collapse = fx.collapse();
	}

	public int star() {
		return star;
	}

	/**
	 * Returns the live Hole rather than a copy; its contents reflect the most recent draw call.
	 */
	public Hole hole() {
		return hole;
	}

	public boolean collapse() {
		return collapse;
	}

	public int flare() {
		return flare;
	}

	public int scorch() {
		return scorch;
	}

	public int core() {
		return core;
	}

	public int nucleus() {
		return nucleus;
	}

	/**
	 * Letter from classifying the radius, even when the effect carries an explicit class that
	 * differs from it.
	 */
	public String spectrum() {
		return spectrum(radius);
	}

	public class_243 target() {
		return target;
	}

	/**
	 * Star position at a given age. The start point comes from HyperionSkyProgram.starAt with the
	 * fixed time 584, so it does not drift between calls. As eased goes from 0 to 1 over ages 584
	 * to 636, the horizontal offset from the target shrinks to zero while the height falls from
	 * the sky point's level to 5 above the target. Before 584, eased is 0 and the star sits 5
	 * above the sky point.
	 */
	public class_243 star(float age) {
		double eased = fall(class_3532.method_15350((age - FALL_START) / 52.0, 0.0, 1.0));
		class_243 sky = HyperionSkyProgram.starAt(FALL_START, target);
		class_243 offset = new class_243(sky.field_1352 - target.field_1352, 0.0, sky.field_1350 - target.field_1350);
		double dist = offset.method_1033();
		double reach = dist * (1.0 - eased);
		double lift = (sky.field_1351 - target.field_1351) * (1.0 - eased) + 5.0;
		// When the sky point sits directly above the target, the offset has no direction to scale,
		// so only the height is animated and dividing by a near-zero dist is avoided.
		if (dist < 0.001) return new class_243(target.field_1352, target.field_1351 + lift, target.field_1350);
		return new class_243(target.field_1352 + offset.field_1352 / dist * reach, target.field_1351 + lift, target.field_1350 + offset.field_1350 / dist * reach);
	}

	/**
	 * Returns the unit x vector on every call, independent of any state.
	 */
	public class_243 entry() {
		return new class_243(1.0, 0.0, 0.0);
	}

	/**
	 * Descent rate: FALL_HEIGHT times fallRate of age / 636, times 20 / 636. Unlike star, which
	 * eases only over 584..636, this samples the rate across the whole 0..636 span, and ages
	 * outside it reuse the end values.
	 */
	public double starSpeed(float age) {
		return FALL_HEIGHT * fallRate(class_3532.method_15350(age / IMPACT, 0.0, 1.0)) * 20.0 / IMPACT;
	}

	// Power-curve descent, blended into a softened linear finish over the last stretch.
	private static double fall(double t) {
		// This static fall(double) is the easing curve; the instance method fall(glow, halo, t) is
		// the star's drawing pass and shares only the name. For t = 0.5 the power branch gives
		// (0.5 / 0.95)^1.1 × 0.95 ≈ 0.469. At t = 1, u = 1 and the finish gives 0.95 + 0.05 ×
		// (0.75 + 0.25) = 1, so the curve runs from 0 to 1.
		if (t <= EASE_OUT) return Math.pow(t / EASE_OUT, FALL_POWER) * EASE_SHARE;
		// u maps the last 5 % of t onto 0..1 for the blended finish.
		double u = (t - EASE_OUT) / (1.0 - EASE_OUT);
		return EASE_OUT + (1.0 - EASE_OUT) * (EASE_LINEAR * u + (1.0 - EASE_LINEAR) * smooth(u));
	}

	/**
	 * Companion of fall used by starSpeed. In the power branch it is the slope of fall's first
	 * piece, FALL_POWER × (t / 0.95)^0.1 × EASE_SHARE / EASE_OUT: 0 at t = 0 and 1.1 at t = 0.95.
	 */
	private static double fallRate(double t) {
		if (t <= EASE_OUT) return FALL_POWER * Math.pow(t / EASE_OUT, FALL_POWER - 1.0) * EASE_SHARE / EASE_OUT;
		double u = (t - EASE_OUT) / (1.0 - EASE_OUT);
		// A local weight that shadows the shape field: 0.75 at u = 0, 1.125 at u = 0.5 and 0.75 at
		// u = 1. The factors on the next line cancel, so the late rate equals this weight.
		double shape = EASE_LINEAR + 1.5 * u * (1.0 - u);
		return (1.0 - EASE_OUT) * shape / (1.0 - EASE_OUT);
	}

	/**
	 * Direction from the star's current position back toward where it was one age unit earlier:
	 * the forward difference star(age) − star(age − 1) is scaled by −1 / len. While the star is
	 * not moving (before age 584, and once both samples have reached the target) the difference is
	 * tiny and the fallback points straight up.
	 */
	public class_243 tailDirection(float age) {
		class_243 earlier = star(age - 1.0F);
		class_243 diff = aMinusB(star(age), earlier);
		double len = diff.method_1033();
		return len < 1.0E-6 ? new class_243(0.0, 1.0, 0.0) : diff.method_1021(-1.0 / len);
	}

	/**
	 * Component-wise a − b as a new vector.
	 */
	private static class_243 aMinusB(class_243 a, class_243 b) {
		return new class_243(a.field_1352 - b.field_1352, a.field_1351 - b.field_1351, a.field_1350 - b.field_1350);
	}

	/**
	 * Per-frame entry point. t is time since the strike began, range feeds the marker's distance
	 * fade, glow and halo are the two output batches, and land decides whether ground-bound parts
	 * appear. Before IMPACT the marker, falling star and extras are drawn; from IMPACT on,
	 * detonation and aftermath get time since impact while extras still gets the absolute t.
	 * Example: t = 700 passes after = 64.
	 */
	public void draw(HyperionGlowBatch glow, HyperionGlowBatch halo, double t, double range, Land land) {
		// Cleared before any early return, so a frame outside the window leaves the hole reported
		// as off.
		hole.on = 0.0F;
		// The window end depends on collapse: 636 + 700 = 1336 for a collapsing strike and 636 +
		// 600 = 1236 otherwise; outside [0, end] nothing is drawn, extras included.
		int span = collapse ? HOLE_TAIL : AFTERGLOW;
		if (t < 0.0 || t > IMPACT + span) return;
		if (t < IMPACT) {
			mark(glow, t, range, land);
			fall(glow, halo, t);
			extras.draw(glow, halo, t, land);
			return;
		}
		double after = t - IMPACT;
		detonation(glow, halo, after, land);
		aftermath(glow, halo, after, land);
		extras.draw(glow, halo, t, land);
	}

	/**
	 * Ground marker shown before impact: flashes, warning rings, the class sigil, a beacon column,
	 * a growing scorch disc and embers. Nearly every alpha is multiplied by close, so the whole
	 * marker vanishes during the last 3 units before IMPACT instead of overlapping the detonation.
	 */
	private void mark(HyperionGlowBatch glow, double age, double range, Land land) {
		// close = 1 − smooth((age − 633) / 3): 1 until 633, 0.5 at 634.5 and 0 from 636.
		float close = 1.0F - smooth((age - (IMPACT - 3.0)) / 3.0);
		class_243 cam = glow.camera();
		// The land check runs once for the target column; when it fails, the marker, rings, sigil
		// and embers are all skipped for this frame.
		if (!land.has(target.field_1352, target.field_1350)) return;
		// Rises over the first 2 units and decays between ages 3 and 18, giving the opening column
		// its brief pulse.
		float flash = smooth(age / 2.0) * (1.0F - smooth((age - 3.0) / 15.0));
		glow.column(target, 30.0 + 260.0 * smooth(age / 5.0), 0.9, 3, 0, star, 0.9F * flash * close);
		rings(glow, age, close);
		// spread goes from 0 to 1 over the first 7 units; sigil uses it to shrink, lower and
		// unwind the emblem from its opened-out start.
		double spread = smooth(age / 7.0);
		float ring = close * smooth(age / 2.0);
		// The opening puff loses alpha while its size grows from 2.6 to 26.6 over 3 units; the
		// 0.003 threshold skips draws too faint to see.
		float puff = (float)(1.0 - smooth(age / 3.0)) * close;
		if (puff > 0.003F) {
			double size = 2.6 + 24.0 * smooth(age / 3.0);
			glow.billboard(target.method_1031(0.0, 2.2, 0.0), size, 0, 0, star, 0.75F * puff, 0.0);
			glow.flat(target.method_1031(0.0, 0.4, 0.0), axis, size * 0.8, size * 0.8, 7, 0, flare, 0.3F * puff);
		}
		// Collapse-only marker pieces: a fading column, three contracting flat rings, a pale
		// billboard and four pairs of bars that swing around the target as the strike waits to
		// land.
		if (collapse) {
			int dark = 0xa855ff;
			int pale = 0xf0dcff;
			// Stays at close until age 8, then fades out over the following 34 units.
			float collapseGlow = close * (1.0F - smooth((age - 8.0) / 34.0));
			if (collapseGlow > 0.003F) {
				glow.column(target, 40.0 + 260.0 * smooth(age / 8.0), 0.9, 3, 0, dark, 0.85F * collapseGlow);
				for (int n = 0; n < 3; n++) {
					// The three rings are a third of a cycle apart and restart every 42 units; at
					// age 21 ring 0 has frac 0.5 and a diameter of MARK_SIZE × (5.5 − 4.6 × 0.5) =
					// MARK_SIZE × 3.2.
					double frac = (age / 42.0 + n / 3.0) % 1.0;
					double dia = MARK_SIZE[clazz] * (5.5 - 4.6 * frac);
					glow.flat(target.method_1031(0.0, 0.9, 0.0), axis, dia, dia, 1, n % 2, dark, (float)(0.5 * (1.0 - frac) * collapseGlow));
				}
				glow.billboard(target.method_1031(0.0, 1.4, 0.0), 5.2, 0, pale, 0.7F * collapseGlow);
			}
			// The bars fade in after age 6 and fade out between about 400 and 470, on their own
			// schedule independent of collapseGlow.
			float gather = close * smooth((age - 6.0) / 8.0) * (1.0F - smooth((age - 400.0) / 70.0));
			if (gather > 0.003F) {
				class_243 side = new class_243(-axis.field_1350, 0.0, axis.field_1352);
				double size = MARK_SIZE[clazz] * 1.55;
				// 1 − exp(−age / 46) eases the bars' rotation toward 3.4 radians; at age 46 it is
				// about 3.4 × 0.632 ≈ 2.15.
				double open = 3.4 * (1.0 - Math.exp(-age / 46.0));
				for (int n = 0; n < 4; n++) {
					double ang = open + n * Math.PI * 0.5 + 0.16;
					double ang2 = ang + 0.86;
					// start and end lie on a circle of radius size in the plane spanned by axis
					// and side, 0.86 radians apart and lifted 1.05.
					class_243 start = target.method_1019(axis.method_1021(size * Math.cos(ang))).method_1019(side.method_1021(size * Math.sin(ang))).method_1031(0.0, 1.05, 0.0);
					class_243 end = target.method_1019(axis.method_1021(size * Math.cos(ang2))).method_1019(side.method_1021(size * Math.sin(ang2))).method_1031(0.0, 1.05, 0.0);
					glow.bar(start, end, 0.32, 12, 1, dark, 0.42F * gather);
					glow.bar(start, end, 0.11, 12, 0, pale, 0.58F * gather);
				}
			}
		}
		// fine and disc are short opening rings: both need ring's 2-unit fade-in, and they fade
		// out by ages 12 and 9. fine grows from 0.5 to 5.5 × MARK_SIZE, while disc shrinks from
		// 3.6 to 1 × MARK_SIZE.
		float fine = (1.0F - smooth((age - 2.0) / 10.0)) * ring;
		if (fine > 0.003F) {
			double size = MARK_SIZE[clazz] * (0.5 + 5.0 * smooth(age / 10.0));
			glow.flat(target.method_1031(0.0, 0.55, 0.0), axis, size, size, 9, 0, core, 0.45F * fine);
			glow.flat(target.method_1031(0.0, 0.7, 0.0), axis, size * 0.965, size * 0.965, 9, 1, WHITE, 0.22F * fine);
		}
		float disc = (1.0F - smooth((age - 1.0) / 8.0)) * ring;
		if (disc > 0.003F) {
			double size = MARK_SIZE[clazz] * (1.0 + 2.6 * (1.0 - smooth((age - 1.0) / 8.0)));
			glow.flat(target.method_1031(0.0, 0.8, 0.0), axis, size, size, 1, 1, flare, 0.55F * disc);
		}
		// reveal also includes fade, so the sigil and beacon dim once the camera is farther than
		// range from the target, reaching zero 48 units later.
		float reveal = smooth(age / 3.0) * close * fade(cam, target, range);
		// The size passed starts at 3.4 × MARK_SIZE and settles to 1 × as spread reaches 1.
		sigil(glow, target, MARK_SIZE[clazz] * (1.0 + 2.4 * (1.0 - spread)), age, reveal, spread);
		// Slow pulse between 0.5 and 1.0 applied to the beacon billboard.
		float pulse = 0.75F + 0.25F * (float)Math.sin(age * 0.9);
		glow.billboard(target.method_1031(0.0, 1.2, 0.0), 3.2, 0, 0, star, 0.8F * reveal * pulse, 0.0);
		glow.column(target, 48.0, 0.45, 3, 0, star, 0.55F * reveal * smooth((age - 6.0) / 6.0));
		// The thin tall column is left out whenever HyperionFilm.playing() is true.
		if (!HyperionFilm.playing()) {
			float late = smooth((age - 6.0) / 10.0);
			glow.column(target, 40.0 + 220.0 * late, 0.13, 3, 0, star, 0.3F * reveal * late);
		}
		// (age / 636)² with age / 636 clamped to 0..1: 0.25 at age = 318 and 1 at impact, so the
		// scorch disc grows from 4 to 20 and the flare disc from 3 to 13 during the wait.
		float heat = (float)Math.pow(class_3532.method_15350(age / IMPACT, 0.0, 1.0), 2.0);
		glow.flat(target.method_1031(0.0, 0.6, 0.0), axis, 4.0 + 16.0 * heat, 4.0 + 16.0 * heat, 7, 0, scorch, 0.55F * heat * close);
		glow.flat(target.method_1031(0.0, 0.8, 0.0), axis, 3.0 + 10.0 * heat, 3.0 + 10.0 * heat, 1, 1, flare, 0.35F * heat * close);
		embers(glow, age, close);
	}

	/**
	 * Draws the class-specific ground emblem; branches test clazz directly, and every value above
	 * 3 falls to the last branch. spread blends each element from an enlarged, raised and twisted
	 * start into its resting form.
	 */
	private void sigil(HyperionGlowBatch glow, class_243 center, double size, double t, float alpha, double spread) {
		// ringR starts at 1.9 × MARK_RING and shrinks to 1 ×; lift starts 3.75 above center and
		// drops to 0.55.
		double ringR = MARK_RING[clazz] * (1.0 + 0.9 * (1.0 - spread));
		class_243 lift = center.method_1031(0.0, 0.55 + 3.2 * (1.0 - spread), 0.0);
		// twist starts at OPEN_TWIST[clazz] and reaches 0 together with spread, so the emblem
		// unwinds into its rest angle.
		double twist = (1.0 - spread) * OPEN_TWIST[clazz];
		// Class 0 emblem: a scorch ring, an inner flare ring, a raised outer ring and five crooked
		// three-segment arms whose brightness wobbles over time.
		if (clazz == 0) {
			glow.flat(center, axis, ringR, ringR, 7, 0, scorch, 0.55F * alpha);
			glow.flat(center, axis, ringR * 0.62, ringR * 0.62, 7, 0, flare, 0.28F * alpha);
			glow.flat(lift, axis, size, size, 1, 3, scorch, 0.42F * alpha);
			for (int k = 0; k < 5; k++) {
				double ang = spin * 2.0 + twist * 0.6 + k * (Math.PI * 2.0 / 5.0);
				class_243 pt = center.method_1031(Math.cos(ang) * ringR * 0.85, 0.35, Math.sin(ang) * ringR * 0.85);
				// (k × 13 mod 7) / 7 gives a fixed per-arm variation; k = 1 gives 6/7, so that arm
				// reaches about 0.94 × (size − ringR).
				double reach = (size - ringR) * (0.55 + 0.45 * ((k * 13 % 7) / 7.0));
				for (int j = 0; j < 3; j++) {
					double ang2 = ang + ((k + j * 5) % 5 - 2) * 0.15;
					class_243 pt2 = pt.method_1031(Math.cos(ang2) * reach * 0.5, 0.0, Math.sin(ang2) * reach * 0.5);
					float wob = 0.35F + 0.65F * (float)Math.abs(Math.sin(t * 0.25 - j * 0.8 + k));
					glow.bar(pt, pt2, size * 0.075 * (1.0 - 0.16 * j), 3, 0, j == 1 ? flare : scorch, 0.6F * alpha * wob);
					// pt moves to the end of each segment so the next segment continues from it,
					// forming a connected arm.
					pt = pt2;
				}
			}
		} else if (clazz == 1) {
			// Eight spokes that alternate width, colour and length by the parity test on k and
			// rotate slowly with t × 0.006.
			glow.flat(center, axis, ringR, ringR, 1, 1, core, 0.85F * alpha);
			glow.flat(center, axis, ringR * 0.45, ringR * 0.45, 1, 0, flare, 0.25F * alpha);
			for (int k = 0; k < 8; k++) {
				boolean even = (k & 1) == 0;
				double ang = spin + twist + k * (Math.PI / 4.0) + t * 0.006;
				class_243 dir = new class_243(Math.cos(ang), 0.0, Math.sin(ang));
				double reachA = ringR * (even ? 1.25 : 1.22);
				double reachB = size * (even ? 1.55 : 1.15);
				glow.bar(lift.method_1019(dir.method_1021(reachA)), lift.method_1019(dir.method_1021(reachB)), size * (even ? 0.07 : 0.045), 3, 0, even ? flare : core, 0.7F * alpha);
			}
		} else if (clazz == 2) {
			// Six short bars that start just beyond size (× 1.02), extend a further 0.3 × size and
			// rotate with t × 0.01.
			glow.flat(center, axis, ringR, ringR, 6, 0, core, 0.95F * alpha);
			glow.flat(center, axis, ringR * 0.34, ringR * 0.34, 0, 0, flare, 0.5F * alpha);
			for (int k = 0; k < 6; k++) {
				double ang = spin + twist + k * (Math.PI * 2.0 / 6.0) + t * 0.01;
				class_243 dir = new class_243(Math.cos(ang), 0.0, Math.sin(ang));
				class_243 tip = lift.method_1019(dir.method_1021(size * 1.02));
				glow.bar(tip, tip.method_1019(dir.method_1021(size * 0.3)), size * 0.055, 3, 0, flare, 0.55F * alpha);
			}
		} else if (clazz == 3) {
			// These eight spokes have no steady rotation; wobble only rocks them by up to ±0.03
			// radians.
			double wobble = Math.sin(t * 0.9) * 0.03;
			glow.flat(center, axis, ringR, ringR, 1, 0, flare, 0.5F * alpha);
			glow.flat(center, axis, ringR * 0.55, ringR * 0.55, 1, 2, core, 0.2F * alpha);
			for (int k = 0; k < 8; k++) {
				double ang = spin + twist * 0.6 + k * (Math.PI / 4.0) + wobble;
				class_243 dir = new class_243(Math.cos(ang), 0.0, Math.sin(ang));
				boolean even = (k & 1) == 0;
				double reach = size * (even ? 1.55 : 1.22);
				glow.bar(lift.method_1019(dir.method_1021(ringR * 1.05)), lift.method_1019(dir.method_1021(reach)), size * (even ? 0.035 : 0.025), 3, 0, even ? core : flare, 0.8F * alpha);
			}
		} else {
			// Last emblem: eight spokes rotating with t × 0.024, a pulsing ring whose scale swings
			// ±12 % around 1.35 × size, and three orbiting billboards circling in the opposite
			// sense at t × 0.045.
			glow.flat(center, axis, ringR, ringR, 1, 2, core, 0.85F * alpha);
			glow.flat(center, axis, ringR * 0.4, ringR * 0.4, 0, 0, nucleus, 0.6F * alpha);
			for (int k = 0; k < 8; k++) {
				double ang = spin + twist + k * (Math.PI / 4.0) + t * 0.024;
				class_243 dir = new class_243(Math.cos(ang), 0.0, Math.sin(ang));
				glow.bar(lift.method_1019(dir.method_1021(ringR * 1.1)), lift.method_1019(dir.method_1021(size * 1.15)), size * 0.045, 3, 0, core, 0.72F * alpha);
			}
			double pulseK = 1.0 + 0.12 * Math.sin(t * 0.7);
			glow.flat(center.method_1031(0.0, 0.3, 0.0), axis, size * 1.35 * pulseK, size * 1.35 * pulseK, 1, 2, flare, 0.28F * alpha);
			for (int k = 0; k < 3; k++) {
				double ang = spin - t * 0.045 + twist * 1.3 + k * (Math.PI * 2.0 / 3.0);
				glow.billboard(center.method_1031(Math.cos(ang) * size * 1.02, 1.4 + 0.7 * Math.sin(t * 0.3 + k), Math.sin(ang) * size * 1.02), size * 0.16, 4, k % 2, nucleus, 0.75F * alpha, ang);
			}
		}
	}

	/**
	 * Warning rings at the strike radius: flats at 1, 1.25 and 1.55 × radius (each divided by 0.86
	 * before drawing), brightening over the final 20 units before IMPACT, plus six floating flare
	 * billboards shown roughly from age 30 until impact.
	 */
	private void rings(HyperionGlowBatch glow, double t, float alpha) {
		// Uses a fixed 400 as its fade range rather than draw's range, multiplied by the caller's
		// close so the rings vanish together with the rest of the marker.
		float gate = smooth((t - 1.0) / 4.0) * alpha * fade(glow.camera(), target, 400.0);
		if (gate <= 0.003F) return;
		// late rises from 0 at t = 616 to 1 at 636.
		float late = smooth((t - (IMPACT - 20.0)) / 20.0);
		float pulse = 0.72F + 0.28F * (float)Math.sin(t * 0.55);
		glow.flat(target.method_1031(0.0, 0.12, 0.0), axis, radius / 0.86, radius / 0.86, 1, 2, DANGER, gate * pulse * (0.5F + 0.5F * late));
		glow.flat(target.method_1031(0.0, 0.12, 0.0), axis, radius / 0.86, radius / 0.86, 1, 0, WHITE, gate * pulse * (0.22F + 0.5F * late));
		double wide = this.radius * 1.25;
		glow.flat(target.method_1031(0.0, 0.1, 0.0), axis, wide / 0.86, wide / 0.86, 1, 0, DANGER, gate * (0.3F + 0.25F * late) * (0.6F + 0.4F * pulse));
		double wider = this.radius * 1.55;
		glow.flat(target.method_1031(0.0, 0.1, 0.0), axis, wider / 0.86, wider / 0.86, 1, 1, DANGER, gate * 0.12F * pulse);
		float sweep = smooth((t - 30.0) / 40.0) * (1.0F - smooth((t - (IMPACT - 10.0)) / 10.0));
		if (sweep > 0.003F) {
			for (int k = 0; k < 6; k++) {
				double ang = spin * 2.0 + k * 1.0472;
				// (k × 7 mod 5) / 5 places each billboard between 0.75 and 1.11 × radius; k = 1
				// gives 2/5, so 0.75 + 0.45 × 0.4 = 0.93.
				double dist = this.radius * (0.75 + 0.45 * (k * 7 % 5) / 5.0);
				glow.billboard(target.method_1031(Math.cos(ang) * dist, 0.3 + 2.5 * (1.0 + Math.sin(t * 0.2 + k)), Math.sin(ang) * dist), 1.1 + 1.6 * (k * 13 % 7) / 7.0, 4, k % 2, flare, 0.4F * sweep, t * 0.05 + k);
			}
		}
	}

	/**
	 * Rising embers shown from about age 10 until shortly before impact; each loops upward once
	 * every 100 units of t.
	 */
	private void embers(HyperionGlowBatch glow, double t, float alpha) {
		float gate = smooth((t - 10.0) / 20.0) * alpha * (1.0F - smooth((t - (IMPACT - 12.0)) / 12.0));
		if (gate <= 0.003F) return;
		int count = EMBERS[clazz];
		for (int k = 0; k < count; k++) {
			// (int) t truncates, so life advances in steps of 0.01 per whole unit, and k × 37
			// staggers the embers. Example: k = 1 at t = 70 gives (70 + 37) mod 100 = 7, life
			// 0.07, and height 1 + 0.07 × 18 = 2.26.
			float life = (((int)t + k * 37) % 100) / 100.0F;
			double ang = spin * 3.0 + (double)k / count * Math.PI * 2.0 + life * 0.8;
			double dist = radius * (0.15 + 0.7 * ((k * 29 % 10) / 10.0));
			double height = 1.0 + life * (14.0 + 10.0 * (k * 17 % 5) / 5.0);
			class_243 pos = target.method_1031(Math.cos(ang) * dist, height, Math.sin(ang) * dist);
			float flick = 0.55F + 0.45F * (float)Math.sin(t * 0.6 + k * 2.1);
			glow.billboard(pos, 0.9 + 1.1 * life, 4, k % 2, k % 2 == 0 ? flare : scorch, 0.5F * gate * flick, ang + t * 0.02);
		}
	}

	/**
	 * Draws the descending star at star(t): layered glow sprites, a five-ribbon tail, a glint bar,
	 * the class corona and a warm pre-impact halo. Alphas are gated by lit, which turns on between
	 * 524 and 532, while the sprite size reach shrinks from a large far-view disc toward a
	 * class-scaled final size as eased goes from 0 to 1.
	 */
	private void fall(HyperionGlowBatch glow, HyperionGlowBatch halo, double t) {
		class_243 pos = star((float)t);
		double camDist = pos.method_1022(glow.camera());
		float lit = smooth((t - (FALL_START - 60.0)) / 8.0);
		if (lit <= 0.003F) return;
		float near = (float)class_3532.method_15350(1.0 - camDist / 5000.0, 0.0, 1.0);
		double eased = fall(class_3532.method_15350((t - FALL_START) / 52.0, 0.0, 1.0));
		// radius / 56 clamped to 0.35..6, so the final size scales with the strike but stays
		// within those bounds.
		double scale = class_3532.method_15350(radius / 56.0, 0.35F, 6.0);
		// The larger of a growing class-scaled size and a shrinking far-view size. With scale 1,
		// eased 0 gives max(16, 432) = 432, and eased 1 gives max(61, 64.8) = 64.8.
		double reach = Math.max((16.0 + 45.0 * Math.pow(eased, 1.5)) * scale, 432.0 * (1.0 - 0.85 * eased));
		double nearR = reach * 0.27;
		double farR = reach * 1.15;
		// eased × 6 lets the tail appear within the first sixth of the descent; the last factor
		// removes it over the final 10 units before IMPACT.
		float tailGain = lit * (float)class_3532.method_15350(eased * 6.0, 0.0, 1.0) * (1.0F - smooth((t - (IMPACT - 10.0)) / 10.0));
		class_243 dir = tailDirection((float)t);
		if (tailGain > 0.003F) {
			// Tail lengths grow with camera distance, with minimums of 240 and 160, so the streak
			// stays readable from afar.
			double wakeA = Math.max(240.0, camDist * 0.35);
			double wakeB = Math.max(160.0, camDist * 0.22);
			double wakeK = WAKE[clazz];
			// Horizontal vector a quarter turn from axis, used to push two tail ribbons sideways.
			class_243 side = new class_243(Math.cos(spin + Math.PI / 2.0), 0.0, Math.sin(spin + Math.PI / 2.0));
			glow.ribbon(pos, pos.method_1019(dir.method_1021(wakeA)), class_243.field_1353, reach * 0.6 * wakeK, reach * 0.6 * wakeK + wakeA * 0.1, 24, 3, 0, core, 0.9F * tailGain);
			glow.ribbon(pos, pos.method_1019(dir.method_1021(wakeA * 0.9)), class_243.field_1353, reach * 0.25 * wakeK, reach * 0.25 * wakeK + wakeA * 0.03, 24, 3, 0, nucleus, 0.8F * tailGain);
			glow.ribbon(pos, pos.method_1019(dir.method_1021(wakeA * 0.75)).method_1019(side.method_1021(wakeA * 0.12)), class_243.field_1353, reach * 0.3 * wakeK, reach * 0.3 * wakeK + wakeA * 0.05, 16, 3, 0, star, 0.45F * tailGain);
			glow.ribbon(pos, pos.method_1019(dir.method_1021(wakeB)), dir.method_1021(0.06), reach * 0.9 * wakeK, reach * 0.9 * wakeK + wakeB * 0.2, 24, 3, 1, scorch, 0.6F * tailGain);
			glow.ribbon(pos, pos.method_1019(dir.method_1021(wakeA * 0.55)).method_1019(side.method_1021(-wakeA * 0.09)), dir.method_1021(-0.03), reach * 0.35 * wakeK, reach * 0.35 * wakeK + wakeA * 0.04, 20, 3, 2, flare, 0.55F * tailGain);
		}
		// Clamped to 0..4 before serving as the variant argument of the style-13 billboard.
		int cls = clampClass(clazz);
		float fallGain = (float)class_3532.method_15350(eased * 3.0, 0.0, 1.0);
		// tip rises from 0 at eased 0.78 to 1 at eased 1, reserving the brightest look for the
		// final stretch.
		float tip = smooth((eased - 0.78) / 0.22);
		// mix starts at 0.18, reaches 0.40 once eased passes 1/3, and ends at 1.0 at impact.
		float mix = 0.18F + 0.22F * fallGain + 0.60F * tip;
		glow.billboard(pos, reach * 4.4, 0, 1, core, 0.24F * lit * mix, 0.0);
		glow.billboard(pos, reach * 2.3, 0, 1, core, (0.30F + 0.08F * near) * lit * mix, 0.0);
		glow.billboard(pos, reach * 1.7, 0, 1, star, 0.14F * lit * mix, 0.0);
		glow.billboard(pos, reach * 0.98, 13, cls, nucleus, lit, 0.0);
		glow.billboard(pos, nearR, 0, 0, nucleus, (0.18F + 0.37F * (float)eased) * lit * mix * fallGain, 0.0);
		glow.billboard(pos, nearR * 0.55, 0, 0, nucleus, (0.22F + 0.53F * (float)eased) * lit * mix * fallGain, 0.0);
		glow.billboard(pos, farR, 2, 0, flare, (0.85F + 0.15F * near) * lit * fallGain, spin + t * 0.004);
		glow.rect(pos, reach * GLINT[clazz], reach * (0.26 - 0.012 * clazz), 10, 0, core, 0.34F * lit * fallGain * (0.5F + 0.5F * near));
		// The corona is drawn only once lit exceeds 0.02, and its alpha leans on tip so it blooms
		// near the end.
		if (lit > 0.02F) corona(glow, pos, reach, t, eased, lit * fallGain * (0.22F + 0.78F * tip));
		// warm rises between t = 596 and 610, adding the pulled halo and a wide horizontal glint
		// just before impact.
		float warm = smooth((t - 604.0 + 8.0) / 14.0);
		if (warm > 0.0F) {
			class_243 down = new class_243(0.0, -1.0, 0.0);
			// The pulled halo sprite is oriented by the screen angle of the straight-down
			// direction at the star.
			double angle = halo.screenAngle(pos, down);
			halo.billboardPulled(pos.method_1019(down.method_1021(reach * 1.35)), 45.0, reach * 1.55, 0, 0, flare, 0.3F * warm, angle);
			halo.billboard(pos, reach * 1.8, 0, 0, nucleus, 0.4F * warm, 0.0);
			glow.rect(pos, reach * 12.0, reach * 0.35, 10, 0, nucleus, 0.35F * warm);
		}
	}

	/**
	 * Picks the corona by clazz; every value above 3 gets filaments.
	 */
	private void corona(HyperionGlowBatch glow, class_243 center, double size, double t, double eased, float alpha) {
		if (clazz == 0) coronaLobes(glow, center, size, t, alpha);
		else if (clazz == 1) coronaBeads(glow, center, size, t, eased, alpha);
		else if (clazz == 2) coronaTongues(glow, center, size, t, eased, alpha);
		else if (clazz == 3) coronaSpikes(glow, center, size, t, eased, alpha);
		else coronaFilaments(glow, center, size, t, eased, alpha);
	}

	/**
	 * Class 0 corona: five bobbing lobes circling slowly at 0.80 to 1.04 × size, and three ribbons
	 * leaning upward at thirds of a turn.
	 */
	private void coronaLobes(HyperionGlowBatch glow, class_243 center, double size, double t, float alpha) {
		for (int i = 0; i < 5; i++) {
			double ang = spin + i * (Math.PI * 2.0 / 5.0) + t * 0.004;
			double lift = 0.38 * Math.sin(t * 0.02 + i * 1.3);
			glow.billboard(center.method_1019(new class_243(Math.cos(ang), lift, Math.sin(ang)).method_1029().method_1021(size * (0.80 + 0.30 * ((i * 11 % 5) / 5.0)))), size * (0.95 + 0.12 * Math.sin(t * 0.05 + i)), 4, i % 2, i % 2 == 0 ? scorch : flare, 0.14F * alpha, ang);
		}
		for (int i = 0; i < 3; i++) {
			double ang = spin + i * (Math.PI * 2.0 / 3.0) + 0.5;
			class_243 dir = new class_243(Math.cos(ang), 0.8, Math.sin(ang)).method_1029();
			glow.ribbon(center, center.method_1019(dir.method_1021(size * 1.5)), dir.method_1021(size * 0.22), size * 0.34, size * 0.14, 5, 3, 1, scorch, 0.2F * alpha);
		}
	}

	/**
	 * Same tongue geometry as coronaTongues, using the shared TONGUES, TONGUE_SPAN and TONGUE_SPIN
	 * tables, with an extra flare billboard at each tip.
	 */
	private void coronaBeads(HyperionGlowBatch glow, class_243 center, double size, double t, double eased, float alpha) {
		int count = TONGUES[clazz];
		for (int k = 0; k < count; k++) {
			double ang = spin + k * (Math.PI * 2.0 / count) + t * TONGUE_SPIN[clazz];
			// k mod 3 − 1 gives −1, 0, 1, tilting successive tongues below, level with and above
			// the star, with a small bob on top.
			double lift = (k % 3 - 1) * 0.42 + 0.12 * Math.sin(t * 0.03 + k);
			// Example for clazz 1, k = 1: 7 mod 5 = 2, so 1.9 × 2 / 5 = 0.76 is added to span 1.9
			// for 2.66 × size, then scaled by 0.55 + 0.7 × eased (1.25 at impact).
			double reach = size * (TONGUE_SPAN[clazz] + 1.9 * (k * 7 % 5) / 5.0) * (0.55 + 0.7 * eased);
			class_243 dir = new class_243(Math.cos(ang), lift, Math.sin(ang)).method_1029();
			class_243 tip = center.method_1019(dir.method_1021(reach * (0.9 + 0.1 * Math.sin(t * 0.09 + k * 1.7))));
			glow.ribbon(center, tip, class_243.field_1353, size * 0.13, size * 0.02, 6, 3, 0, core, 0.34F * alpha);
			glow.ribbon(center, center.method_1019(dir.method_1021(reach * 0.55)), class_243.field_1353, size * 0.2, size * 0.04, 5, 3, 2, flare, 0.22F * alpha);
			glow.billboard(tip, size * 0.15, 4, k % 2, flare, 0.45F * alpha, ang + t * 0.01);
		}
	}

	/**
	 * Class 2 corona: TONGUES[2] = 9 tongues, each a long thin ribbon with a shorter, wider ribbon
	 * reaching 0.55 of the tongue's reach.
	 */
	private void coronaTongues(HyperionGlowBatch glow, class_243 center, double size, double t, double eased, float alpha) {
		int count = TONGUES[clazz];
		for (int k = 0; k < count; k++) {
			double ang = spin + k * (Math.PI * 2.0 / count) + t * TONGUE_SPIN[clazz];
			double lift = (k % 3 - 1) * 0.42 + 0.12 * Math.sin(t * 0.03 + k);
			double reach = size * (TONGUE_SPAN[clazz] + 1.9 * (k * 7 % 5) / 5.0) * (0.55 + 0.7 * eased);
			class_243 dir = new class_243(Math.cos(ang), lift, Math.sin(ang)).method_1029();
			glow.ribbon(center, center.method_1019(dir.method_1021(reach * (0.9 + 0.1 * Math.sin(t * 0.09 + k * 1.7)))), class_243.field_1353, size * 0.13, size * 0.02, 6, 3, 0, core, 0.34F * alpha);
			glow.ribbon(center, center.method_1019(dir.method_1021(reach * 0.55)), class_243.field_1353, size * 0.2, size * 0.04, 5, 3, 2, flare, 0.22F * alpha);
		}
	}

	/**
	 * Twelve spikes 30° apart; every third one is longer (4 versus 2.4 × size) and wider, and the
	 * lift cycle tilts them by −0.5, 0 and 0.5.
	 */
	private void coronaSpikes(HyperionGlowBatch glow, class_243 center, double size, double t, double eased, float alpha) {
		for (int k = 0; k < 12; k++) {
			double ang = spin + k * (Math.PI / 6.0) + t * TONGUE_SPIN[clazz];
			double lift = (k % 3 - 1) * 0.5;
			class_243 dir = new class_243(Math.cos(ang), lift, Math.sin(ang)).method_1029();
			boolean hot = k % 3 == 0;
			glow.bar(center, center.method_1019(dir.method_1021(size * (hot ? 4.0 : 2.4) * (0.55 + 0.7 * eased))), size * (hot ? 0.05 : 0.028), 3, 0, hot ? core : flare, 0.3F * alpha);
		}
	}

	/**
	 * Twelve three-segment filaments whose sideways wave grows with frac², so roots hold still
	 * while tips sway, plus four forked branches starting 1.5 × size out from the star.
	 */
	private void coronaFilaments(HyperionGlowBatch glow, class_243 center, double size, double t, double eased, float alpha) {
		class_243 up = new class_243(0.0, 1.0, 0.0);
		for (int k = 0; k < 12; k++) {
			double ang = spin + k * (Math.PI / 6.0) + t * TONGUE_SPIN[clazz];
			double lift = (k % 3 - 1) * 0.34;
			class_243 raw = new class_243(Math.cos(ang), lift, Math.sin(ang)).method_1029();
			// across comes from method_1036 of the filament direction with up; when the result is
			// near zero a fixed x vector is used, so the wave always has a direction.
			class_243 across = raw.method_1036(up);
			across = across.method_1033() < 1.0E-6 ? new class_243(1.0, 0.0, 0.0) : across.method_1029();
			double reach = size * (2.0 + 0.5 * ((k * 7 % 5) / 5.0)) * (0.55 + 0.7 * eased);
			class_243 prev = center;
			for (int s = 1; s <= 3; s++) {
				double frac = s / 3.0;
				// At the tip (s = 3, frac = 1) the amplitude is 0.24 × size; at s = 1 it is 0.24 /
				// 9 ≈ 0.027 × size.
				double wave = Math.sin(t * 0.11 - s * 0.9 + k * 0.7) * size * 0.24 * frac * frac;
				class_243 cur = center.method_1019(raw.method_1021(reach * frac)).method_1019(across.method_1021(wave));
				glow.bar(prev, cur, size * 0.05 * (1.0 - 0.45 * frac), 3, 0, s == 3 ? flare : core, 0.26F * alpha);
				prev = cur;
			}
		}
		for (int k = 0; k < 4; k++) {
			double ang = spin + k * (Math.PI / 2.0) + t * TONGUE_SPIN[clazz] * 1.3;
			class_243 raw = new class_243(Math.cos(ang), (k % 3 - 1) * 0.3, Math.sin(ang)).method_1029();
			class_243 across = raw.method_1036(up);
			across = across.method_1033() < 1.0E-6 ? new class_243(1.0, 0.0, 0.0) : across.method_1029();
			class_243 root = center.method_1019(raw.method_1021(size * 1.5));
			// side −1 and +1 give two bars forming a V at each branch root.
			for (int side = -1; side <= 1; side += 2) {
				glow.bar(root, root.method_1019(raw.method_1021(size * 0.75)).method_1019(across.method_1021(side * size * 0.5)), size * 0.032, 3, 0, nucleus, 0.24F * alpha);
			}
		}
	}

	/**
	 * Impact-phase drawing with after = t − IMPACT. It layers a decaying ground heat, a flash
	 * lasting 40 units and a plume with drifting embers lasting 250. Once the target is on land
	 * and about 8 units have passed, it adds the burst, shockwave, supernova, spreading ground
	 * ring, spray, debris, shape blast, white blast rings and a long scorch disc.
	 */
	private void detonation(HyperionGlowBatch glow, HyperionGlowBatch halo, double after, Land land) {
		// Two exponentials give 0.39 at impact and about 0.10 at after = 100 (0.0138 + 0.0885);
		// the slow term carries the ground glow for hundreds of units.
		float heat = (float)(0.26 * Math.exp(-after / 34.0) + 0.13 * Math.exp(-after / 260.0));
		if (heat > 0.004F && land.has(target.field_1352, target.field_1350)) {
			double span = radius * (1.5 + 1.2 * (1.0 - Math.exp(-after / 14.0)));
			glow.flat(target.method_1031(0.0, 0.45, 0.0), axis, span, span, 0, 1, scorch, heat);
			glow.flat(target.method_1031(0.0, 0.55, 0.0), axis, span * 0.45, span * 0.45, 0, 0, flare, heat * 0.85F);
			halo.billboard(target.method_1031(0.0, radius * 0.9, 0.0), radius * (3.2 + 1.8 * (1.0 - Math.exp(-after / 26.0))), 0, 1, flare, heat * 0.42F, 0.0);
		}
		// The flash terms all decay exponentially and stop being drawn after 40; the fastest rect
		// fades with a 2.2-unit time constant.
		if (after < 40.0) {
			halo.billboard(target.method_1031(0.0, radius * 0.3, 0.0), radius * 3.6, 0, 0, WHITE, 2.1F * (float)Math.exp(-after / 4.5), 0.0);
			halo.rect(target.method_1031(0.0, radius * 0.3, 0.0), radius * 34.0, radius * 0.3, 10, 0, WHITE, 1.6F * (float)Math.exp(-after / 6.5));
			halo.rect(target.method_1031(0.0, radius * 0.3, 0.0), radius * 44.0, radius * 0.14, 10, 0, WHITE, 1.5F * (float)Math.exp(-after / 2.2));
			double puffR = radius * (0.4 + 1.1 * (1.0 - Math.exp(-after / 6.0)));
			class_243 hub = target.method_1031(0.0, puffR * 0.35, 0.0);
			halo.billboard(hub, puffR, 7, 0, flare, 0.9F * (float)Math.exp(-after / 9.0), 0.0);
			halo.billboard(hub, puffR * 1.6, 0, 0, core, 0.8F * (float)Math.exp(-after / 14.0), 0.0);
			halo.billboard(hub, puffR * 2.6, 0, 1, scorch, 0.5F * (float)Math.exp(-after / 18.0), 0.0);
			halo.billboard(target.method_1031(0.0, radius * 0.6, 0.0), puffR * 2.4, 0, 1, core, 0.4F * smooth(after / 3.0) * (float)Math.exp(-after / 16.0), 0.0);
		}
		if (after < 250.0) {
			// Class 0 gets no plume. For the others the plume height rises toward 7.1 × radius and
			// its three layers fade with different time constants.
			if (clazz != 0) {
				double plume = radius * (1.3 + 5.8 * (1.0 - Math.exp(-after / 9.0)));
				glow.column(target.method_1031(0.0, -2.0, 0.0), plume, radius * (0.26 + 0.34 * (1.0 - Math.exp(-after / 20.0))), 3, 1, scorch, 0.9F * (float)Math.exp(-after / 78.0));
				glow.column(target, plume * 0.8, radius * 0.1, 3, 0, flare, 0.9F * (float)Math.exp(-after / 23.0));
				glow.column(target, plume * 0.6, radius * 0.045, 3, 0, WHITE, 0.75F * (float)Math.exp(-after / 14.0));
			}
			// The ember alpha fades in between 4 and 24, holds until 30 and then decays with an
			// 88-unit time constant.
			float ember = smooth((after - 4.0) / 20.0) * (float)Math.exp(-Math.max(0.0, after - 30.0) / 88.0);
			for (int i = 0; i < 5; i++) {
				double ang = spin * 3.0 + i * 1.2566;
				double rr = radius * (0.25 + 0.55 * (1.0 - Math.exp(-after / 40.0)));
				glow.billboard(target.method_1031(Math.cos(ang) * rr, radius * (0.45 + 0.12 * i) + after * 0.12, Math.sin(ang) * rr), radius * (0.45 + 0.003 * after), 0, 1, i % 2 == 0 ? scorch : flare, 0.12F * ember, 0.0);
			}
		}
		// Everything below depends on the target column being land; off land only the heat, flash,
		// plume and embers above are drawn.
		if (!land.has(target.field_1352, target.field_1350)) return;
		// The later stages run about 8 units behind impact; while since is negative they are not
		// drawn.
		double since = after - 8.00000011920929;
		if (since < 0.0) return;
		burst(glow, halo, target, since, radius);
		shockwave(glow, target, since, radius);
		supernova(glow, halo, target, since, radius);
		// spreadR eases from radius to 1.8 × radius over since 0..26 with power 0.6, then keeps
		// growing by 0.9 per unit. At since 13 it is radius × (1 + 0.8 × 0.5^0.6) ≈ 1.53 × radius.
		double far = radius * 1.8;
		if (since < 42.0) {
			double spreadR = radius + (far - radius) * Math.pow(class_3532.method_15350(since / 26.0, 0.0, 1.0), 0.6) + Math.max(0.0, since - 26.0) * 0.9;
			float ringGain = (1.0F - smooth((since - 6.0) / 36.0)) * smooth(since / 1.5);
			for (int i = 0; i < 3; i++) {
				glow.flat(target.method_1031(0.0, 0.7 + i * 3.0, 0.0), axis, spreadR / 0.9, spreadR / 0.9, 9, i, i == 0 ? flare : scorch, ringGain * (i == 0 ? 0.5F : i == 1 ? 0.28F : 0.12F));
			}
			double crest = radius * (0.3 + 0.8 * Math.sqrt(class_3532.method_15350(since / 6.0, 0.0, 1.0)));
			glow.flat(target.method_1031(0.0, 1.0, 0.0), axis, crest / 0.9, crest / 0.9, 9, 2, flare, 0.45F * (1.0F - smooth(since / 10.0)));
			float shellGain = (1.0F - smooth((since - 14.0) / 40.0)) * smooth(since / 2.0);
			// During the shell phase, three rings expand at 1.1 per unit and a circle of ground
			// billboards follows spreadR; clazz 0 gets 44 billboards, clazz 3 gets 24 and the rest
			// 34.
			if (shellGain > 0.003F) {
				for (int i = 0; i < 3; i++) {
					double ring = radius * (0.5 + 0.75 * ((i + 1) / 3.0)) + since * 1.1;
					glow.flat(target.method_1031(0.0, 0.5, 0.0), axis, ring, ring, 8, i % 2, scorch, 0.26F * shellGain * (1.0F - 0.3F * i));
				}
				int count = clazz == 0 ? 44 : clazz == 3 ? 24 : 34;
				double drop = 6.0 + spreadR * 0.06 + radius * 0.03;
				for (int k = 0; k < count; k++) {
					double ang = k * Math.PI * 2.0 / count + spin * 0.4;
					double px = target.field_1352 + Math.cos(ang) * spreadR;
					double pz = target.field_1350 + Math.sin(ang) * spreadR;
					// Each billboard checks land at its own point, so ring pieces over non-land
					// are skipped. Heights come from land.surface, falling back to the target
					// height when it returns NaN, as the default does.
					if (land.has(px, pz)) {
						double surface = land.surface(px, pz);
						glow.billboard(new class_243(px, (Double.isNaN(surface) ? target.field_1351 : surface) + drop * 0.35, pz), drop * (0.7 + 0.5 * ((k * 7 % 5) / 5.0)), 0, 1, k % 3 == 0 ? flare : scorch, 0.3F * shellGain, ang);
					}
				}
			}
			// Spray walls appear only for clazz below 3; their height and alpha fall linearly with
			// since / 40 and flicker with sin(5 × angle + 0.3 × since).
			if (since < 40.0 && clazz < 3) {
				int spray = SPRAY[clazz];
				for (int k = 0; k < spray; k++) {
					double ang = (double)k / spray * Math.PI * 2.0 + spin;
					class_243 near = target.method_1031(Math.cos(ang) * spreadR * 0.55, 0.4, Math.sin(ang) * spreadR * 0.55);
					class_243 farPt = target.method_1031(Math.cos(ang) * spreadR, 0.4, Math.sin(ang) * spreadR);
					float sprayGain = (1.0F - (float)(since / 40.0)) * (0.5F + 0.5F * (float)Math.sin(ang * 5.0 + since * 0.3));
					glow.wall(near, farPt, radius * (SPRAY_TALL[clazz] + 2.0 * sprayGain), 11, k % 4, flare, 0.85F * sprayGain);
				}
			}
			debris(glow, since);
		}
		// The shape blast runs for every since ≥ 0 on land; each branch applies its own time
		// limits.
		blast(glow, target, since, radius);
		int ringCount = BLAST_RINGS[clazz];
		for (int k = 0; k < ringCount; k++) {
			// With three or more rings they start 6 units apart (6, 12, 18); with two they start
			// at 6 and 14. Each ring lives 40 units from its start.
			float ringStart = 6.0F + k * (ringCount > 2 ? 6.0F : 8.0F);
			if (since < ringStart) continue;
			float age2 = (float)(since - ringStart);
			if (age2 > 40.0F) continue;
			// Grows with power 0.55 to 1.4 × radius by age 30, plus 0.3 per unit beyond age 12.
			double ringR = radius * (0.45 + 0.95 * Math.pow(class_3532.method_15350(age2 / 30.0, 0.0, 1.0), 0.55)) + Math.max(0.0, age2 - 12.0) * 0.3;
			float gain = (1.0F - smooth((age2 - 24.0) / 16.0)) * smooth(age2 / 2.5);
			glow.flat(target.method_1031(0.0, 0.4 + k * 1.4, 0.0), axis, ringR / 0.9, ringR / 0.9, 9, Math.min(2, k + 1), WHITE, gain * (k == 0 ? 0.5F : 0.3F));
		}
		// Fades in between since 4 and 22 and out between 200 and 580.
		float glowGain = (float)(smooth((since - 4.0) / 18.0) * (1.0 - smooth((since - 200.0) / 380.0)));
		double disk = radius * 1.12 / 0.86;
		glow.flat(target.method_1031(0.0, 0.6, 0.0), axis, disk, disk, 1, 2, scorch, 0.5F * glowGain);
	}

	/**
	 * Blast variant per shape: 0 rolls scorch rings, sparks and arcing fragments; 1 builds a
	 * raised cloud cap; 3 fires 24 radial bars and two white rings; 4 draws eight forked bolts;
	 * any other shape, 2 included, gets a soft glow and a ring of ten sparks. t is the since value
	 * from detonation.
	 */
	private void blast(HyperionGlowBatch glow, class_243 center, double t, double radius) {
		if (shape == 0) {
			if (t < 120.0) {
				float gain = smooth(t / 4.0) * (1.0F - smooth((t - 55.0) / 65.0));
				for (int k = 0; k < 4; k++) {
					// Ring k starts near (0.7 + 0.8k) × radius and keeps widening by 1.4 + 0.5k
					// per unit.
					double rr = radius * (0.7 + 0.8 * k) + t * (1.4 + 0.5 * k);
					glow.flat(center.method_1031(0.0, 0.6 + k * 1.1, 0.0), axis, rr, rr, 8, k % 2, scorch, 0.2F * gain * (1.0F - 0.15F * k));
				}
				for (int k = 0; k < 8; k++) {
					double ang = spin + k * (Math.PI / 4.0);
					double dist = radius * (0.5 + 0.9 * (1.0 - Math.exp(-t / 30.0))) + t * 0.8;
					glow.billboard(center.method_1031(Math.cos(ang) * dist, 1.5 + 2.0 * (k % 3), Math.sin(ang) * dist), radius * (0.18 + 0.004 * t), 4, k % 2, flare, 0.2F * gain, ang);
				}
			}
			double rr = radius * (1.0 + 1.4 * (1.0 - Math.exp(-t / 12.0)));
			glow.billboard(center.method_1031(0.0, radius * 0.3, 0.0), rr, 0, 1, scorch, 0.3F * (float)Math.exp(-t / 90.0), 0.0);
			if (t < 90.0) {
				float gain = 1.0F - smooth((t - 50.0) / 40.0);
				for (int k = 0; k < 10; k++) {
					double ang = spin + k * (Math.PI * 2.0 / 10.0);
					double dist = radius * (0.25 + 0.3 * ((k * 7 % 5) / 5.0));
					double frac = t / 20.0;
					double px = Math.cos(ang) * dist * frac;
					double pz = Math.sin(ang) * dist * frac;
					// Fragment height starts at 0.5 × radius, rises 0.55 × radius per frac and
					// falls by 9 frac². Fragments below 1 are skipped; for radius 20 at frac 2 the
					// height is 10 + 22 − 36 = −4, so the fragment is hidden.
					double py = radius * 0.5 + radius * 0.55 * frac - 9.0 * frac * frac;
					if (py < 1.0) continue;
					class_243 pt = center.method_1031(px, py, pz);
					glow.billboard(pt, radius * 0.1 * (1.0 - 0.4 * Math.min(1.0, frac / 3.0)), 4, k % 2, flare, 0.45F * gain, ang);
					glow.ribbon(pt, pt.method_1023(Math.cos(ang) * dist * 0.12, 0.0, Math.sin(ang) * dist * 0.12), class_243.field_1353, radius * 0.05, radius * 0.01, 4, 3, 0, scorch, 0.22F * gain);
				}
			}
			return;
		}
		if (shape == 1) {
			// Uses the same growth formula as the detonation plume, but driven by since, so the
			// cap tracks a plume-like height.
			double lift = radius * (1.3 + 5.8 * (1.0 - Math.exp(-t / 9.0)));
			float gain = smooth((t - 2.0) / 12.0) * (float)Math.exp(-Math.max(0.0, t - 40.0) / 70.0);
			for (int k = 0; k < 7; k++) {
				double ang = spin * 2.0 + k * (Math.PI * 2.0 / 7.0);
				double dist = radius * (0.30 + 0.22 * (k % 3));
				glow.billboard(center.method_1031(Math.cos(ang) * dist, lift * 0.86 + 7.0 * Math.sin(k * 1.7), Math.sin(ang) * dist), radius * (0.65 + 0.5 * (1.0 - Math.exp(-t / 20.0))), 0, 1, scorch, 0.17F * gain, ang);
			}
			for (int k = 0; k < 4; k++) {
				double ang = spin + k * (Math.PI / 2.0);
				glow.ribbon(center.method_1031(Math.cos(ang) * radius * 0.26, lift * 0.7, Math.sin(ang) * radius * 0.26), center.method_1031(Math.cos(ang) * radius * 0.58, lift * 0.22, Math.sin(ang) * radius * 0.58), class_243.field_1353, radius * 0.16, radius * 0.05, 5, 8, 0, scorch, 0.15F * gain);
			}
			for (int k = 0; k < 9; k++) {
				double ang = spin * 3.0 + k * (Math.PI * 2.0 / 9.0);
				double dist = radius * (0.65 + 0.25 * (k % 3));
				glow.billboard(center.method_1031(Math.cos(ang) * dist, lift * 1.02 + 5.0 * Math.sin(k * 2.1), Math.sin(ang) * dist), radius * (0.42 + 0.30 * (1.0 - Math.exp(-t / 26.0))), 0, 1, core, 0.10F * gain, ang);
			}
			return;
		}
		if (shape == 3) {
			if (t < 34.0) {
				float gain = 1.0F - smooth((t - 12.0) / 22.0);
				class_243 lift = center.method_1031(0.0, 1.2, 0.0);
				for (int k = 0; k < 24; k++) {
					double ang = spin + k * (Math.PI * 2.0 / 24.0);
					class_243 dir = new class_243(Math.cos(ang), 0.0, Math.sin(ang));
					// reachA grows with the square root of t / 20, from 0.35 to 1.95 × radius, so
					// the bars shoot out fast and then slow.
					double reachA = radius * (0.35 + 1.6 * Math.sqrt(class_3532.method_15350(t / 20.0, 0.0, 1.0)));
					double reachB = reachA + radius * (1.1 + 0.6 * (k % 3) / 2.0);
					glow.bar(lift.method_1019(dir.method_1021(reachA)), lift.method_1019(dir.method_1021(reachB)), radius * 0.035, 3, 0, (k & 1) == 0 ? WHITE : core, 0.55F * gain);
				}
				for (int k = 0; k < 2; k++) {
					double rr = radius * (1.1 + 1.3 * Math.sqrt(class_3532.method_15350((t - k * 3.0) / 12.0, 0.0, 1.0)));
					glow.flat(center.method_1031(0.0, 0.5 + k * 2.0, 0.0), axis, rr / 0.9, rr / 0.9, 9, k, WHITE, (k == 0 ? 0.6F : 0.3F) * gain);
				}
			}
			return;
		}
		if (shape == 4) {
			if (t < 30.0) {
				float gain = 1.0F - smooth((t - 8.0) / 22.0);
				for (int k = 0; k < 8; k++) {
					double ang = spin + k * (Math.PI / 4.0);
					class_243 dir = new class_243(Math.cos(ang), 0.0, Math.sin(ang));
					class_243 side = new class_243(-dir.field_1350, 0.0, dir.field_1352);
					// Each bolt runs from base to mid to top, with small sideways offsets, and a
					// third bar forks off mid.
					double len = radius * (0.8 + 1.5 * Math.sqrt(class_3532.method_15350(t / 14.0, 0.0, 1.0)));
					class_243 base = center.method_1031(0.0, 1.0, 0.0);
					class_243 mid = base.method_1019(dir.method_1021(len * 0.5)).method_1019(side.method_1021(radius * 0.1)).method_1031(0.0, radius * 0.18, 0.0);
					class_243 top = base.method_1019(dir.method_1021(len)).method_1019(side.method_1021(-radius * 0.07)).method_1031(0.0, radius * 0.30, 0.0);
					glow.bar(base, mid, radius * 0.045, 3, 0, core, 0.85F * gain);
					glow.bar(mid, top, radius * 0.032, 3, 0, WHITE, 0.7F * gain);
					glow.bar(mid, mid.method_1019(dir.method_1021(len * 0.35)).method_1019(side.method_1021(radius * 0.22)).method_1031(0.0, radius * 0.42, 0.0), radius * 0.024, 3, 0, flare, 0.5F * gain);
				}
			}
			return;
		}
		// Reached for shape 2 and any shape other than 0, 1, 3 and 4.
		glow.billboard(center.method_1031(0.0, radius * 0.5, 0.0), radius * (1.8 + 0.8 * (1.0 - Math.exp(-t / 16.0))), 0, 1, flare, 0.12F * (float)Math.exp(-t / 60.0), 0.0);
		if (t < 34.0) {
			float gain = 1.0F - smooth((t - 10.0) / 24.0);
			double reachR = radius * (0.9 + 0.9 * Math.sqrt(class_3532.method_15350(t / 18.0, 0.0, 1.0)));
			for (int k = 0; k < 10; k++) {
				double ang = spin + k * (Math.PI * 2.0 / 10.0) + t * 0.01;
				glow.billboard(center.method_1031(Math.cos(ang) * reachR, radius * 0.18, Math.sin(ang) * reachR), radius * 0.09, 4, k % 2, flare, 0.4F * gain, ang);
			}
		}
	}

	/**
	 * Radial bars starting 0.35 × radius above the target, pushed outward as inner grows (square
	 * root, to 1.15 × radius by t = 10), faded out by 12 and dropped after 26; every third bar is
	 * white. Class 0 gets 10 bars, class 4 gets 20 and the rest 14.
	 */
	private void burst(HyperionGlowBatch glow, HyperionGlowBatch halo, class_243 center, double t, double radius) {
		if (t > 26.0) return;
		float gain = 1.0F - smooth(t / 12.0);
		int count = clazz == 0 ? 10 : clazz == 4 ? 20 : 14;
		for (int k = 0; k < count; k++) {
			double ang = spin + k * (Math.PI * 2.0 / count) + t * 0.004;
			class_243 dir = new class_243(Math.cos(ang), 0.0, Math.sin(ang));
			class_243 root = center.method_1031(0.0, radius * 0.35, 0.0);
			double inner = radius * (0.25 + 0.9 * Math.sqrt(class_3532.method_15350(t / 10.0, 0.0, 1.0)));
			double outer = inner + radius * (0.9 + 0.5 * ((k * 7 % 5) / 5.0));
			glow.bar(root.method_1019(dir.method_1021(inner)), root.method_1019(dir.method_1021(outer)), radius * 0.05, 3, 0, k % 3 == 0 ? WHITE : flare, 0.6F * gain);
		}
		halo.rect(center.method_1031(0.0, radius * 0.4, 0.0), radius * (18.0 + 26.0 * gain), radius * 0.05, 10, 0, WHITE, 1.25F * gain);
	}

	/**
	 * Runs for since 0..520: a flash under 30, rays under NOVA_RAYLIFE, an expanding clumped
	 * shell, curved strands and ground echo rings. Polar angles use acos(1 − 2x), which spreads
	 * directions evenly over a sphere, and every brightness is scaled by NOVA_PEAK[clazz].
	 */
	private void supernova(HyperionGlowBatch glow, HyperionGlowBatch halo, class_243 center, double t, double radius) {
		if (t > 520.0) return;
		class_243 origin = center.method_1031(0.0, radius * 0.45, 0.0);
		double peak = NOVA_PEAK[clazz];
		double flashLife = NOVA_FLASH[clazz];
		double spinA = spin * 0.7;
		// Tilted pole built exactly as in nebula, so the shell lobes, polar spikes and remnant
		// nebula share one axis.
		class_243 axisN = new class_243(Math.cos(spinA) * 0.34, 1.0, Math.sin(spinA) * 0.34).method_1029();
		class_243 toCam = glow.camera().method_1020(origin);
		double camLen = toCam.method_1033();
		// When the camera sits at the origin point there is no direction to it, so straight up
		// stands in.
		class_243 viewDir = camLen < 1.0E-6 ? new class_243(0.0, 1.0, 0.0) : toCam.method_1021(1.0 / camLen);
		if (t < 30.0) {
			float flash = (float)Math.exp(-t / flashLife);
			halo.billboard(origin, radius * (1.5 + 1.3 * flash), 7, 0, WHITE, (float)(3.3 * peak) * flash, 0.0);
			halo.rect(origin, radius * 0.15, radius * (5.0 + 28.0 * flash), 10, 0, WHITE, (float)(1.15 * peak) * flash);
			halo.rect(origin, radius * (7.0 + 22.0 * flash), radius * 0.09, 10, 1, nucleus, (float)(0.75 * peak) * flash);
		}
		double rayLife = NOVA_RAYLIFE[clazz];
		if (t < rayLife) {
			float flash = 1.0F - smooth(t / (rayLife * 0.62));
			int rays = NOVA_RAYS[clazz];
			double pulse = 0.3 + 0.7 * Math.sqrt(class_3532.method_15350(t / 8.0, 0.0, 1.0));
			for (int k = 0; k < rays; k++) {
				double jitter = hash(k, 17);
				// The fraction k + 0.35 + 0.3 × hash keeps each ray inside its own band of the
				// even spacing, so rays look scattered but never bunch up.
				double theta = Math.acos(1.0 - 2.0 * ((k + 0.35 + 0.3 * hash(k, 5)) / rays));
				// golden-angle spacing around the pole
				double phi = k * 2.399963229728653 + spin;
				double sinT = Math.sin(theta);
				// The vertical component is scaled by 0.88 and raised by 0.12 before method_1029,
				// tipping the rays upward.
				class_243 dirR = new class_243(sinT * Math.cos(phi), Math.cos(theta) * 0.88 + 0.12, sinT * Math.sin(phi)).method_1029();
				// Rays aimed toward the camera brighten by up to 0.5 × peak on top of the base
				// 0.42.
				double facing = Math.max(0.0, dirR.method_1026(viewDir));
				double reachR = radius * NOVA_REACH[clazz] * (0.62 + 0.72 * jitter) * pulse;
				int col = k % 5 == 0 ? WHITE : k % 3 == 0 ? core : flare;
				float bright = (float)((0.42 + 0.50 * facing) * peak) * flash;
				halo.bar(origin.method_1019(dirR.method_1021(radius * 0.22)), origin.method_1019(dirR.method_1021(reachR)), radius * (0.012 + 0.015 * jitter), 3, 0, col, bright);
				if (k % 3 == 0) {
					halo.bar(origin.method_1019(dirR.method_1021(radius * 0.16)), origin.method_1019(dirR.method_1021(reachR * 0.28)), radius * 0.055, 3, 1, flare, bright * 0.34F);
				}
			}
			// Classes 3 and up add twin spikes along ±axisN, longer for class 4 (1.30) than class
			// 3 (0.92).
			if (clazz >= 3) {
				double reachS = radius * NOVA_REACH[clazz] * (clazz == 4 ? 1.30 : 0.92) * pulse;
				for (int side = -1; side <= 1; side += 2) {
					class_243 sd = axisN.method_1021(side);
					class_243 tipS = origin.method_1019(sd.method_1021(reachS));
					halo.bar(origin.method_1019(sd.method_1021(radius * 0.2)), tipS, radius * 0.038, 3, 0, WHITE, (float)(0.9 * peak) * flash);
					halo.bar(origin.method_1019(sd.method_1021(radius * 0.3)), origin.method_1019(sd.method_1021(reachS * 0.82)), radius * 0.115, 3, 1, nucleus, (float)(0.3 * peak) * flash);
					halo.billboard(tipS, radius * 0.15, 2, 0, WHITE, 1.15F * flash, 0.0);
					halo.billboard(tipS, radius * 0.45, 0, 1, core, (float)(0.3 * peak) * flash, 0.0);
				}
			}
		}
		// Example: clazz 0 gives 60 + 58 × 3.2 = 245.6, and clazz 4 gives 60 + 15 × 3.2 = 108.
		double shellLife = 60.0 + NOVA_OPEN[clazz] * 3.2;
		if (t < shellLife) {
			double open = 1.0 - Math.exp(-t / NOVA_OPEN[clazz]);
			// Fades in over 2 units, then fades out between 40 % and 100 % of shellLife.
			float shellGain = smooth(t / 2.0) * (1.0F - smooth((t - shellLife * 0.4) / (shellLife * 0.6)));
			if (shellGain > 0.003F) {
				int clumps = NOVA_CLUMPS[clazz];
				double shellR = radius * (0.52 + NOVA_SHELL[clazz] * open);
				for (int k = 0; k < clumps; k++) {
					double theta = Math.acos(1.0 - 2.0 * ((k + 0.5 + 0.55 * (hash(k, 3) - 0.5)) / clumps));
					double phi = k * 2.399963229728653 + spin * 0.7;
					double sinT = Math.sin(theta);
					class_243 dirC = new class_243(sinT * Math.cos(phi), Math.cos(theta), sinT * Math.sin(phi));
					// Adds the direction's method_1026 value with axisN, times NOVA_LOBE, along
					// axisN before method_1029, stretching the shell into lobes along the pole;
					// class 4 stretches most, at 0.62.
					class_243 lobe = dirC.method_1019(axisN.method_1021(dirC.method_1026(axisN) * NOVA_LOBE[clazz])).method_1029();
					double facing = Math.max(0.0, lobe.method_1026(viewDir));
					double grain = radius * NOVA_GRAIN[clazz] * (0.62 + 0.8 * hash(k, 19));
					int col = k % 4 == 0 ? core : k % 3 == 0 ? nucleus : flare;
					glow.billboard(origin.method_1019(lobe.method_1021(shellR * (0.86 + 0.28 * hash(k, 23)))), grain * (0.85 + 0.35 * facing), 0, k % 2, col, (float)((0.085 + 0.075 * facing) * peak * shellGain), phi * 1.3);
				}
				if (clazz >= 2) {
					// At least 6 inner clumps, otherwise a third of the shell count; class 2 gets
					// 30 / 3 = 10.
					int extra = Math.max(6, clumps / 3);
					for (int k = 0; k < extra; k++) {
						double theta = Math.acos(1.0 - 2.0 * ((k + 0.5) / extra));
						double phi = k * 2.399963229728653 + spin * 1.1;
						double sinT = Math.sin(theta);
						class_243 dirC = new class_243(sinT * Math.cos(phi), Math.cos(theta), sinT * Math.sin(phi));
						class_243 lobe = dirC.method_1019(axisN.method_1021(dirC.method_1026(axisN) * NOVA_LOBE[clazz])).method_1029();
						double facing1 = Math.max(0.0, lobe.method_1026(viewDir));
						glow.billboard(origin.method_1019(lobe.method_1021(shellR * 0.62)), radius * NOVA_GRAIN[clazz] * 0.55, 0, 0, nucleus, (float)(0.055 * peak * shellGain * (0.7 + 0.5 * facing1)), phi);
					}
				}
				if (clazz == 4) {
					for (int side = -1; side <= 1; side += 2) {
						for (int kc = 0; kc < 6; kc++) {
							double phi = kc * 2.399963229728653 + spin;
							glow.billboard(origin.method_1019(axisN.method_1021(side * 0.94).method_1019(new class_243(Math.cos(phi), 0.0, Math.sin(phi)).method_1021(0.34)).method_1029().method_1021(shellR * 1.02)), radius * NOVA_GRAIN[clazz] * 0.8, 0, kc % 2, core, (float)(0.1 * peak * shellGain), phi);
						}
					}
				}
			}
		}
		// Strands fade between 42 % and 100 % of NOVA_LIFE; for clazz 2 (450) that is from 189 to
		// 450.
		float fadeOut = 1.0F - smooth((t - NOVA_LIFE[clazz] * 0.42) / (NOVA_LIFE[clazz] * 0.58));
		if (fadeOut > 0.003F) {
			int strands = NOVA_STRANDS[clazz];
			double spreadS = radius * (0.82 + 0.85 * (1.0 - Math.exp(-t / (NOVA_OPEN[clazz] * 1.7))));
			for (int k = 0; k < strands; k++) {
				double theta = Math.acos(1.0 - 2.0 * ((k + 0.5 + 0.8 * hash(k, 31)) / strands));
				double phi = k * 2.399963229728653 + spin * 1.3;
				double sinT = Math.sin(theta);
				class_243 dirS = new class_243(sinT * Math.cos(phi), Math.cos(theta) * 0.72 + 0.12, sinT * Math.sin(phi)).method_1029();
				class_243 lobeS = dirS.method_1019(axisN.method_1021(dirS.method_1026(axisN) * NOVA_LOBE[clazz] * 0.8)).method_1029();
				// side2 bends each strand sideways, and its negative, scaled by 0.9, bends the
				// outer half back the other way.
				class_243 side2 = new class_243(-lobeS.field_1350, 0.30, lobeS.field_1352).method_1029().method_1021(radius * (0.26 + 0.20 * hash(k, 37)));
				class_243 root = origin.method_1019(lobeS.method_1021(radius * 0.5));
				class_243 mid = origin.method_1019(lobeS.method_1021(spreadS * 0.7)).method_1019(side2.method_1021(0.55));
				class_243 tipN = origin.method_1019(lobeS.method_1021(spreadS));
				int col = k % 4 == 0 ? nucleus : k % 3 == 0 ? core : flare;
				float bright = (float)((0.055 + 0.085 * hash(k, 41)) * peak) * fadeOut;
				glow.ribbon(root, mid, side2, radius * 0.042, radius * 0.01, 5, 3, 0, col, bright);
				glow.ribbon(mid, tipN, side2.method_1021(-0.9), radius * 0.01, radius * 0.0025, 4, 3, 0, col, bright * 0.72F);
			}
		}
		// Each echo starts 58 later than the one before, is weaker (0.115 − 0.022e), wider and
		// slightly higher, and is drawn as 22 + 4 × clazz wall segments.
		for (int e = 0; e < NOVA_ECHOES[clazz]; e++) {
			double since = t - e * 58.0;
			if (since < 0.0 || since > 470.0) continue;
			float ringGain = (float)((0.115 - 0.022 * e) * smooth(since / 9.0) * (1.0 - smooth((since - 120.0) / 330.0)));
			if (ringGain <= 0.004F) continue;
			double ringR = radius * (1.9 + 0.55 * e + (2.2 + 0.45 * e) * Math.pow(class_3532.method_15350(since / 440.0, 0.0, 1.0), 0.72));
			double ringW = Math.max(2.0, radius * (0.10 - 0.012 * e));
			int segs = 22 + 4 * clazz;
			for (int seg = 0; seg < segs; seg++) {
				double a0 = spin + (double)seg / segs * Math.PI * 2.0;
				double a1 = spin + (double)(seg + 1) / segs * Math.PI * 2.0;
				glow.wall(center.method_1031(Math.cos(a0) * ringR, 0.6 + e * 0.8, Math.sin(a0) * ringR), center.method_1031(Math.cos(a1) * ringR, 0.6 + e * 0.8, Math.sin(a1) * ringR), ringW, 11, seg % 4, seg % 2 == 0 ? core : flare, ringGain);
			}
		}
	}

	/**
	 * White ground ring that reaches 3 × radius at t = 18 (grow = 1) and keeps widening until 30.
	 * Example: at t = 9, grow = 0.5^0.8 ≈ 0.574 and ringR ≈ 1.74 × radius.
	 */
	private void shockwave(HyperionGlowBatch glow, class_243 center, double t, double radius) {
		double span = 18.0;
		if (t > 30.0) return;
		double grow = Math.pow(Math.max(0.0, t) / span, 0.8);
		float gain = (1.0F - smooth((t - 6.0) / 22.0)) * smooth(t / 1.6);
		if (gain <= 0.003F) return;
		double ringR = radius * (0.04 + 2.96 * grow);
		glow.flat(center.method_1031(0.0, 0.9, 0.0), axis, ringR / 0.9, ringR / 0.9, 9, 0, WHITE, 1.0F * gain);
		glow.flat(center.method_1031(0.0, 1.6, 0.0), axis, ringR * 0.975 / 0.9, ringR * 0.975 / 0.9, 9, 1, WHITE, 0.42F * gain);
		glow.flat(center.method_1031(0.0, 2.4, 0.0), axis, ringR * 0.945 / 0.9, ringR * 0.945 / 0.9, 9, 2, core, 0.2F * gain);
		int segs = 40;
		// The wall starts at min(0.38 × radius, 120) + 1.6 thick and thins to 1.6 as grow reaches
		// 1; the last factor fades it in over the first 3 units.
		double thick = (Math.min(radius * 0.38, 120.0) * Math.pow(1.0 - Math.min(1.0, grow), 1.6) + 1.6) * smooth(t / 3.0);
		for (int k = 0; k < segs; k++) {
			double a0 = spin + (double)k / segs * Math.PI * 2.0;
			double a1 = spin + (double)(k + 1) / segs * Math.PI * 2.0;
			glow.wall(center.method_1031(Math.cos(a0) * ringR, 0.5, Math.sin(a0) * ringR), center.method_1031(Math.cos(a1) * ringR, 0.5, Math.sin(a1) * ringR), thick, 11, k % 4, k % 3 == 0 ? WHITE : flare, 0.3F * gain);
		}
	}

	/**
	 * Ballistic fragments for since 0..76 with u = t / 20. Horizontal offset grows linearly with u
	 * and height follows hgt × u − 26u² + 1, so a fragment with hgt 52 is at 27 when u = 1 and
	 * back at 1 when u = 2; anything below 0.4 is skipped. kind = n mod 3 chooses trailing chunks,
	 * glowing sparks with streaks, or far-flung streaks.
	 */
	private void debris(HyperionGlowBatch glow, double t) {
		if (t > 76.0) return;
		double u = t / 20.0;
		int count = DEBRIS[clazz];
		for (int n = 0; n < count; n++) {
			int kind = n % 3;
			double ang = spin + n * 2.399963229728653;
			// Fixed per-fragment values from multiplying by 31 and 17 modulo 100, so each fragment
			// keeps its own distance and height every frame.
			double r1 = (n * 31 % 100) / 100.0;
			double r2 = (n * 17 % 100) / 100.0;
			double dist = kind == 1 ? radius * (0.22 + 0.3 * r1)
				: kind == 2 ? radius * (0.75 + 0.55 * r1) : radius * (0.28 + 0.46 * r1);
			// Heights are capped at 130, so very large radii do not throw fragments arbitrarily
			// high.
			double hgt = Math.min(kind == 1 ? radius * (0.62 + 0.45 * r2)
				: kind == 2 ? radius * (0.3 + 0.35 * r2) : radius * (0.5 + 0.52 * r2), 130.0);
			double dx = Math.cos(ang) * dist * u;
			double dz = Math.sin(ang) * dist * u;
			double dy = hgt * u - 26.0 * u * u + 1.0;
			if (dy < 0.4) continue;
			class_243 pos = target.method_1031(dx, dy, dz);
			// Derivative of the same path with respect to u (vertical part hgt − 52u), used to
			// point streaks along the motion.
			class_243 vel = new class_243(Math.cos(ang) * dist, hgt - 52.0 * u, Math.sin(ang) * dist);
			double speed = vel.method_1033();
			class_243 dirD = speed < 1.0E-6 ? new class_243(0.0, 1.0, 0.0) : vel.method_1021(1.0 / speed);
			float gain = 1.0F - smooth((t - 58.0) / 18.0);
			float twirl = (float)(ang * 3.0 + u * (5.0 + 4.0 * r1));
			if (kind == 0) {
				double sz = Math.max(0.9, radius * (0.03 + 0.026 * r2));
				// Two earlier samples at u − 0.09 and u − 0.18, drawn smaller and dimmer, make up
				// the trail behind each chunk.
				for (int j = 2; j >= 1; j--) {
					double tt = Math.max(0.0, u - 0.09 * j);
					double yy = hgt * tt - 26.0 * tt * tt + 1.0;
					if (yy < 0.4) continue;
					glow.billboard(target.method_1031(Math.cos(ang) * dist * tt, yy, Math.sin(ang) * dist * tt), sz * (0.42 + 0.16 * (2 - j)), 5, n % 2, scorch, 0.30F * gain * (0.7F - 0.2F * j), twirl);
				}
				glow.billboard(pos, sz, 5, n % 2, n % 4 == 0 ? flare : scorch, 0.85F * gain, twirl);
			} else if (kind == 1) {
				double sz = Math.max(0.8, radius * (0.018 + 0.016 * r2));
				glow.ribbon(pos, pos.method_1020(dirD.method_1021(sz * 5.0)), class_243.field_1353, sz * 0.55, sz * 0.06, 5, 3, 0, flare, 0.55F * gain);
				glow.billboard(pos, sz * 2.1, 0, 0, flare, 0.26F * gain, 0.0);
				glow.billboard(pos, sz, 5, n % 2, core, 1.0F * gain, twirl);
				glow.billboard(pos, sz * 0.5, 0, 0, nucleus, 0.8F * gain, 0.0);
			} else {
				double sz = Math.max(1.2, radius * (0.032 + 0.030 * r1));
				glow.bar(pos.method_1020(dirD.method_1021(sz)), pos, sz * 0.16, 3, 0, flare, 0.55F * gain);
				glow.billboard(pos, sz * 0.22, 0, 0, WHITE, 0.9F * gain, 0.0);
			}
		}
		// Fine grit fades out between since 18 and 48, and its heights are capped at 90.
		float gritGain = 1.0F - smooth((t - 18.0) / 30.0);
		if (gritGain > 0.003F) {
			int gritN = GRIT[clazz];
			for (int g = 0; g < gritN; g++) {
				double ang = spin + 1.7 + g * 2.399963229728653;
				double r3 = (g * 53 % 100) / 100.0;
				double r4 = radius * (0.55 + 0.95 * r3);
				double hgt2 = Math.min(radius * (0.22 + 0.40 * r3), 90.0);
				double dx2 = Math.cos(ang) * r4 * u;
				double dz2 = Math.sin(ang) * r4 * u;
				double dy2 = hgt2 * u - 26.0 * u * u + 1.0;
				if (dy2 < 0.4) continue;
				double sz2 = Math.max(0.35, radius * (0.008 + 0.010 * r3));
				boolean odd2 = (g & 1) == 1;
				glow.billboard(target.method_1031(dx2, dy2, dz2), odd2 ? sz2 * 0.8 : sz2, odd2 ? 4 : 5, g % 2, odd2 ? flare : scorch, (odd2 ? 0.65F : 0.45F) * gritGain, ang + u * 9.0);
			}
		}
	}

	/**
	 * Post-impact layers. Non-collapsing strikes get a fading scorch disc, a pulsing haze with
	 * shape-specific residue, and the buried heart glow. Every strike gets the nebula, which runs
	 * about 8 units behind. Collapsing strikes add the core collapse and the hole.
	 */
	private void aftermath(HyperionGlowBatch glow, HyperionGlowBatch halo, double t, Land land) {
		if (!collapse) {
			// Class 0 scorch is larger and lasts longer (fade ends at 240 + 340 = 580); class 3
			// fades soonest, ending at 390.
			double scaleA = clazz == 0 ? 1.12 : clazz == 3 ? 0.88 : clazz == 4 ? 0.78 : 1.0;
			double lifeA = clazz == 0 ? 340.0 : clazz == 3 ? 150.0 : 260.0;
			double diam = radius * 1.6 / 0.86 * scaleA;
			float fadeA = 1.0F - smooth((t - 240.0) / lifeA);
			// At t = 0 the heat is 0.85 + 0.22 = 1.07 before fadeA; the second term keeps a faint
			// glow for hundreds of units.
			float heatA = (float)(0.85 * Math.exp(-t / 31.0) + 0.22 * Math.exp(-t / 430.0)) * fadeA;
			glow.flat(target.method_1031(0.0, 0.6, 0.0), axis, diam, diam, 7, 0, scorch, heatA);
			glow.flat(target.method_1031(0.0, 0.9, 0.0), axis, diam * 0.45, diam * 0.45, 1, 1, flare, heatA * 0.60F);
			float hazeGain = smooth((t - 2.0) / 16.0) * (1.0F - smooth((t - 400.0) / 170.0));
			if (hazeGain > 0.0F) {
				float pulseA = 0.5F + 0.5F * (float)Math.sin(t * 0.21);
				class_243 haloPos = target.method_1031(0.0, Math.max(2.0, radius * 0.3), 0.0);
				halo.billboard(haloPos, radius * 1.1, 0, 1, scorch, (0.30F + 0.12F * pulseA) * hazeGain, 0.0);
				halo.billboard(haloPos, radius * 2.2, 0, 1, flare, 0.16F * hazeGain, 0.0);
				glow.billboard(haloPos, radius * 0.4, 2, 0, flare, (0.20F + 0.20F * pulseA) * hazeGain, spin + t * 0.01);
				residue(glow, target, t, radius, hazeGain, pulseA);
			}
			heart(glow, halo, t);
		}
		nebula(glow, halo, target, t - 8.00000011920929, radius);
		if (collapse) {
			novaCoreCollapse(glow, halo, target, t, radius);
			blackhole(glow, halo, target, t, radius);
		}
	}

	/**
	 * t here is already about 8 units behind time since impact. gain fades in after 24 over
	 * NEBULA_RISE and out over 150 units after life, plus 160 when collapsing. Example: shape 2
	 * without collapse rises over 24..98 and fades over 560..710. shape picks the main form, and
	 * every shape also gets haze, core glows and stars.
	 */
	private void nebula(HyperionGlowBatch glow, HyperionGlowBatch halo, class_243 center, double t, double radius) {
		if (t <= 0.0) return;
		double life = NEBULA_LIFE[shape];
		double delay = collapse ? 160.0 : 0.0;
		float gain = smooth((t - 24.0) / NEBULA_RISE[shape]) * (1.0F - smooth((t - (float)(life + delay)) / 150.0));
		if (gain <= 0.003F) return;
		// Collapsing strikes boost the clump alpha by 1.45 instead of 1.22, with the cap at 1.55
		// either way.
		float cap = Math.min(1.55F, gain * (collapse ? 1.45F : 1.22F));
		// rise eases from 0 toward 1 with time constant 2 × NEBULA_RISE, and drives how far the
		// clumps have spread.
		double rise = 1.0 - Math.exp(-t / (NEBULA_RISE[shape] * 2.0));
		double tilt = spin * 0.7;
		class_243 axisN = new class_243(Math.cos(tilt) * 0.34, 1.0, Math.sin(tilt) * 0.34).method_1029();
		class_243 anchor = center.method_1031(0.0, radius * 0.35, 0.0);
		class_243 toCam = glow.camera().method_1020(anchor);
		double camLen = toCam.method_1033();
		class_243 viewDir = camLen < 1.0E-6 ? new class_243(0.0, 1.0, 0.0) : toCam.method_1021(1.0 / camLen);
		if (shape == 0) remnantDusty(glow, anchor, axisN, viewDir, t, radius, rise, cap);
		else if (shape == 1) remnantRing(glow, halo, anchor, axisN, viewDir, t, radius, rise, cap);
		else if (shape == 2) remnantBipolar(glow, halo, anchor, axisN, viewDir, t, radius, rise, cap);
		else if (shape == 3) remnantVeil(glow, anchor, axisN, viewDir, t, radius, rise, cap);
		else remnantJet(glow, halo, anchor, axisN, viewDir, t, radius, rise, cap);
		remnantHaze(glow, anchor, axisN, viewDir, t, radius, rise, cap);
		float flick = 0.55F + 0.45F * (float)Math.sin(t * 0.055 + spin);
		halo.billboard(anchor, radius * 0.55, 0, 1, NEBULA_HOT[clazz], 0.20F * gain * flick, 0.0);
		halo.billboard(anchor, radius * 0.24, 0, 0, nucleus, 0.36F * gain, 0.0);
		glow.billboard(anchor, radius * 0.10, 2, 0, WHITE, 0.50F * gain * flick, spin + t * 0.01);
		nebulaStars(glow, halo, anchor, axisN, viewDir, t, radius, rise, gain);
	}

	/**
	 * Scatters point stars over the nebula, each picking a look from its hash roll: plain dots,
	 * cross stars, spikes, bars, pairs or soft glows. For shape 2 (cross 0.33) the cut points are
	 * 0.26, 0.59, about 0.775, 0.877 and 0.959, and rolls above the last get the soft glow.
	 */
	private void nebulaStars(HyperionGlowBatch glow, HyperionGlowBatch halo, class_243 center, class_243 axisN, class_243 viewDir, double t, double radius, double rise, float gain) {
		int count = NEBULA_STARS[shape] + (collapse ? 36 : 0);
		double starlight = NEBULA_STARLIGHT[shape] * (collapse ? 1.18 : 1.0);
		double cross = NEBULA_CROSS[shape];
		int arms = NEBULA_ARMS[shape];
		double spread = NEBULA_SPREAD[shape];
		// Extra pull along axisN; for shape 2 it is (1 / 0.6 − 1) × 0.55 ≈ 0.367.
		double squash = (1.0 / NEBULA_SQUASH[shape] - 1.0) * 0.55;
		double rimA = 0.74 - cross;
		double bandA = 0.26 + cross + rimA * 0.45;
		double bandB = bandA + rimA * 0.25;
		double bandC = bandB + rimA * 0.20;
		for (int n = 0; n < count; n++) {
			double theta = Math.acos(1.0 - 2.0 * hash(n, 101 + shape * 11));
			double phi = n * 2.399963229728653 + spin * 2.0;
			double sinT = Math.sin(theta);
			class_243 dirS = new class_243(sinT * Math.cos(phi), Math.cos(theta) * 0.92, sinT * Math.sin(phi)).method_1029();
			class_243 tiltS = dirS.method_1019(axisN.method_1021(dirS.method_1026(axisN) * squash)).method_1029();
			class_243 posS = center.method_1019(tiltS.method_1021(radius * NEBULA_SIZE[shape] * (0.30 + spread * hash(n, 103 + shape * 5)) * (0.55 + 0.62 * rise)));
			double facing = 0.48 + 0.52 * Math.max(0.0, tiltS.method_1026(viewDir));
			double jitter = hash(n, 107);
			double bright = starlight * (0.28 + 0.98 * jitter) * facing;
			double roll = hash(n, 109);
			double angle = hash(n, 113) * Math.PI;
			// Classes 3 and up mix WHITE and RIM about half and half; lower classes are mostly
			// HOT, with WHITE only for jitter above 0.74.
			int col = clazz >= 3 ? jitter > 0.5 ? WHITE : NEBULA_RIM[clazz] : jitter > 0.74 ? WHITE : NEBULA_HOT[clazz];
			if (roll < 0.26) {
				glow.billboard(posS, radius * (0.010 + 0.013 * jitter), 0, n % 2, col, (float)(bright * 0.8 * gain), angle);
			} else if (roll < 0.26 + cross) {
				double len = radius * (0.042 + 0.090 * hash(n, 127)) * (0.62 + 0.55 * jitter);
				double wid = len * (0.46 + 0.34 * hash(n, 131));
				double thin = radius * (0.0035 + 0.0028 * jitter);
				float fl = (float)Math.min(1.0, bright * 2.0 * gain);
				glow.rect(posS, len, thin, 0, 1, col, (float)(bright * 0.62 * gain));
				glow.rect(posS, thin, wid, 0, 1, col, (float)(bright * 0.55 * gain));
				glow.billboard(posS, radius * (0.012 + 0.012 * jitter), 2, 0, WHITE, fl, angle);
				if (arms >= 6) glow.billboard(posS, len * 0.86, 2, 0, col, (float)(bright * 0.34 * gain), angle + 0.5236);
				if (arms >= 8) glow.billboard(posS, len * 0.62, 2, 0, col, (float)(bright * 0.28 * gain), angle + 0.2618);
				halo.billboard(posS, radius * 0.024, 0, 1, col, (float)(bright * 0.42 * gain), 0.0);
			} else if (roll < bandA) {
				double len = radius * (0.026 + 0.042 * jitter) * (0.7 + 0.5 * facing);
				glow.billboard(posS, len, 2, 0, col, (float)(bright * 0.9 * gain), angle);
				glow.billboard(posS, len * 0.24, 0, 0, WHITE, (float)(Math.min(1.0, bright * 1.5) * gain), 0.0);
			} else if (roll < bandB) {
				double len = radius * (0.018 + 0.050 * hash(n, 137));
				if (hash(n, 139) > 0.42) glow.rect(posS, len, radius * 0.0032, 0, 1, col, (float)(bright * 0.48 * gain));
				else glow.rect(posS, radius * 0.0032, len * 0.82, 0, 1, col, (float)(bright * 0.42 * gain));
				glow.billboard(posS, radius * 0.008, 0, 0, WHITE, (float)(Math.min(1.0, bright * 1.4) * gain), 0.0);
			} else if (roll < bandC) {
				// perp comes from method_1036 of up with the star's direction; when it is near
				// zero a fixed x vector is used, so the companion point always has an offset
				// direction.
				class_243 perp = new class_243(0.0, 1.0, 0.0).method_1036(tiltS);
				class_243 off = posS.method_1019((perp.method_1027() < 1.0E-6 ? new class_243(1.0, 0.0, 0.0) : perp.method_1029()).method_1021(radius * (0.010 + 0.022 * hash(n, 149))));
				glow.billboard(posS, radius * (0.011 + 0.010 * jitter), 2, 0, WHITE, (float)(Math.min(1.0, bright * 1.2) * gain), angle);
				glow.billboard(off, radius * (0.006 + 0.007 * jitter), 0, 0, col, (float)(bright * 0.58 * gain), 0.0);
			} else {
				glow.billboard(posS, radius * (0.024 + 0.018 * jitter), 1, 0, col, (float)(bright * 0.32 * gain), 0.0);
				glow.billboard(posS, radius * 0.008, 0, 0, WHITE, (float)(Math.min(1.0, bright * 1.3) * gain), 0.0);
			}
		}
	}

	/**
	 * Core collapse for t 175..265 (u from 0 to 1): the core radius r0 shrinks from 0.25 × radius
	 * to 5 % of that while three rings contract around it, staggered to start at u 0.10, 0.39 and
	 * 0.68 and each lasting 0.34 of u. The inner flare and nucleus billboards keep full alpha as
	 * they shrink.
	 */
	private void novaCoreCollapse(HyperionGlowBatch glow, HyperionGlowBatch halo, class_243 center, double t, double radius) {
		double u = (t - 175.0) / 90.0;
		if (u <= 0.0 || u >= 1.0) return;
		class_243 cpos = center.method_1031(0.0, radius * 0.35, 0.0);
		double r0 = radius * 0.25 * (1.0 - 0.95 * u);
		float fadeC = 1.0F - (float)u;
		glow.billboard(cpos, r0 * 1.25, 0, 0, core, 0.30F * fadeC, 0.0);
		glow.billboard(cpos, r0 * 0.85, 0, 0, core, 0.45F * fadeC, 0.0);
		glow.billboard(cpos, r0 * 0.50, 0, 0, flare, 0.70F, 0.0);
		glow.billboard(cpos, r0 * 0.26, 0, 0, nucleus, 1.0F, 0.0);
		glow.rect(cpos, r0 * 1.80, r0 * 0.13, 10, 0, WHITE, 0.42F * fadeC);
		glow.rect(cpos, r0 * 0.13, r0 * 2.00, 10, 0, WHITE, 0.42F * fadeC);
		halo.billboard(cpos, r0 * 1.4, 0, 0, WHITE, 0.28F * fadeC, 0.0);
		for (int k = 0; k < 3; k++) {
			double v = (u - (0.10 + 0.29 * k)) / 0.34;
			if (v <= 0.0 || v >= 1.0) continue;
			double w = 1.0 - v;
			double rr = r0 * (2.4 - 1.8 * v);
			float alphaK = (float)(0.6 * w * w);
			glow.billboard(cpos, rr, 1, k % 2, k == 1 ? core : WHITE, alphaK, spin + k * 0.7);
			glow.billboard(cpos, rr * 0.93, 1, 2, nucleus, alphaK * 0.5F, spin - k * 0.5);
		}
		for (int k = 0; k < 4; k++) {
			double ang = spin + k * (Math.PI / 2.0) + t * 0.03;
			class_243 dirK = new class_243(Math.cos(ang), 0.18, Math.sin(ang)).method_1029();
			glow.bar(cpos.method_1019(dirK.method_1021(r0 * 2.6)), cpos.method_1019(dirK.method_1021(r0 * 0.8)), r0 * 0.12, 3, 0, core, (float)(0.4 * fadeC));
		}
	}

	/**
	 * Visible between about 270 and 660: fades in over 270..360 and out over 580..660. On every
	 * hidden frame HyperionTon618.clear() runs, both before 270 and after 660.
	 */
	private void blackhole(HyperionGlowBatch glow, HyperionGlowBatch halo, class_243 center, double t, double radius) {
		float shown = smooth((t - 270.0) / 90.0) * (1.0F - smooth((t - 580.0) / 80.0));
		if (shown <= 0.003F) {
			HyperionTon618.clear();
			return;
		}
		double holeR = radius * 0.5;
		class_243 holePos = center.method_1031(0.0, radius * 0.35, 0.0);
		// Writes the hole's position, radius and on level in place, so readers of hole() pick them up.
		hole.at = holePos;
		hole.radius = holeR;
		hole.on = shown;
		if (!handed) {
			handed = true;
			HyperionTon618.show(holePos, radius);
		}
		HyperionTon618.hold();
	}

	/**
	 * Soft haze clumps shared by all shapes, drifting slowly as phi advances with t × 0.0007;
	 * colours rotate between dust, rim and hot by k mod 7 and k mod 3.
	 */
	private void remnantHaze(HyperionGlowBatch glow, class_243 anchor, class_243 axisN, class_243 viewDir, double t, double radius, double rise, float cap) {
		int count = NEBULA_HAZE[shape];
		double spread = NEBULA_SPREAD[shape];
		double squash = (1.0 / NEBULA_SQUASH[shape] - 1.0) * 0.62;
		for (int k = 0; k < count; k++) {
			double theta = Math.acos(1.0 - 2.0 * hash(k, 211 + shape * 13));
			double phi = k * 2.399963229728653 + spin * 0.6 + t * 0.0007;
			double sinT = Math.sin(theta);
			class_243 dirH = new class_243(sinT * Math.cos(phi), Math.cos(theta) * 0.88, sinT * Math.sin(phi)).method_1029();
			class_243 tiltH = dirH.method_1019(axisN.method_1021(dirH.method_1026(axisN) * squash)).method_1029();
			double facing = Math.max(0.0, tiltH.method_1026(viewDir));
			double dist = radius * NEBULA_SIZE[shape] * (0.22 + spread * 1.05 * hash(k, 213)) * (0.55 + 0.60 * rise);
			double size = radius * (0.22 + 0.20 * hash(k, 217)) * (0.85 + 0.45 * facing);
			int col = k % 7 == 0 ? NEBULA_DUST[clazz] : k % 3 == 0 ? NEBULA_RIM[clazz] : NEBULA_HOT[clazz];
			glow.billboard(anchor.method_1019(tiltH.method_1021(dist)), size, 0, k % 2, col, (float)(0.048 + 0.052 * facing) * cap, phi * 0.8);
		}
	}

	/**
	 * Dusty remnant: clumps centred on a point drifted 0.42 × radius × rise from the anchor, plus
	 * four rim ribbons and two flare glints.
	 */
	private void remnantDusty(HyperionGlowBatch glow, class_243 anchor, class_243 axisN, class_243 viewDir, double t, double radius, double rise, float cap) {
		class_243 drift = anchor.method_1019(new class_243(Math.cos(spin * 1.9), 0.3, Math.sin(spin * 1.9)).method_1029().method_1021(radius * 0.42 * rise));
		int count = NEBULA_CLUMPS[shape];
		for (int k = 0; k < count; k++) {
			double theta = Math.acos(1.0 - 2.0 * hash(k, 11));
			double phi = k * 2.399963229728653 + spin + t * 0.0011;
			double sinT = Math.sin(theta);
			class_243 dirD = new class_243(sinT * Math.cos(phi), Math.cos(theta) * 0.85, sinT * Math.sin(phi)).method_1029();
			// Clumps whose direction has a method_1026 value with axisN below 0.22 in magnitude
			// are dropped unless k mod 3 == 0, thinning a band around the equator.
			if (Math.abs(dirD.method_1026(axisN)) < 0.22 && k % 3 != 0) continue;
			double facing = Math.max(0.0, dirD.method_1026(viewDir));
			double dist = radius * (0.45 + 0.95 * rise) * (0.6 + 0.6 * hash(k, 13));
			double size = radius * (0.20 + 0.17 * hash(k, 17)) * (0.8 + 0.4 * facing);
			int col = k % 4 == 0 ? NEBULA_RIM[clazz] : k % 3 == 0 ? NEBULA_DUST[clazz] : NEBULA_HOT[clazz];
			glow.billboard(drift.method_1019(dirD.method_1021(dist)), size, 0, k % 2, col, (float)(0.085 + 0.105 * facing) * cap, phi * 1.4);
		}
		for (int k = 0; k < 4; k++) {
			double ang = spin + k * 1.7;
			class_243 dirR = new class_243(Math.cos(ang), 0.2 + 0.35 * Math.sin(k * 2.1), Math.sin(ang)).method_1029();
			glow.ribbon(drift.method_1019(dirR.method_1021(radius * 0.4)), drift.method_1019(dirR.method_1021(radius * (0.95 + 0.55 * rise))), new class_243(-dirR.field_1350, 0.3, dirR.field_1352).method_1029().method_1021(radius * 0.42), radius * 0.095, radius * 0.018, 5, 3, 0, NEBULA_RIM[clazz], 0.082F * cap);
		}
		for (int j = 0; j < 2; j++) {
			double ang = spin * 1.3 + j * 2.6;
			glow.billboard(drift.method_1019(new class_243(Math.cos(ang), 0.15, Math.sin(ang)).method_1029().method_1021(radius * (0.55 + 0.35 * rise))), radius * 0.18, 2, 0, flare, 0.34F * cap, 0.0);
		}
	}

	/**
	 * Ring remnant: a wobbly loop of clumps in the plane across axisN, tangential streaks on every
	 * fourth clump, small polar clusters on both sides, and five bright knots.
	 */
	private void remnantRing(HyperionGlowBatch glow, HyperionGlowBatch halo, class_243 anchor, class_243 axisN, class_243 viewDir, double t, double radius, double rise, float cap) {
		class_243 ref = new class_243(1.0, 0.0, 0.0);
		// If axisN lies too close to the x direction, the z direction is used instead so that
		// across does not collapse to nothing.
		if (Math.abs(axisN.method_1026(ref)) > 0.9) ref = new class_243(0.0, 0.0, 1.0);
		class_243 across = ref.method_1020(axisN.method_1021(ref.method_1026(axisN))).method_1029();
		class_243 along = axisN.method_1036(across).method_1029();
		double ringR = radius * (0.70 + 0.95 * rise);
		int count = NEBULA_CLUMPS[shape];
		for (int k = 0; k < count; k++) {
			double ang = k * 2.399963229728653 + spin * 1.4;
			// Radius wobble of ±16 % around the loop plus up to ±6 % per-clump jitter from the
			// hash.
			double wob = 1.0 + 0.16 * Math.sin(ang * 3.0 + spin) + 0.12 * (hash(k, 7) - 0.5);
			double drop = (hash(k, 19) - 0.5) * radius * 0.26;
			class_243 pt = anchor.method_1019(across.method_1021(Math.cos(ang) * ringR * wob)).method_1019(along.method_1021(Math.sin(ang) * ringR * wob)).method_1019(axisN.method_1021(drop));
			double facing = Math.max(0.0, pt.method_1020(anchor).method_1029().method_1026(viewDir));
			double size = radius * (0.15 + 0.13 * hash(k, 23)) * (0.85 + 0.4 * facing);
			int col = k % 5 == 0 ? NEBULA_HOT[clazz] : NEBULA_RIM[clazz];
			glow.billboard(pt, size, 0, k % 2, col, (float)(0.105 + 0.105 * facing) * cap, ang);
			if (k % 4 == 0) {
				class_243 tang = across.method_1021(-Math.sin(ang)).method_1019(along.method_1021(Math.cos(ang))).method_1029();
				glow.ribbon(pt.method_1020(tang.method_1021(radius * 0.30)), pt.method_1019(tang.method_1021(radius * 0.42)), axisN.method_1021(radius * 0.10), radius * 0.028, radius * 0.004, 4, 3, 0, NEBULA_HOT[clazz], 0.085F * cap);
			}
		}
		// s = −1 and +1 place six dim clumps above and below the ring plane along axisN.
		for (int s = -1; s <= 1; s += 2) {
			for (int j = 0; j < 6; j++) {
				class_243 pt = anchor.method_1019(axisN.method_1021(s * ringR * (0.35 + 0.13 * j))).method_1019(across.method_1021(ringR * (hash(j, 29) - 0.5) * 0.3)).method_1019(along.method_1021(ringR * (hash(j, 31) - 0.5) * 0.3));
				double facing = Math.max(0.0, axisN.method_1021(s).method_1026(viewDir));
				glow.billboard(pt, radius * (0.13 + 0.07 * hash(j, 37)), 0, j % 2, NEBULA_HOT[clazz], (float)(0.062 + 0.062 * facing) * cap, j * 0.9);
			}
		}
		for (int k = 0; k < 5; k++) {
			double ang = spin + k * (Math.PI * 2.0 / 5.0);
			class_243 pt = anchor.method_1019(across.method_1021(Math.cos(ang) * ringR * 1.02)).method_1019(along.method_1021(Math.sin(ang) * ringR * 1.02));
			glow.billboard(pt, radius * 0.16, 2, 0, nucleus, 0.42F * cap, ang);
			halo.billboard(pt, radius * 0.34, 0, 1, NEBULA_HOT[clazz], 0.14F * cap, 0.0);
		}
	}

	/**
	 * Bipolar remnant: clumps stretched along axisN by the full squash factor, a waist ring of 14
	 * clumps, ten ribbons curling alternately up and down, and bright knots at both poles.
	 */
	private void remnantBipolar(HyperionGlowBatch glow, HyperionGlowBatch halo, class_243 anchor, class_243 axisN, class_243 viewDir, double t, double radius, double rise, float cap) {
		double squashE = 1.0 / NEBULA_SQUASH[shape] - 1.0;
		int count = NEBULA_CLUMPS[shape];
		double reachB = radius * NEBULA_SIZE[shape] * (0.55 + 0.70 * rise);
		for (int k = 0; k < count; k++) {
			double theta = Math.acos(1.0 - 2.0 * hash(k, 43));
			double phi = k * 2.399963229728653 + spin + t * 0.0008;
			double sinT = Math.sin(theta);
			class_243 dirB = new class_243(sinT * Math.cos(phi), Math.cos(theta), sinT * Math.sin(phi)).method_1029();
			// For shape 2 the stretch is 1 / 0.6 − 1 ≈ 0.667, so polar directions reach noticeably
			// farther than equatorial ones.
			class_243 tiltB = dirB.method_1019(axisN.method_1021(dirB.method_1026(axisN) * squashE)).method_1029();
			double facing = Math.max(0.0, tiltB.method_1026(viewDir));
			double dist = reachB * (0.62 + 0.55 * hash(k, 47));
			double size = radius * (0.13 + 0.12 * hash(k, 53)) * (0.8 + 0.4 * facing);
			glow.billboard(anchor.method_1019(tiltB.method_1021(dist)), size, 0, k % 2, NEBULA_RIM[clazz], (float)(0.09 + 0.10 * facing) * cap, phi);
		}
		class_243 ref = new class_243(1.0, 0.0, 0.0);
		class_243 across = ref.method_1020(axisN.method_1021(ref.method_1026(axisN))).method_1029();
		class_243 along = axisN.method_1036(across).method_1029();
		for (int k = 0; k < 14; k++) {
			double ang = k * 2.399963229728653 + spin;
			glow.billboard(anchor.method_1019(across.method_1021(Math.cos(ang) * reachB * 0.62)).method_1019(along.method_1021(Math.sin(ang) * reachB * 0.62)).method_1019(axisN.method_1021((hash(k, 59) - 0.5) * radius * 0.18)), radius * (0.10 + 0.06 * hash(k, 61)), 0, k % 2, NEBULA_HOT[clazz], 0.135F * cap, ang);
		}
		for (int k = 0; k < 10; k++) {
			double ang = k * 2.399963229728653 + spin * 0.8;
			int sgn = k % 2 == 0 ? 1 : -1;
			class_243 ringDir = across.method_1021(Math.cos(ang)).method_1019(along.method_1021(Math.sin(ang))).method_1029();
			class_243 side = ringDir.method_1021(0.55).method_1019(axisN.method_1021(sgn * 0.85)).method_1029();
			glow.ribbon(anchor.method_1019(side.method_1021(reachB * 0.3)), anchor.method_1019(side.method_1021(reachB * (0.85 + 0.30 * hash(k, 67)))), ringDir.method_1021(radius * 0.2 * sgn), radius * 0.045, radius * 0.006, 5, 3, 0, NEBULA_HOT[clazz], (float)(0.085 + 0.06 * hash(k, 71)) * cap);
		}
		for (int s = -1; s <= 1; s += 2) {
			class_243 pt = anchor.method_1019(axisN.method_1021(s * reachB * 1.05));
			glow.billboard(pt, radius * 0.20, 2, 0, nucleus, 0.38F * cap, 0.0);
			halo.billboard(pt, radius * 0.45, 0, 1, NEBULA_HOT[clazz], 0.13F * cap, 0.0);
		}
	}

	/**
	 * Veil remnant: a thin shell between 0.92 and 1.06 × reachV, an inner scatter at 0.64 ×
	 * reachV, and 14 rim ribbons tangent to the shell.
	 */
	private void remnantVeil(HyperionGlowBatch glow, class_243 anchor, class_243 axisN, class_243 viewDir, double t, double radius, double rise, float cap) {
		double squashV = (1.0 / NEBULA_SQUASH[shape] - 1.0) * 0.5;
		double reachV = radius * NEBULA_SIZE[shape] * (0.62 + 0.62 * rise);
		int count = NEBULA_CLUMPS[shape];
		for (int k = 0; k < count; k++) {
			// Skips about a quarter of the clumps, chosen by hash, leaving gaps in the shell.
			if (hash(k, 43) < 0.26) continue;
			double theta = Math.acos(1.0 - 2.0 * hash(k, 47));
			double phi = k * 2.399963229728653 + spin + t * 0.0009;
			double sinT = Math.sin(theta);
			class_243 dirV = new class_243(sinT * Math.cos(phi), Math.cos(theta), sinT * Math.sin(phi)).method_1029();
			class_243 tiltV = dirV.method_1019(axisN.method_1021(dirV.method_1026(axisN) * squashV)).method_1029();
			double facing = Math.max(0.0, tiltV.method_1026(viewDir));
			double dist = reachV * (0.92 + 0.14 * hash(k, 53));
			double size = radius * (0.085 + 0.070 * hash(k, 59));
			int col = k % 4 == 0 ? NEBULA_RIM[clazz] : NEBULA_HOT[clazz];
			glow.billboard(anchor.method_1019(tiltV.method_1021(dist)), size * (0.85 + 0.3 * facing), 0, k % 2, col, (float)(0.07 + 0.085 * facing) * cap, phi * 1.7);
		}
		for (int k = 0; k < 18; k++) {
			double theta = Math.acos(1.0 - 2.0 * hash(k, 61));
			double phi = k * 2.399963229728653 + spin * 1.6;
			double sinT = Math.sin(theta);
			glow.billboard(anchor.method_1019(new class_243(sinT * Math.cos(phi), Math.cos(theta), sinT * Math.sin(phi)).method_1029().method_1021(reachV * 0.64)), radius * (0.07 + 0.05 * hash(k, 67)), 0, 0, nucleus, 0.062F * cap, phi);
		}
		for (int k = 0; k < 14; k++) {
			double theta = Math.acos(1.0 - 2.0 * hash(k, 71));
			double phi = k * 2.399963229728653 + spin * 1.2;
			double sinT = Math.sin(theta);
			class_243 dirR = new class_243(sinT * Math.cos(phi), Math.cos(theta), sinT * Math.sin(phi)).method_1029();
			class_243 tangR = new class_243(-Math.sin(phi), 0.45 * Math.cos(theta), Math.cos(phi)).method_1029();
			glow.ribbon(anchor.method_1019(dirR.method_1021(reachV * 0.98)).method_1020(tangR.method_1021(radius * 0.35)), anchor.method_1019(dirR.method_1021(reachV * 0.98)).method_1019(tangR.method_1021(radius * 0.45)), dirR.method_1021(radius * 0.18), radius * 0.022, radius * 0.003, 5, 3, 0, NEBULA_RIM[clazz], (float)(0.1 + 0.055 * hash(k, 73)) * cap);
		}
	}

	/**
	 * Jet remnant: strongly stretched clumps, a faint outer scatter at 1.42 × reachJ, and twin
	 * jets along ±axisN reaching 2.15 × reachJ, each with a glowing tip, four splayed bars and two
	 * side ribbons.
	 */
	private void remnantJet(HyperionGlowBatch glow, HyperionGlowBatch halo, class_243 anchor, class_243 axisN, class_243 viewDir, double t, double radius, double rise, float cap) {
		double squashJ = 1.0 / NEBULA_SQUASH[shape] - 1.0;
		double reachJ = radius * NEBULA_SIZE[shape] * (0.52 + 0.66 * rise);
		int count = NEBULA_CLUMPS[shape];
		for (int k = 0; k < count; k++) {
			double theta = Math.acos(1.0 - 2.0 * hash(k, 79));
			double phi = k * 2.399963229728653 + spin + t * 0.0013;
			double sinT = Math.sin(theta);
			class_243 dirJ = new class_243(sinT * Math.cos(phi), Math.cos(theta), sinT * Math.sin(phi)).method_1029();
			class_243 tiltJ = dirJ.method_1019(axisN.method_1021(dirJ.method_1026(axisN) * squashJ)).method_1029();
			double facing = Math.max(0.0, tiltJ.method_1026(viewDir));
			double dist = reachJ * (0.60 + 0.55 * hash(k, 83));
			double size = radius * (0.075 + 0.065 * hash(k, 89));
			int col = k % 5 == 0 ? NEBULA_RIM[clazz] : NEBULA_HOT[clazz];
			glow.billboard(anchor.method_1019(tiltJ.method_1021(dist)), size * (0.80 + 0.35 * facing), 0, k % 2, col, (float)(0.066 + 0.082 * facing) * cap, phi * 1.5);
		}
		for (int k = 0; k < 16; k++) {
			double theta = Math.acos(1.0 - 2.0 * hash(k, 97));
			double phi = k * 2.399963229728653 + spin * 1.9;
			double sinT = Math.sin(theta);
			class_243 dirJ = new class_243(sinT * Math.cos(phi), Math.cos(theta), sinT * Math.sin(phi)).method_1029();
			glow.billboard(anchor.method_1019(dirJ.method_1019(axisN.method_1021(dirJ.method_1026(axisN) * squashJ)).method_1029().method_1021(reachJ * 1.42)), radius * 0.11, 0, k % 2, NEBULA_RIM[clazz], 0.04F * cap, phi);
		}
		// s = −1 and +1 draw the two opposite jets from identical geometry.
		for (int s = -1; s <= 1; s += 2) {
			class_243 lane = axisN.method_1021(s);
			class_243 tip = anchor.method_1019(lane.method_1021(reachJ * 2.15));
			class_243 root = anchor.method_1019(lane.method_1021(reachJ * 0.45));
			glow.bar(root, tip, radius * 0.040, 3, 0, NEBULA_RIM[clazz], 0.15F * cap);
			glow.bar(root, tip.method_1020(lane.method_1021(reachJ * 0.45)), radius * 0.115, 3, 1, NEBULA_HOT[clazz], 0.058F * cap);
			glow.billboard(tip, radius * 0.20, 2, 0, WHITE, 0.55F * cap, 0.0);
			glow.billboard(tip, radius * 0.55, 0, 1, NEBULA_HOT[clazz], 0.21F * cap, 0.0);
			halo.billboard(tip, radius * 0.80, 0, 1, NEBULA_RIM[clazz], 0.13F * cap, 0.0);
			for (int j = 0; j < 4; j++) {
				double ang = j * (Math.PI / 2.0) + spin;
				glow.bar(tip, tip.method_1019(new class_243(Math.cos(ang), 0.0, Math.sin(ang)).method_1019(lane.method_1021(0.55)).method_1029().method_1021(radius * 0.55)).method_1020(lane.method_1021(reachJ * 0.42)), radius * 0.026, 3, 0, NEBULA_RIM[clazz], 0.095F * cap);
			}
			class_243 sideDir = new class_243(-Math.cos(spin), 0.0, Math.sin(spin)).method_1029();
			glow.ribbon(root.method_1019(sideDir.method_1021(radius * 0.12)), tip, sideDir.method_1021(radius * 0.22), radius * 0.030, radius * 0.004, 5, 3, 0, NEBULA_HOT[clazz], 0.078F * cap);
			glow.ribbon(root.method_1020(sideDir.method_1021(radius * 0.12)), tip, sideDir.method_1021(-radius * 0.22), radius * 0.030, radius * 0.004, 5, 3, 0, NEBULA_HOT[clazz], 0.078F * cap);
		}
	}

	/**
	 * Buried glow under the impact: base sits 0.42 × radius below ground, with a bulb of at least
	 * 1.6. It fades in between 24 and 84 and out between 360 and 600, with a slow flicker.
	 */
	private void heart(HyperionGlowBatch glow, HyperionGlowBatch halo, double t) {
		double bulb = Math.max(1.6, radius * 0.09);
		class_243 base = new class_243(target.field_1352, ground - radius * 0.42, target.field_1350);
		float gain = smooth((t - 24.0) / 60.0) * (1.0F - smooth((t - 360.0) / 240.0));
		if (gain <= 0.003F) return;
		float flick = 0.7F + 0.3F * (float)Math.sin(t * 0.13);
		for (int i = 0; i < 14; i++) {
			// (i × 7 mod 10) / 10 scatters the 14 points across latitudes 0.18 to 0.98 of the
			// bulb.
			double tt = (i * 7 % 10) / 10.0;
			double lat = 0.18 + 0.80 * tt;
			double ring = Math.sqrt(Math.max(0.0, 1.0 - lat * lat));
			double ang = spin + i * 2.399963229728653;
			glow.billboard(base.method_1031(Math.cos(ang) * bulb * ring * 1.08, bulb * lat * 1.08, Math.sin(ang) * bulb * ring * 1.08), bulb * (0.30 + 0.22 * tt), 0, i % 2, i % 3 == 0 ? flare : core, 0.26F * gain * flick, ang);
		}
		glow.column(base.method_1031(0.0, bulb * 0.55, 0.0), bulb * (1.4 + 1.2 * flick), bulb * 0.36, 3, 0, core, 0.26F * gain * flick);
		glow.column(base.method_1031(0.0, bulb * 0.35, 0.0), bulb * (0.9 + 0.8 * flick), bulb * 0.16, 3, 0, nucleus, 0.22F * gain * flick);
		halo.billboard(base.method_1031(0.0, bulb * 0.9, 0.0), bulb * 3.4, 0, 1, core, 0.15F * gain * flick, 0.0);
		glow.flat(base.method_1031(0.0, 1.2, 0.0), axis, bulb * 3.1, bulb * 3.1, 7, 0, flare, 0.17F * gain * flick);
		for (int i = 0; i < 8; i++) {
			// Each spark rises and fades over a cycle of 1 / 0.018 ≈ 55.6 units, offset by an
			// eighth of a cycle per index.
			double phase = (t * 0.018 + i * 0.125) % 1.0;
			double ang = spin + i * 2.399963229728653;
			double dist = bulb * (0.55 + 0.55 * phase);
			glow.billboard(base.method_1031(Math.cos(ang) * dist, bulb * (0.5 + 2.6 * phase), Math.sin(ang) * dist), bulb * (0.1 + 0.1 * phase), 4, i % 2, i % 2 == 0 ? flare : star, 0.34F * gain * (float)(1.0 - phase), ang);
		}
	}

	/**
	 * Lingering effect after the main blast, chosen by shape: 0 leaves scorch patches and a rising
	 * smoke ribbon, 1 a column with a crowned ring, 3 a ring of short bars, 4 a flickering column
	 * with periodic bolts, and the rest a column with rising sparks. scale is the strike radius.
	 */
	private void residue(HyperionGlowBatch glow, class_243 center, double t, double scale, float gain, float flick) {
		if (shape == 0) {
			float fadeR = smooth((t - 18.0) / 60.0) * (1.0F - smooth((t - 430.0) / 170.0));
			if (fadeR <= 0.004F) return;
			for (int k = 0; k < 7; k++) {
				double ang = spin + k * (Math.PI * 2.0 / 7.0);
				double rad = scale * (0.35 + 0.55 * ((k * 13 % 10) / 10.0));
				class_243 pt = center.method_1031(Math.cos(ang) * rad, 2.0, Math.sin(ang) * rad);
				float wob = 0.55F + 0.45F * (float)Math.sin(t * 0.07 + k * 1.9);
				glow.flat(pt, axis, scale * 0.24, scale * 0.24, 7, 0, scorch, 0.26F * fadeR * wob);
				glow.billboard(pt.method_1031(0.0, 2.5, 0.0), scale * 0.14, 4, k % 2, flare, 0.20F * fadeR * wob, ang);
			}
			class_243 wake = center.method_1031(0.0, scale * 0.5, 0.0);
			// The ribbon tip climbs up to an extra 150 over the first 260 units and sways slowly
			// with t × 0.004.
			class_243 tip = wake.method_1031(Math.sin(spin + t * 0.004) * scale * 0.45, scale * 3.4 + 150.0 * smooth(t / 260.0), Math.cos(spin + t * 0.004) * scale * 0.35);
			class_243 tipB = wake.method_1019(tip.method_1020(wake).method_1021(0.7));
			glow.ribbon(wake, tip, new class_243(scale * 0.5, 0.0, scale * 0.3), scale * 0.8, scale * 1.5, 12, 8, 0, scorch, 0.20F * fadeR);
			glow.ribbon(wake, tipB, new class_243(-scale * 0.35, 0.0, scale * 0.45), scale * 0.4, scale * 0.8, 10, 8, 1, core, 0.10F * fadeR);
			return;
		}
		if (shape == 1) {
			double hgt = 40.0 + scale * 2.2;
			float gainR = gain * smooth((t - 10.0) / 30.0);
			glow.column(center.method_1031(0.0, -1.0, 0.0), hgt * (0.35 + 0.65 * smooth((t - 6.0) / 40.0)), 0.55 + scale * 0.02, 3, 0, flare, 0.30F * gainR * (0.8F + 0.2F * flick));
			glow.column(center.method_1031(0.0, -1.0, 0.0), hgt * 0.6, 3.2 + scale * 0.05, 3, 1, scorch, 0.12F * gainR);
			double topY = scale * 1.5 + 24.0;
			glow.flat(center.method_1031(0.0, topY, 0.0), axis, scale * 1.35, scale * 1.35, 1, 1, flare, 0.18F * gainR);
			for (int k = 0; k < 6; k++) {
				double ang = spin + k * (Math.PI / 3.0) + t * 0.02;
				glow.billboard(center.method_1031(Math.cos(ang) * scale * 1.35, topY, Math.sin(ang) * scale * 1.35), 0.8 + scale * 0.09, 4, k % 2, core, 0.4F * gainR, ang);
			}
			for (int k = 0; k < 3; k++) {
				glow.billboard(center.method_1031(0.0, (t * 1.4 + k * 60.0) % (hgt * 0.8), 0.0), 0.9 + scale * 0.03, 4, k % 2, flare, 0.35F * gainR, t * 0.05 + k);
			}
			return;
		}
		if (shape == 3) {
			float fadeS = 1.0F - smooth((t - 80.0) / 300.0);
			double diam = scale * 1.06;
			glow.flat(center.method_1031(0.0, 0.8, 0.0), axis, diam, diam, 1, 0, core, 0.24F * fadeS);
			for (int k = 0; k < 12; k++) {
				double ang = spin + k * (Math.PI / 6.0);
				class_243 dirS = new class_243(Math.cos(ang), 0.0, Math.sin(ang));
				class_243 pt = center.method_1031(0.0, 1.0, 0.0).method_1019(dirS.method_1021(diam));
				glow.bar(pt, pt.method_1031(0.0, Math.max(0.5, scale * (0.16 + 0.1 * Math.sin(t * 0.02 + k)) * fadeS), 0.0), scale * 0.012, 3, 0, core, 0.30F * fadeS);
			}
			glow.column(center.method_1031(0.0, -1.0, 0.0), 40.0 + scale * 1.2, 0.45 + scale * 0.006, 3, 0, core, 0.13F * fadeS);
			return;
		}
		if (shape == 4) {
			float fadeF = smooth((t - 10.0) / 30.0) * (1.0F - smooth((t - 320.0) / 120.0));
			if (fadeF <= 0.004F) return;
			double hgt = 40.0 + scale * 2.2;
			float flick2 = 0.55F + 0.45F * (float)Math.sin(t * 1.7 + flick * 6.0);
			glow.column(center.method_1031(0.0, -1.0, 0.0), hgt * 0.7, 0.35 + scale * 0.008, 3, 0, core, 0.26F * fadeF * flick2);
			// Bolts flash only during the first 5 units of each 18-unit cycle, fading within each
			// flash.
			int tick = (int)t % 18;
			if (tick < 5) {
				float gainTick = (1.0F - tick / 5.0F) * fadeF;
				for (int s = 0; s < 2; s++) {
					double ang = spin + (tick / 5 + s * 2) * (Math.PI * 2.0 / 3.0) + Math.sin(t * 0.9) * 0.4;
					class_243 dirT = new class_243(Math.cos(ang), 0.0, Math.sin(ang));
					class_243 pivot = center.method_1031(0.0, 1.0, 0.0).method_1019(dirT.method_1021(scale * 0.14));
					class_243 mid = pivot.method_1019(dirT.method_1021(scale * 0.1)).method_1031(0.0, scale * (0.55 + 0.2 * s), 0.0);
					class_243 top = pivot.method_1019(dirT.method_1021(scale * 0.02)).method_1031(0.0, scale * (1.15 + 0.3 * s), 0.0);
					glow.bar(pivot, mid, scale * 0.03, 3, 0, core, 0.55F * gainTick);
					glow.bar(mid, top, scale * 0.018, 3, 0, WHITE, 0.42F * gainTick);
				}
			}
			for (int k = 0; k < 5; k++) {
				double ang = spin - t * 0.10 + k * (Math.PI * 2.0 / 5.0);
				double dist = scale * (0.55 + 0.45 * ((k * 7 % 5) / 5.0)) * (1.0 + 0.12 * Math.sin(t * 0.05 + k));
				glow.billboard(center.method_1031(Math.cos(ang) * dist, 3.0 + 5.0 * Math.abs(Math.sin(t * 0.03 + k)), Math.sin(ang) * dist), 0.6 + scale * 0.05, 4, k % 2, flare, 0.32F * fadeF, ang);
			}
			return;
		}
		double hgt = 40.0 + scale * 2.2;
		float gainD = gain * smooth((t - 10.0) / 30.0);
		glow.column(center.method_1031(0.0, -1.0, 0.0), hgt * (0.35 + 0.65 * smooth((t - 6.0) / 40.0)), 0.55 + scale * 0.02, 3, 0, flare, 0.32F * gainD * (0.8F + 0.2F * flick));
		glow.column(center.method_1031(0.0, -1.0, 0.0), hgt * 0.6, 3.2 + scale * 0.05, 3, 1, scorch, 0.12F * gainD);
		// Sparks are drawn only on alternate unit intervals and stop at 520, dimming linearly
		// toward that time.
		if (t % 2.0 < 1.0 && t < 520.0) {
			float fadeD = (float)(1.0 - t / 520.0);
			for (int k = 0; k < 4; k++) {
				double ang = spin + k * 1.5708 + t * 0.01;
				double dist = scale * (0.2 + 0.5 * (k * 37 % 10) / 10.0);
				glow.billboard(center.method_1031(Math.cos(ang) * dist, 1.0 + t * 0.12, Math.sin(ang) * dist), 1.2 + 2.4 * fadeD, 0, 1, k % 2 == 0 ? flare : scorch, 0.35F * fadeD, t * 0.02 + k);
			}
		}
	}

	/**
	 * 1 while method_1022 of a and b is within range, then smoothly down to 0 over the next 48
	 * units.
	 */
	private static float fade(class_243 a, class_243 b, double range) {
		return 1.0F - smooth((a.method_1022(b) - range) / 48.0);
	}

	/**
	 * Smoothstep on x clamped to 0..1: u²(3 − 2u), so smooth(0.5) = 0.5 and smooth(0.25) =
	 * 0.15625; inputs at or below 0 give 0, and at or above 1 give 1. Almost every fade and rise
	 * in the class is built from it.
	 */
	public static float smooth(double x) {
		double u = class_3532.method_15350(x, 0.0, 1.0);
		return (float)(u * u * (3.0 - 2.0 * u));
	}

	/**
	 * Supplied by the caller to tell the drawing code which horizontal positions count as land;
	 * ground-bound layers are skipped where has returns false.
	 */
	public interface Land {
		boolean has(double x, double z);

		/**
		 * Returning NaN tells callers to fall back to the target's height, so implementors need to
		 * override this only to provide real surface heights.
		 */
		default double surface(double x, double z) {
			return Double.NaN;
		}
	}
}
