/*
 * Builds one frame of full-screen post effects for the top active HyperionFx, driven by that
 * effect's clock in ticks. A caller must run capture with the frame's matrices before frame can do
 * anything. frame first renders the stage, then derives scalar effect strengths from the clock:
 * timed blinks, the windup before impact tick 636, impact frames and flashes after it, and an
 * optional collapse sequence. These strengths are written into one shared ScreenFx, and the lazily
 * created PostFxRenderer draws them. An optional heat pass reads its uniforms from static fields
 * that frame fills just before rendering.
 */
package dev.ss22.hyperion.client;

import cyou.rimuru.rimulib.client.render.PostFxRenderer;
import cyou.rimuru.rimulib.client.render.PostPass;
import cyou.rimuru.rimulib.client.render.ScreenFx;

import dev.ss22.hyperion.HyperionStars;
import dev.ss22.hyperion.HyperionTiming;
import dev.ss22.hyperion.client.render.HyperionGfx;
import dev.ss22.hyperion.client.render.HyperionStarRenderer;
import dev.ss22.hyperion.client.render.HyperionVisuals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4184;

import org.joml.Matrix4f;

/**
 * Drives Hyperion's own screen compositor. {@link #frame} renders a frame of screen effects, or
 * nothing when there is nothing to show.
 */
public final class HyperionPostFx {

    /** Compositor id. */
    private static final String COMPOSITOR = "shooting_star_demo";

    /**
     * Colours are packed 0xRRGGBB values; flash splits them into channels from 0 to 1.
     */
    private static final int GOLD = 0xFFD9A8;
    private static final int EMBER = 0xFF7A3A;

    // Uniform inputs for the heat pass, refreshed each frame that needs it.
    private static float heatX;
    private static float heatY;
    private static float heatZ;
    private static float heatAmount;
    private static float heatRadius;
    private static float heatClock;

    /**
     * Created on the first frame that has something to draw, then reused.
     */
    private static PostFxRenderer renderer;
    /**
     * A single ScreenFx is reused every frame; frame resets it before flash and frame write into
     * it.
     */
    private static final ScreenFx screen = new ScreenFx();
    /**
     * capture copies into these with set, so later changes to the caller's matrices do not reach
     * them.
     */
    private static final Matrix4f view = new Matrix4f();
    private static final Matrix4f projection = new Matrix4f();
    private static boolean framed;

    private HyperionPostFx() {
    }

    /** How long the screen-impact frames play, in ticks (0.4s). */
    public static int impactTicks() {
        return 8;
    }

    /** Whether {@link #frame} would show the impact frames right now. */
    public static boolean framesShowing(HyperionFx fx, float partial) {
        if (fx == null) {
            return false;
        }
        // Converts ticks past 636 into seconds at 20 ticks per second, so this is true for the 8
        // ticks from 636, matching impactTicks.
        float p = (fx.p() + partial - HyperionTiming.IMPACT_TICK) / 20.0F;
        return p >= 0.0F && p < 0.4F;
    }

    /** Stores this frame's view and projection matrices for {@link #stage} and {@link #frame}. */
    public static void capture(Matrix4f viewMatrix, Matrix4f projectionMatrix) {
        view.set(viewMatrix);
        projection.set(projectionMatrix);
        framed = true;
    }

    /** Renders the stage with the captured matrices, unless it has been marked broken. */
    private static void stage(class_4184 camera, float delta) {
        // Nothing renders until capture has set framed at least once.
        if (!framed || HyperionGuard.broken("stage")) {
            return;
        }
        // Any Throwable is caught and passed to HyperionGuard.fail under the same "stage" key that
        // broken checks, so a stage failure does not escape frame.
        try {
            HyperionClient.renderStage(view, projection, delta, camera);
        } catch (Throwable t) {
            HyperionGuard.fail("stage", "the sky and the light at the tail of the level pass", t);
        }
    }

