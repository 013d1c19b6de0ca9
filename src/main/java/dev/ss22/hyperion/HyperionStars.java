/*
 * Holds the star catalog that the sky, the look-at pick and the launch lock all index into. The
 * shared list ALL always starts with the six base stars and may have custom stars appended by
 * setCustom. Each player's own custom stars are stored separately in OWN and are capped and
 * deduplicated on write. Base stars with real coordinates are turned into sky directions from the
 * time of day through sidereal and horizon, and Sol follows sunDirection. A lock is kept per
 * player in LOCKS until take, release or tickAll drops it, and each change is mirrored to the
 * client as a wire index plus a custom id, where -1 means cleared.
 */
package dev.ss22.hyperion;

import cyou.rimuru.rimulib.net.RimuNet;

import dev.ss22.hyperion.net.HyperionStarLockPayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/** The star catalog: the fixed base stars plus each player's own custom stars,
 *  their sky directions, the look-at pick and the per-player target lock. */
public final class HyperionStars {
    private HyperionStars() {}

    /** Look cone (degrees) for picking a star, and how long a lock holds. */
    public static final double PICK_DEGREES = 5.0;
    /**
     * Age is compared with a strict greater-than, so a lock made at tick T still holds at T + 400
     * and lapses at T + 401.
     */
    public static final long LOCK_TICKS = 400L; // 20 s

    /** Latitude of the sky the player stands under (degrees). */
    public static final double LATITUDE = 0.0;
    /** Sidereal hour at vanilla midnight. */
    private static final double MIDNIGHT_HOUR = 10.0;
    /** Night stars whose direction is at or below this height count as under the horizon. */
    public static final double HORIZON = 0.015;

    /**
     * angular is in radians. hole is -1 for base stars. ra and dec are NaN for Sol and for custom
     * stars, which makes direction() fall back to the stored direction or the sun path.
     */
    public record Star(String id, String name, String spectrum, String distance,
                       String size, float radius, int colour,
                       class_243 direction, double angular, boolean daytime,
                       int clazz, int nebula, int hole, float glow, boolean custom,
                       double ra, double dec) {}

    /**
     * SOL must match Sol's position in BASE, and BASE_SIZE and CUSTOM both equal the base count,
     * so custom stars begin at index 6.
     */
    public static final int SOL = 4, CUSTOM = 6, BASE_SIZE = 6;

    /** The base catalog; Sol (index {@link #SOL}) is the only daytime star and follows the sun. */
    private static final List<Star> BASE = List.of(
            star("Proxima Centauri", "M5.5V · RED DWARF",
                    "4.24 light years", "0.15 Suns across", 24f, 16740416,
                    14.49526, -62.67948, 11.13f, false, 0, 0),
            star("Alpha Centauri B", "K1V · ORANGE DWARF",
                    "4.37 light years", "0.86 Suns across", 44f, 16754784,
                    14.65972, -60.83756, 1.33f, false, 1, 1),
            star("Sirius A", "A1V · WHITE MAIN SEQUENCE",
                    "8.60 light years", "1.71 Suns across", 280f, 14478335,
                    6.75248, -16.71611, -1.46f, false, 3, 3),
            star("Alnitak", "O9.5IAB · BLUE SUPERGIANT",
                    "1,260 light years", "20 Suns across", 480f, 10142975,
                    5.67931, -1.94256, 1.77f, false, 4, 4),
            star("Sol", "G2V · YELLOW DWARF",
                    "1 AU · 8.3 light minutes", "1.00 Suns across", 56f, 16773312,
                    Double.NaN, Double.NaN, -26.74f, true, 2, 2),
            star("Betelgeuse", "M1-2IA-IAB · RED SUPERGIANT",
                    "640 light years", "900 Suns across", 560f, 16740416,
                    5.91953, 7.40706, 0.5f, false, 0, 0));

    /**
     * Replaced as a whole by setCustom and never changed in place, so a caller holding the old
     * list keeps a consistent snapshot. Indexes 0 to 5 are always the base stars.
     */
    public static List<Star> ALL = BASE;

