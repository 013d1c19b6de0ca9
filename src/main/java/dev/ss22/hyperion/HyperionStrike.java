/*
 * Runs one strike as a per-tick state machine driven by tick(age). At age 0 it starts a lazy,
 * budgeted crater carve, or skips it for a hole cast when the dedicated carver is available. At
 * IMPACT_TICK a crater damages nearby entities. After that the carve front widens and is forced to
 * finish, and the core is placed once the carve completes or overruns. Hole casts hand their carve
 * to HyperionTon618Carve from HOLE_CARVE_TICK and fall back to the generic carve if it declines.
 * floorY and surfaceAt supply the basin shape and materials to Carving, and done and end decide
 * when the strike is over.
 */
package dev.ss22.hyperion;

import cyou.rimuru.rimulib.terrain.Carving;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * One cast, live: carve the crater via the shared {@link Carving}, deal the
 * impact damage, then place the core.
 */
public final class HyperionStrike {
    private final class_3218 level;
    private final class_243 target;
    /**
     * Ground Y used as the crater rim; floorY returns it outside carveRadius.
     */
    public final int ground;
    public final float radius;
    /**
     * Carve depth, 0.42 of the carve radius: a radius of 40 gives a depth of 16.8.
     */
    private float depth; // carve depth, set in the constructor / holeOnly
    private final CastTuning tuning;

    /**
     * Horizontal extent given to Carving, always derived from carveRadius through reach().
     */
    private double carveReach;
    private float carveRadius;

    private Carving carve;
    private boolean carveDone;
    /**
     * Guards placeHeart so the core is painted at most once, even when both the completion and
     * timeout paths reach it.
     */
    private boolean heartPlaced;
    private boolean holeOnly;        // true when this cast is the TON 618 hole, NOT a crater
    /** The star class whose core {@link #placeHeart} paints. */
    private int clazz = -1;

    /** Sets the star class for the core block; -1 (the default) picks the core
     *  by radius. */
    void clazz(int clazzOrdinal) {
        // Any value 0 or above indexes HyperionBlocks.CORES directly.
        this.clazz = clazzOrdinal;
    }
    /** Whether the TON 618 carver took this hole's carve. */
    private boolean holeCarveTaken;

    /** Turns this cast into the TON 618 hole: the carve radius grows to 1.5×
     *  the strike radius, the depth and reach follow it, and no core is placed. */
    void holeOnly() {
        // Must run before tick(0), because the age-0 branch and startCarve read holeOnly,
        // carveRadius and carveReach. A radius of 40 gives carveRadius 60, depth 25.2 and reach
        // 83.2.
        this.holeOnly = true;
        this.carveRadius = radius * 1.5f;
        this.depth = carveRadius * 0.42f;
        this.carveReach = reach(carveRadius);
    }

    /** Horizontal reach of the carve for a crater radius. */
    static double reach(float radius) { return radius * 1.22 + 10; }

    /** The carve reach plus a margin. */
    static double refuge(float radius) { return reach(radius) + 10.0; }

    /**
     * Starts as a crater: a radius of 40 gives a depth of 16.8 and a reach of 58.8.
     */
    HyperionStrike(class_3218 level, class_243 target, int ground, float radius,
                   CastTuning tuning) {
        this.level = level;
        this.target = target;
        this.ground = ground;
        this.radius = radius;
        this.carveRadius = radius;                 // crater defaults; holeOnly() scales up
        this.depth = radius * 0.42f;
        this.tuning = tuning;
        this.carveReach = reach(radius);
    }

    public void tick(int age, class_3222 source) {
        // Age 0 only starts work; nothing happens again until IMPACT_TICK.
        if (age == 0) {
            // A hole cast whose dedicated carver is available needs no generic crater carve.
            if (holeOnly && HyperionTon618Carve.available()) {
                carveDone = true;
                return;
            }
            startCarve();
            return;
        }
        if (age < HyperionTiming.IMPACT_TICK) return;

        // The carve is not advanced on the impact tick itself.
        if (age == HyperionTiming.IMPACT_TICK) {
            // Only a crater deals impact damage.
            if (!holeOnly) impact(source);
            return;
        }

        // Before HOLE_CARVE_TICK a hole cast does nothing here when the carver was available at
        // age 0, because carveDone is already true.
        if (holeOnly && age >= HyperionTiming.HOLE_CARVE_TICK) {
            // Hand the hole to the TON 618 carver; if it does not take it, fall
            // back to the generic Carving path.
            if (!holeCarveTaken) {
                holeCarveTaken = HyperionTon618Carve.start(level, target, radius * 1.5f);
                if (holeCarveTaken) {
                    carveDone = true;
                } else if (carve == null) {
                    carveDone = false;
                    startCarve();
                }
            }
            if (holeCarveTaken) HyperionTon618Carve.tick();
            else if (carve != null && !carveDone) advanceCarve(age - HyperionTiming.IMPACT_TICK);
            return;
        }
        // advanceCarve receives ticks since impact, so the carve front starts at zero reach.
        if (!carveDone) advanceCarve(age - HyperionTiming.IMPACT_TICK);
    }