    /** @param delta fractional partial tick (same scale as {@link HyperionFx#clock(float)}). */
    public static void frame(class_4184 camera, float delta) {
        // Runs before the early returns below, so the stage still renders when no effect is active
        // or the film is foreign.
        stage(camera, delta);

        HyperionFx fx = HyperionFx.top();
        if (fx == null || !framed) {
            return;
        }
        if (HyperionFilm.foreign()) {
            return;
        }
        float clock = fx.clock(delta);
        float impact = HyperionTiming.IMPACT_TICK;
        float jump = jumpFlash(clock);
        float cut = cutFlash(clock);
        // Sol gets no away flash.
        boolean sol = fx.star() == HyperionStars.SOL;
        float away = sol ? 0.0F : awayFlash(clock);
        double radius = fx.radius();
        int blaze = HyperionVisuals.blazeFor(radius);
        int shadow = HyperionVisuals.shadowFor(radius);
        int ember = HyperionVisuals.emberFor(radius);
        int rim = HyperionVisuals.rimFor(radius);
        float proximity = near(fx);
        // The effect ends 600 ticks after impact, at tick 1236.
        float end = impact + 600.0F;

        // Heat haze around the target after impact, fading out before the end.
        float heat = 0.0F;
        // The haze ramps in over 4 ticks, decays along two exponentials with time constants of 44
        // and 560 ticks, and fades to nothing over the 90 ticks before end. proximity scales it
        // down with distance.
        if (clock > impact) {
            float ht = clock - impact;
            heat = smooth(ht / 4.0F)
                    * (0.80F * (float) Math.exp(-ht / 44.0F)
                    + 0.38F * (float) Math.exp(-ht / 560.0F))
                    * (1.0F - smooth((clock - (end - 90.0F)) / 90.0F))
                    * proximity;
        }

        // Idle when no blink or heat is present and the clock is before 222.6 (0.35 of 636) or
        // after 1216.
        boolean nothing = jump <= 0.0F && away <= 0.0F && heat <= 0.0015F
                && (clock < impact * 0.35F || clock > end - 20.0F);
        // Too far away for the effects to matter.
        if (proximity < 0.02F && jump <= 0.0F && cut <= 0.0F && away <= 0.0F) {
            return;
        }
        if (nothing) {
            return;
        }

        screen.reset();
        float chroma = 0.0F;
        float blur = 0.0F;
        float bloom = 0.0F;
        float desat = 0.0F;
        float vignette = 0.0F;
        int vigColor = ember;
        float sharpen = 0.0F;
        float grain = 0.0F;
        float hold = 0.0F;
        float freeze = 0.0F;
        float elapsed = clock - impact;
        float sinceSeal = elapsed / 20.0F;

        // The blocks below only raise each strength with Math.max and flash, so overlapping
        // sources never add together; the strongest one wins.
        if (cut > 0.0F) {
            flash(0xFFF2DC, 1.30F * cut);
            flash(blaze, 0.50F * cut);
            bloom = Math.max(bloom, 0.55F * cut);
            chroma = Math.max(chroma, 0.40F * cut);
            blur = Math.max(blur, 0.25F * cut);
        }
        if (jump > 0.0F) {
            flash(0xFFFFFF, 1.45F * jump);
            flash(blaze, 0.55F * jump);
            bloom = Math.max(bloom, 0.60F * jump);
            chroma = Math.max(chroma, 0.20F * jump);
        }
        if (away > 0.0F) {
            flash(0xFFFFFF, 1.35F * away);
            flash(GOLD, 0.60F * away);
            bloom = Math.max(bloom, 0.65F * away);
            chroma = Math.max(chroma, 0.48F * away);
            blur = Math.max(blur, 0.36F * away);
        }

        // Launch: an impact frame of mode 3 plus a warm flash.
        float launch = launchFlash(clock);
        if (launch > 0.0F) {
            // Strength starts at 1.0 at tick 316 and falls toward 0.85 as launch decays. Impact
            // mode 3 is aimed at the target.
            frame(Math.min(1.0F, 0.85F + 0.15F * launch), 3, fx.target());
            flash(0xFFF3DC, 0.80F * launch);
            flash(blaze, 0.45F * launch);
            bloom = Math.max(bloom, 0.55F * launch);
            chroma = Math.max(chroma, 0.35F * launch);
        }

        // The build: effects rising through the windup.
        if (elapsed < 0.0F) {
            float rise = smooth((clock - impact * 0.30F) / (impact * 0.53F));
            float seal = smooth((clock - impact * 0.85F) / (impact * 0.15F));
            chroma = Math.max(chroma, (0.06F * rise + 0.40F * seal) * proximity);
            bloom = Math.max(bloom, (0.12F * rise + 0.30F * seal) * proximity);
            blur = Math.max(blur, 0.40F * seal * proximity);
            vignette = (0.26F * rise + 0.44F * seal) * proximity;
            vigColor = seal > 0.35F ? rim : ember;
            sharpen = (0.08F * rise + 0.26F * seal) * proximity;
            grain = (0.10F * rise + 0.26F * seal) * proximity;
            hold = (0.22F * rise + 0.40F * seal) * proximity;
        } else if (sinceSeal < 12.0F) {
            // Impact frames, one every 0.05s for the first eight; the image is frozen briefly.
            int n = (int) (sinceSeal / 0.05F);
            if (n < 8) {
                // Impact frames keep a strength of at least 0.55 even when the target is far away.
                frame(Math.max(0.55F, proximity), HyperionFrames.of(fx)[n], fx.target());
                if (sinceSeal < (fx.collapse() ? 0.30F : 0.12F)) {
                    freeze = 1.0F;
                }
            }
            // The impact flash: full for the first 0.05s, then decaying.
            float glare = sinceSeal < 0.05F ? 1.0F : (float) Math.exp(-(sinceSeal - 0.05) * 5.0);
            flash(0xFFFFFF, (fx.collapse() ? 1.95F : 1.30F) * proximity * glare);
            flash(blaze, 0.90F * proximity * (float) Math.exp(-sinceSeal / 0.55));
            flash(EMBER, 0.42F * proximity * (float) Math.exp(-sinceSeal / 1.3));
            blur = Math.max(blur, window(sinceSeal, 0.0F, 0.03F, 0.35F, 1.4F) * 0.90F * proximity);
            chroma = Math.max(chroma, window(sinceSeal, 0.0F, 0.05F, 0.70F, 3.0F) * proximity);
            bloom = Math.max(bloom, window(sinceSeal, 0.0F, 0.05F, 4.5F, 7.0F) * proximity);
            vignette = Math.max(vignette, 0.35F * window(sinceSeal, 0.0F, 0.05F, 4.5F, 7.0F) * proximity);
            // After impact the vignette takes the shadow colour instead of the ember or rim colour
            // used during the build.
            vigColor = shadow;
            desat = Math.max(desat, 0.25F * window(sinceSeal, 0.5F, 1.5F, 5.0F, 9.0F) * proximity);
            sharpen = Math.max(sharpen, 0.34F * window(sinceSeal, 0.0F, 0.08F, 3.5F, 9.0F) * proximity);
            grain = Math.max(grain, 0.30F * window(sinceSeal, 0.0F, 0.08F, 2.2F, 7.5F) * proximity);
            hold = Math.max(hold, 0.55F * window(sinceSeal, 0.0F, 0.08F, 5.0F, 11.0F) * proximity);
        }

        // Collapse: three staggered flashes over a rising glow, then a final pop.
        if (fx.collapse() && elapsed >= 175.0F) {
            // w runs from 0 to 1 over the 90 ticks from elapsed 175. Flash j starts at w 0.10,
            // 0.39 or 0.68 and fades quadratically over 0.34 of w.
            float w = (elapsed - 175.0F) / 90.0F;
            if (w < 1.0F) {
                for (int j = 0; j < 3; j++) {
                    float rj = (w - (0.10F + 0.29F * j)) / 0.34F;
                    if (rj > 0.0F && rj < 1.0F) {
                        flash(0xFFFFFF, 1.15F * (1.0F - rj) * (1.0F - rj) * proximity);
                    }
                }
                flash(0xFFFFFF, 0.42F * w * w * proximity);
                flash(blaze, 0.24F * w * proximity);
                bloom = Math.max(bloom, 0.24F * proximity);
                sharpen = Math.max(sharpen, 0.22F * w * proximity);
                chroma = Math.max(chroma, 0.22F * w * proximity);
                vignette = Math.max(vignette, 0.26F * w * proximity);
            }
            // The final pop rises from w 0.80 to 0.92 and falls from 0.94 to 1.0.
            float pop = smooth((w - 0.80F) / 0.12F) * (1.0F - smooth((w - 0.94F) / 0.06F));
            if (pop > 0.0F) {
                flash(0xFFFFFF, 2.60F * pop * proximity);
                flash(blaze, 0.70F * pop * proximity);
                bloom = Math.max(bloom, 0.90F * pop * proximity);
                chroma = Math.max(chroma, 0.45F * pop * proximity);
            }
        }

        screen.shake = 0.0F;
        screen.aberration = chroma;
        screen.desaturate = desat;
        screen.zoomBlur = blur;
        screen.bloom = bloom;
        // The bloom radius is set only when bloom is visible, so zero bloom also has zero radius.
        screen.bloomRadius = bloom > 0.001F ? 2.2F : 0.0F;
        screen.contrast = sharpen;
        screen.grain = grain;
        screen.keepHot = hold;
        screen.freeze = freeze;
        // The vignette colour is written only alongside a visible vignette.
        if (vignette > 0.001F) {
            screen.vignette = vignette;
            screen.vignetteR = ((vigColor >> 16) & 0xFF) / 255.0F;
            screen.vignetteG = ((vigColor >> 8) & 0xFF) / 255.0F;
            screen.vignetteB = (vigColor & 0xFF) / 255.0F;
        }

        // screen.flash and screen.impact are read directly because flash and frame write to screen
        // rather than to locals. Returning here skips creating the renderer.
        if (chroma <= 0.001F && blur <= 0.001F && bloom <= 0.001F && vignette <= 0.001F
                && heat <= 0.0015F && screen.flash <= 0.001F && screen.impact <= 0.001F
                && grain <= 0.001F && sharpen <= 0.001F) {
            return;
        }
        if (renderer == null) {
            renderer = new PostFxRenderer(COMPOSITOR);
        }

        // World time, wrapped to keep the shader clock small.
        class_310 client = class_310.method_1551();
        // With no world loaded the clock is 0. Taking the time modulo 12000 keeps the float shader
        // time small enough to stay precise when delta is added.
        long worldTime = client.field_1687 == null ? 0L : client.field_1687.method_8510() % 12000L;

        // Target position relative to the camera, plus size, film clock and strength for the heat pass.
        boolean wantHeat = heat > 0.0015F;
        // Positions are subtracted in double precision before the cast to float, so large world
        // coordinates do not lose precision in the uniforms.
        if (wantHeat) {
            class_243 cam = HyperionGfx.camera().method_19326();
            heatX = (float) (fx.target().field_1352 - cam.field_1352);
            heatY = (float) (fx.target().field_1351 - cam.field_1351);
            heatZ = (float) (fx.target().field_1350 - cam.field_1350);
            heatRadius = fx.radius();
            heatClock = (clock - impact) / 20.0F;
            heatAmount = heat;
        }

        // The heat fields are read when the pass runs, so they must be set before this render
        // call. On frames without heat the pass is left out and the stale values are ignored.
        List<PostPass> pre = new ArrayList<>(1);
        if (wantHeat) {
            pre.add(HEAT);
        }
        renderer.render(pre, screen, projection, view, worldTime + delta);
    }