    /** A base star from its real (RA, Dec) and apparent magnitude (more negative = brighter);
     *  the magnitude sets its angular width and glow. */
    private static Star star(String name, String spectrum, String distance, String size, float radius,
                             int colour, double ra, double dec, float magnitude, boolean daytime,
                             int clazz, int nebula) {
        // The stored direction is the star's place at vanilla midnight, while direction()
        // recomputes base stars with a real RA from the current time.
        class_243 direction = horizon(ra, dec, MIDNIGHT_HOUR);
        double width = CustomStar.widthOf(magnitude);
        // The glow is capped at 1 after the colour lift is multiplied in.
        float glow = (float) Math.min(1.0, CustomStar.glowOf(magnitude) * CustomStar.lift(colour));
        return new Star("", name, spectrum, distance, size, radius, colour, direction,
                Math.toRadians(width), daytime, clazz, nebula, -1, glow, false, ra, dec);
    }

    /** Rebuilds {@link #ALL} with the given CUSTOM stars appended (on &amp;
     * placed only). */
    public static void setCustom(List<CustomStar> own) {
        // A null or empty list restores the shared BASE instance, so no copy is made.
        if (own == null || own.isEmpty()) { ALL = BASE; return; }
        List<Star> all = new ArrayList<>(BASE.size() + own.size());
        all.addAll(BASE);
        for (CustomStar c : own)
            if (c != null && c.on() && c.placed()) all.add(customStar(c));
        // If every custom star was off or unplaced, BASE itself is reused. Otherwise the result is
        // an immutable copy.
        ALL = all.size() == BASE.size() ? BASE : List.copyOf(all);
    }

    /**
     * The custom flag and the NaN coordinates make direction() return the star's fixed direction
     * instead of rotating it with the sky.
     */
    public static Star customStar(CustomStar c) {
        return new Star(c.id(), c.name(), c.spectrumText(), c.distanceText(),
                c.sizeText(), c.radius(), c.colour(), c.direction(), c.angular(),
                false, c.clazz(), c.nebula(), c.hole(), c.glow(), true, Double.NaN, Double.NaN);
    }

    public static final int MAX_OWN = 8;
    /**
     * Keyed by player UUID. Values are always immutable copies holding at most MAX_OWN normalised
     * stars with distinct ids.
     */
    private static final Map<UUID, List<CustomStar>> OWN = new HashMap<>();

    /**
     * An unknown player gets an empty immutable list, never null.
     */
    public static List<CustomStar> own(UUID id) {
        List<CustomStar> own = OWN.get(id);
        return own == null ? List.of() : own;
    }

    /**
     * Each input is copied and normalised before being stored. Null entries are skipped, and a
     * later star whose normalised id repeats an earlier one is dropped. Duplicates do not count
     * toward the cap, so 10 entries with two duplicate ids keep the first 8 distinct ones. The map
     * entry is removed when nothing survives.
     */
    public static List<CustomStar> own(UUID id, List<CustomStar> own) {
        if (own == null || own.isEmpty()) {
            OWN.remove(id);
            return List.of();
        }
        List<CustomStar> clean = new ArrayList<>(Math.min(own.size(), MAX_OWN));
        Set<String> ids = new HashSet<>();
        for (CustomStar s : own) {
            if (s == null || clean.size() >= MAX_OWN) continue;
            CustomStar n = new CustomStar(s).normalise();
            if (ids.add(n.id())) clean.add(n);
        }
        if (clean.isEmpty()) OWN.remove(id);
        else OWN.put(id, List.copyOf(clean));
        return List.copyOf(clean);
    }

    /** Unit sky direction of a star index at the given time of day. */
    public static class_243 direction(int index, double time) {
        // An out-of-range index returns straight up instead of throwing.
        if (index < 0 || index >= ALL.size()) return new class_243(0.0, 1.0, 0.0);
        Star s = ALL.get(index);
        if (s.daytime()) return sunDirection(time);
        if (s.custom() || Double.isNaN(s.ra())) return s.direction();
        // One sidereal hour passes every 1000 ticks, so the base sky turns once per vanilla day.
        double lst = sidereal(time);
        return horizon(s.ra(), s.dec(), lst);
    }

    /** Sidereal hour (0..24) for a time of day; vanilla midnight maps to {@link #MIDNIGHT_HOUR}. */
    public static double sidereal(double time) {
        // The double modulo maps negative times into 0 to 24000 as well.
        double day = (time % 24000.0 + 24000.0) % 24000.0;
        // Tick 18000 gives (0 + 10) mod 24 = 10, and tick 0 gives -18 + 10 = -8, which wraps to
        // 16.
        return (((day - 18000.0) / 1000.0 + MIDNIGHT_HOUR) % 24.0 + 24.0) % 24.0;
    }