    public boolean done(int age) {
        // The strike ends once the carve is done and more than 100 ticks have passed since impact,
        // or unconditionally after age 800.
        return (age > HyperionTiming.IMPACT_TICK + 100 && carveDone) || age > 800;
    }

    /** Finish the carve now and stop the TON 618 carver (early tear-down). */
    public void end() {
        // Forces any generic carve to complete at once instead of leaving it half done.
        if (carve != null && !carveDone) { carveDone = true; carve.finish(); }
        if (holeCarveTaken) HyperionTon618Carve.stop();
    }

    /** Starts the lazy, per-tick budgeted crater carve. */
    private void startCarve() {
        // floorY sets how deep each column goes and surfaceAt chooses the exposed floor block.
        carve = Carving.flatten(level, target, carveReach, this::floorY, this::surfaceAt, null)
                .perTick(CARVE_BUDGET)
                .named("SS-22 Hyperion crater")
                .lazy();
    }

    private void advanceCarve(int age) {
        // Smoothstep of ticks over 18: at 9 ticks after impact the front covers half the reach.
        double t = smooth(age / CARVE_SPREAD); // the carve front widens over CARVE_SPREAD ticks
        carve.tick(carveReach * t);
        // From 18 ticks on, finish() is called every tick until the carve reports done.
        if (age >= CARVE_SPREAD) carve.finish();
        if (carve.done()) {
            carveDone = true;
            HyperionMod.LOG.info("SS-22 carve {} complete at tick {} (holeOnly {}), radius {} reach {}",
                    holeOnly ? "HOLE" : "CRATER",
                    HyperionTiming.IMPACT_TICK + age, holeOnly,
                    Math.round(carveRadius), Math.round(carveReach));
            if (!holeOnly) placeHeart();
            return;
        }
        // Only after 360 ticks since impact; placeHeart's own guard stops repeat placement.
        if (age > CARVE_TIMEOUT && !holeOnly) placeHeart(); // carve overran: place the core anyway
    }

    private void impact(class_3222 source) {
        if (source == null) return;
        // Distance is measured horizontally only, and the box reaches from 12 below the crater
        // floor up to the world's top.
        double reach = radius * 1.25;
        // Power 2 gives 30 + 90 = 120 damage. The cap of 400 is reached at a power of about 8.22.
        float damage = Math.min(400f, 30f + 45f * tuning.power());
        class_238 box = new class_238(target.field_1352 - reach, ground - depth - 12, target.field_1350 - reach,
                target.field_1352 + reach, level.method_31607() + level.method_31605(), target.field_1350 + reach);
        for (class_1297 entity : level.method_8333(null, box, e -> StarBridge.affects(e, source))) {
            double d = Math.hypot(entity.method_23317() - target.field_1352, entity.method_23321() - target.field_1350);
            // Only living entities are affected, and those within 0.45 of the radius of the centre
            // get the strike instead of the damage.
            if (!(entity instanceof class_1309 living)) continue;
            if (d <= radius * 0.45) StarBridge.strike(level, living, source);
            else {
                StarBridge.hit(level, living, source, damage);
                living.method_5639(12f);
            }
        }
    }