    /**
     * The lambda reads the static heat fields each time it runs rather than capturing values,
     * which is why frame writes them before rendering.
     */
    private static final PostPass HEAT = new PostPass(
            "shooting_star_ss22:heat",
            uniforms -> {
                uniforms.f4("Heat0", heatX, heatY, heatZ, heatAmount);
                uniforms.f4("Heat1", heatRadius, heatClock, 1.7F, 0.35F);
            });

    /** Proximity to the target: 1 within 1200 blocks horizontally, fading to 0 by 3800. */
    private static float near(HyperionFx fx) {
        class_310 client = class_310.method_1551();
        // Without a player, the effects play at full strength.
        if (client.field_1724 == null) {
            return 1.0F;
        }
        var spot = fx.target();
        var me = client.field_1724.method_19538();
        // Only horizontal distance counts. For example, at 2500 blocks the result is 1 -
        // smooth(0.5).
        double dist = Math.hypot(me.field_1352 - spot.field_1352, me.field_1350 - spot.field_1350);
        return 1.0F - smooth((dist - 1200.0) / 2600.0);
    }

    private static void flash(int color, float amount) {
        // Only a stronger amount replaces the current flash, and its colour with it. On a tie the
        // earlier colour stays.
        if (amount <= screen.flash) {
            return;
        }
        screen.flash = amount;
        screen.flashR = ((color >> 16) & 0xFF) / 255.0F;
        screen.flashG = ((color >> 8) & 0xFF) / 255.0F;
        screen.flashB = (color & 0xFF) / 255.0F;
    }