    /** One (RA hours, Dec degrees) → the star's unit horizon direction at sidereal hour {@code lst}. */
    public static class_243 horizon(double ra, double dec, double lst) {
        if (Double.isNaN(ra) || Double.isNaN(dec)) return new class_243(0.0, 1.0, 0.0);
        // Each hour of hour angle is 15 degrees. A star whose RA equals lst has hour angle 0 and
        // sits on the meridian.
        double hourAngle = Math.toRadians((lst - ra) * 15.0);
        double lat = Math.toRadians(LATITUDE);
        double sinDec = Math.sin(Math.toRadians(dec));
        double cosDec = Math.cos(Math.toRadians(dec));
        // The altitude sine is clamped to [-1, 1] against rounding. At latitude 0 this is
        // cosDec·cos(hourAngle), so Sirius (Dec -16.7°) on the meridian gets up ≈ 0.958.
        double up = Math.max(-1.0,
                Math.min(1.0, Math.sin(lat) * sinDec + Math.cos(lat) * cosDec * Math.cos(hourAngle)));
        double east = -cosDec * Math.sin(hourAngle);
        // Divides by cos(lat), which is 1 at the fixed latitude of 0, so the division is defined.
        double north = (sinDec - Math.sin(lat) * up) / Math.cos(lat);
        // North is stored as negative z, and the vector is normalised so that dot products in
        // looking() compare angles.
        return new class_243(east, up, -north).method_1029();
    }

    /** The Sun's sky direction for a time of day, eased along the vanilla day curve. */
    public static class_243 sunDirection(double gameTime) {
        double day = (gameTime % 24000.0 + 24000.0) % 24000.0;
        // Shifting by 6000 puts phase 0 at tick 6000, giving angle 0 and a straight-up sun. Tick
        // 18000 gives phase 0.5, which maps to 180° and points straight down.
        double phase = ((day - 6000.0) % 24000.0 + 24000.0) % 24000.0 / 24000.0;
        double angle = Math.toRadians(360.0 * sunEase(phase));
        // The sun moves only in the x-y plane: up at angle 0 and toward -x at 90°.
        return new class_243(-Math.sin(angle), Math.cos(angle), 0.0).method_1029();
    }

    /** Inverts one Bezier timing curve for {@code x}, then re-times the result on a second curve. */
    private static double sunEase(double x) {
        double t = x;
        for (int i = 0; i < 5; i++) {
            double err = sunCurve(t, 0.362, 0.638) - x;
            if (Math.abs(err) < 1e-05) break;
            double slope = sunSlope(t, 0.362, 0.638);
            if (slope < 1e-05) break;
            t = Math.max(0.0, Math.min(1.0, t - Math.max(-0.25, Math.min(0.25, err / slope))));
        }
        // Bisection on the first curve: 16 halvings of [0, 1] narrow the parameter to within
        // 1/65536 of where the curve reaches x.
        double lo = 0.0;
        double hi = 1.0;
        for (int i = 0; i < 16; i++) {
            double mid = (lo + hi) * 0.5;
            if (sunCurve(mid, 0.362, 0.638) < x) lo = mid;
            else hi = mid;
        }
        // Both control pairs sum to 1, so each curve passes through (0.5, 0.5), and phase 0.5
        // stays at 0.5.
        return sunCurve((lo + hi) * 0.5, 0.241, 0.759);
    }

    /** Cubic Bezier from 0 to 1 with control values {@code p1}, {@code p2}. */
    private static double sunCurve(double t, double p1, double p2) {
        double u = 1.0 - t;
        return 3.0 * u * u * t * p1 + 3.0 * u * t * t * p2 + t * t * t;
    }

    /** Derivative of {@link #sunCurve}. */
    private static double sunSlope(double t, double p1, double p2) {
        double u = 1.0 - t;
        return 3.0 * u * u * p1 + 6.0 * u * t * (p2 - p1) + 3.0 * t * t * (1.0 - p2);
    }