    /** The core: a ball on the crater floor with a short spire on top. */
    private void placeHeart() {
        if (heartPlaced) return;
        heartPlaced = true;
        Map<class_2338, class_2680> ops = new HashMap<>();
        int cx = (int) Math.floor(target.field_1352);
        int cz = (int) Math.floor(target.field_1350);
        // The ball is centred on the floor at the centre column, so its lower half sits below the
        // carved floor.
        int y0 = floorY(cx, cz);
        // the star class's core if one was set, otherwise one picked by radius.
        class_2680 core = (clazz >= 0 ? HyperionBlocks.CORES[clazz] : HyperionBlocks.core(radius))
            .method_9564();
        // A radius of 40 gives r = 3.6 and ir = 5, and cells up to distance 4.8 are filled.
        double r = Math.max(1.6, radius * 0.09);
        int ir = (int) Math.ceil(r) + 1;
        for (int x = -ir; x <= ir; x++) for (int y = -ir; y <= ir; y++) for (int z = -ir; z <= ir; z++) {
            if (Math.sqrt(x * x + y * y + z * z) <= r + 1.2) ops.put(new class_2338(cx + x, y0 + y, cz + z), core);
        }
        // A radius of 40 gives 2.4, which truncates to 2 spire steps. The side columns sit one
        // block lower than the centre column.
        int spire = (int) Math.max(2, radius * 0.06f);
        for (int i = 1; i <= spire; i++) {
            ops.put(new class_2338(cx, y0 + (int) r + i, cz), core);
            ops.put(new class_2338(cx + 1, y0 + (int) r + i - 1, cz), core);
            ops.put(new class_2338(cx - 1, y0 + (int) r + i - 1, cz), core);
        }
        // The map removes duplicate positions, and all core blocks are painted in one batch.
        Carving.paint(level, ops);
    }

    /** The crater floor: a parabolic basin inside {@code carveRadius} with a
     *  small hashed dither; ground level outside. */
    private int floorY(int x, int z) {
        double dist = Math.hypot(x + 0.5 - target.field_1352, z + 0.5 - target.field_1350);
        // Outside the carve radius the floor stays at ground level.
        if (dist >= carveRadius) return ground;
        double t = dist / carveRadius;
        // Parabola: full depth at the centre, zero at the edge. Depth 16.8 at t = 0.5 gives 12.6.
        double shape = depth * (1 - t * t);
        // Rock texture (a sub-block dither).
        double grain = (hash(x, z) - 0.5) * 1.5;
        // The floor is kept at least one block above the world's minimum Y.
        return Math.max(level.method_31607() + 1, ground - (int) (shape + grain));
    }

    /** Floor surface by normalised distance from the centre: glowstone at the
     *  heart, then magma, then netherrack/blackstone, then a magma-speckled
     *  blackstone rim. Cells holding fluid are left alone. */
    private class_2680 surfaceAt(int x, int y, int z, class_2680 floor) {
        // Returning null when the block holds fluid leaves that cell unchanged.
        if (!floor.method_26227().method_15769()) return null;
        double t = Math.hypot(x + 0.5 - target.field_1352, z + 0.5 - target.field_1350) / carveRadius
                + (hash(x, z) - 0.5) * 0.14;
        // A second hash with shuffled inputs, so the block choice varies independently of the edge
        // jitter.
        double v = hash(z * 7 + 3, x * 11 - 5);
        if (t < 0.15) return GLOWSTONE;
        if (t < 0.55) return v < 0.75 ? MAGMA : GLOWSTONE;
        if (t < 0.85) return v < 0.55 ? NETHERRACK : BLACKSTONE;
        return v < 0.35 ? MAGMA : BLACKSTONE;
    }

    /** [0,1] — a deterministic per-column value; three multiplies instead of a
     *  {@link java.util.SplittableRandom} per block-column. */
    static double hash(int x, int z) {
        // Long multiplication avoids int overflow, and the shifts mix the high bits into the low
        // ones.
        long h = x * 374761393L + z * 668265263L;
        h = (h ^ (h >> 13)) * 1274126177L;
        h = h ^ (h >> 16);
        // Keeps the low 20 bits and divides by 2^20 - 1, so both 0 and 1 are reachable.
        return (h & 0xFFFFF) / 1048575.0;
    }

    private static double smooth(double t) {
        // Clamps to [0, 1] first, so past CARVE_SPREAD the carve front stays at full reach.
        t = Math.max(0, Math.min(1, t));
        return t * t * (3 - 2 * t);
    }

    private static final class_2680 GLOWSTONE = class_2246.field_10171.method_9564();
    private static final class_2680 MAGMA = class_2246.field_10092.method_9564();
    private static final class_2680 BLACKSTONE = class_2246.field_23869.method_9564();
    private static final class_2680 NETHERRACK = class_2246.field_10515.method_9564();
    /** Blocks carved per tick, ticks over which the carve front widens, and the
     *  tick after which the core is placed even if the carve is not done. */
    private static final int CARVE_BUDGET = 32;
    private static final double CARVE_SPREAD = 18.0;
    private static final int CARVE_TIMEOUT = 360;
    static final double REFUGE_LIFT = 14.0;
}