    /** A frame impact in screen space; a point that cannot be projected falls back to 0, 0. */
    private static void frame(float strength, int mode, class_243 point) {
        // Like flash, a new impact wins only if it is stronger than the one already set this
        // frame.
        if (strength <= 0.001F || strength <= screen.impact) {
            return;
        }
        float[] s = HyperionStarRenderer.toScreen(point);
        screen.impact = strength;
        screen.impactMode = mode;
        screen.impactX = s == null ? 0.0F : s[0];
        screen.impactY = s == null ? 0.0F : s[1];
    }

    /** A smooth hump between two edge pairs, 0 outside. */
    private static float window(float t, float in0, float in1, float out0, float out1) {
        // For example, window(t, 0, 0.05, 4.5, 7) rises over the first 0.05, holds at 1, then
        // falls between 4.5 and 7. Equal edges in a pair would divide by zero.
        return smooth((t - in0) / (in1 - in0)) * (1.0F - smooth((t - out0) / (out1 - out0)));
    }

    /** Blink around the cut at tick 436. */
    private static float cutFlash(float clock) {
        // All four timed blinks are 0 unless HyperionFilm is playing.
        if (!HyperionFilm.playing()) {
            return 0.0F;
        }
        float cut = 436.0F;
        // Rises over the 5 ticks up to 436 and falls over the 8 ticks after it. The min of the two
        // ramps forms the peak.
        return Math.max(0.0F, Math.min(
                smooth((clock - (cut - 5.0F)) / 5.0F),
                1.0F - smooth((clock - cut) / 8.0F)));
    }