    /** The catalog index the player is looking at within {@code tolerance} degrees,
     *  restricted to daytime or night stars (-1 none). Night stars at or below
     *  {@link #HORIZON} are skipped; {@code sunDir}, when given, stands in for the
     *  daytime star's direction. */
    public static int looking(class_243 look, double tolerance, double gameTime, boolean day) {
        return looking(look, tolerance, gameTime, day, null);
    }

    public static int looking(class_243 look, double tolerance, double gameTime, boolean day, class_243 sunDir) {
        // Tolerance 5° gives a threshold of about 0.9962. The threshold is then raised to each
        // better dot product, so the closest star wins and ties keep the lower index.
        double threshold = Math.cos(Math.toRadians(tolerance));
        int best = -1;
        for (int i = 0; i < ALL.size(); i++) {
            Star s = ALL.get(i);
            // Only stars of the current window are candidates, so Sol is never picked at night and
            // night stars are never picked by day.
            if (s.daytime() != day) continue;
            class_243 dir = s.daytime() && sunDir != null ? sunDir : direction(i, gameTime);
            // Compares the direction's y component with HORIZON, so stars just above the horizon
            // are still skipped.
            if (!s.daytime() && dir.field_1351 <= HORIZON) continue;
            double dot = dir.method_1026(look);
            if (dot > threshold) { threshold = dot; best = i; }
        }
        return best;
    }

    /** Overworld night in clear weather: the night stars are visible. */
    public static boolean night(class_3218 level) {
        // Requires the overworld and no rain, and uses the time-of-day half from day(long).
        return level.method_27983() == class_1937.field_25179
            && !day(level.method_8532()) && !level.method_8419();
    }

    /** Overworld day in clear weather: Sol shines. */
    public static boolean day(class_3218 level) {
        return level.method_27983() == class_1937.field_25179
            && day(level.method_8532()) && !level.method_8419();
    }

    /** The day half of the vanilla clock. */
    public static boolean day(long time) {
        // floorMod keeps negative times in range. Ticks 0 to 11999 are day and 12000 to 23999 are
        // night.
        return Math.floorMod(time, 24000L) < 12000L;
    }

    /** Either window: one that a looking-at target query should run for. */
    public static boolean visible(class_3218 level) { return day(level) || night(level); }

    /**
     * Returns null outside both windows. It first searches ALL, and only at night falls back to
     * this player's own on and placed stars, which ALL may not hold. A fallback match is returned
     * as a freshly built Star.
     */
    public static Star pick(class_3222 player) {
        class_3218 level = (class_3218) player.method_37908();
        if (!visible(level)) return null;
        boolean day = day(level);
        int i = looking(player.method_5720(), PICK_DEGREES, level.method_8532(), day);
        if (i >= 0) return ALL.get(i);
        if (day) return null;
        Star best = null;
        double threshold = Math.cos(Math.toRadians(PICK_DEGREES));
        for (CustomStar c : OWN.getOrDefault(player.method_5667(), List.of())) {
            if (!c.on() || !c.placed()) continue;
            double dot = c.direction().method_1026(player.method_5720());
            if (dot > threshold) { threshold = dot; best = customStar(c); }
        }
        return best;
    }

    // ---- target lock: held until taken, released or expired -------------------

    private static final Map<UUID, Lock> LOCKS = new HashMap<>();

    /**
     * A lock holds only if it names the same star, is no older than LOCK_TICKS, was made in the
     * same day or night window as now, and the window is still visible.
     */
    public static boolean held(class_3222 player, Star target, long gameTime) {
        Lock lock = LOCKS.get(player.method_5667());
        if (lock == null || target == null || !same(lock.star(), target)) return false;
        if (gameTime - lock.gameTime() > LOCK_TICKS) return false;
        if (lock.daytime() != day((class_3218) player.method_37908())) return false;
        return visible((class_3218) player.method_37908());
    }

    /**
     * Custom stars match by id and base stars by name, so a rebuilt Star record for the same star
     * still counts as the same.
     */
    private static boolean same(Star a, Star b) {
        if (a == null || b == null || a.custom() != b.custom()) return false;
        return a.custom() ? a.id() != null && a.id().equals(b.id()) : a.name().equals(b.name());
    }