    /** Blink around tick 192. */
    private static float awayFlash(float clock) {
        if (!HyperionFilm.playing()) {
            return 0.0F;
        }
        float cut = 192.0F;
        // Rises from tick 186 to 192, then falls over 22 ticks.
        return Math.max(0.0F, Math.min(
                smooth((clock - (cut - 6.0F)) / 6.0F),
                1.0F - smooth((clock - cut) / 22.0F)));
    }

    /** Launch flash, fading over the ten ticks from tick 316. */
    private static float launchFlash(float clock) {
        if (!HyperionFilm.playing()) {
            return 0.0F;
        }
        float at = 316.0F;
        // Zero outside ticks 316 to 326. The smooth term reaches 1 at tick 324, so the last two
        // ticks give 0.
        if (clock < at || clock > at + 10.0F) {
            return 0.0F;
        }
        return 1.0F - smooth((clock - at) / 8.0F);
    }

    /** Short blink at tick 124. */
    private static float jumpFlash(float clock) {
        if (!HyperionFilm.playing()) {
            return 0.0F;
        }
        float cut = 124.0F;
        // Rises within one tick from 124, then decays over 18 ticks starting at 125.
        return Math.max(0.0F, Math.min(
                smooth((clock - cut) / 1.0F),
                1.0F - smooth((clock - (cut + 1.0F)) / 18.0F)));
    }

    /** Delegates to the shared easing curve. */
    private static float smooth(double x) {
        return HyperionVisuals.smooth(x);
    }
}