    /**
     * Overwrites any earlier lock for the player. The wire index is computed from this player's
     * own list, not from ALL, so it matches what starOf resolves. A sound plays at the player's
     * position.
     */
    public static void lock(class_3222 player, Star target, long gameTime) {
        LOCKS.put(player.method_5667(), new Lock(target, gameTime, day((class_3218) player.method_37908()),
                (class_3218) player.method_37908(), player));
        if (RimuNet.canSend(player, HyperionStarLockPayload.PACKET)) {
            int wire = indexOf(player, target);
            RimuNet.send(player, new HyperionStarLockPayload(wire, target.custom() ? target.id() : ""));
        }
        player.method_37908().method_8396(null, player.method_24515(),
                HyperionSounds.PICK, class_3419.field_15248, 0.85f, 1f);
    }

    /** Consume the lock for launch + drop the client lock marker. */
    public static Star take(class_3222 player, long gameTime) {
        // The lock is removed, and the client's marker dropped, before validity is checked, so a
        // stale lock is consumed and yields null.
        Lock lock = LOCKS.get(player.method_5667());
        if (lock == null) return null;
        LOCKS.remove(player.method_5667());
        send(player, -1, "");
        boolean day = day((class_3218) player.method_37908());
        if (gameTime - lock.gameTime() > LOCK_TICKS
                || !visible((class_3218) player.method_37908()) || lock.daytime() != day) return null;
        return lock.star();
    }

    public static void release(class_3222 player) {
        // Sends the clear marker only when a lock actually existed.
        if (LOCKS.remove(player.method_5667()) != null) send(player, -1, "");
    }

    /**
     * Must be called regularly for locks to expire without a take or release. Each lock is checked
     * against its own level's time, and removal goes through the iterator so the map can be
     * changed during the loop.
     */
    public static void tickAll() {
        if (LOCKS.isEmpty()) return;
        var it = LOCKS.entrySet().iterator();
        while (it.hasNext()) {
            Lock lock = it.next().getValue();
            class_3218 level = lock.level();
            if (level.method_8510() - lock.gameTime() > LOCK_TICKS
                    || !visible(level) || lock.daytime() != day(level)) {
                it.remove();
                send(lock.player(), -1, "");
            }
        }
    }

    private static void send(class_3222 player, int index, String customId) {
        if (RimuNet.canSend(player, HyperionStarLockPayload.PACKET))
            RimuNet.send(player, new HyperionStarLockPayload(index, customId));
    }

    /**
     * Base stars are found by record equality in BASE. Custom stars are found by id in the
     * appended part of ALL.
     */
    public static int indexOf(Star star) {
        if (star == null) return -1;
        if (!star.custom()) return BASE.indexOf(star);
        for (int i = BASE.size(); i < ALL.size(); i++) {
            Star s = ALL.get(i);
            if (s.custom() && star.id() != null && star.id().equals(s.id())) return i;
        }
        return -1;
    }

    /** Star for a wire index in a player's list (base stars, then the player's
     * on and placed own stars). */
    public static Star starOf(class_3222 player, int index) {
        // Walks the player's own stars and counts only those that are on and placed, so for [A
        // off, B on and placed], index 6 resolves to B.
        if (index < 0) return null;
        if (index < BASE.size()) return BASE.get(index);
        int k = BASE.size();
        for (CustomStar c : OWN.getOrDefault(player.method_5667(), List.of())) {
            if (!c.on() || !c.placed()) continue;
            if (k == index) return customStar(c);
            k++;
        }
        return null;
    }

    /**
     * The counterpart of starOf: k counts on and placed stars before the match, so in [A on and
     * placed, B on and placed], B maps to 7.
     */
    public static int indexOf(class_3222 player, Star star) {
        if (star == null) return -1;
        if (!star.custom()) return BASE.indexOf(star);
        List<CustomStar> own = OWN.getOrDefault(player.method_5667(), List.of());
        int k = BASE.size();
        for (CustomStar c : own) {
            if (star.id() != null && star.id().equals(c.id())) return k;
            if (c.on() && c.placed()) k++;
        }
        return -1;
    }

    /**
     * An out-of-range index gives radius 0.
     */
    public static float radius(int index) {
        return index < 0 || index >= ALL.size() ? 0 : ALL.get(index).radius();
    }

    /**
     * Keeps the level and player so tickAll can check expiry and send the clear marker without
     * looking the player up.
     */
    private record Lock(Star star, long gameTime, boolean daytime, class_3218 level, class_3222 player) {}
}
