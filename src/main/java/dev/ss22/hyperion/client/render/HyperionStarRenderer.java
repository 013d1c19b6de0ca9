/*
 * Draws the frame's star effects in world space by filling three vertex batches from the active
 * HyperionFx entries and the sky stars, then drawing them through HyperionRenderTypes under the
 * caller's model-view matrix. When a shader pack is active, the glow and flare sinks write through
 * HyperionGlowAtlas; otherwise they write straight into the world and glare buffers. Collapsing
 * effects add black discs to a separate buffer. render also stores the view-projection and camera
 * position in static state, which toScreen reads to project world points. render reuses the three
 * static arenas on every call.
 */
package dev.ss22.hyperion.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ss22.hyperion.client.HyperionFilm;
import dev.ss22.hyperion.client.HyperionFx;
import dev.ss22.hyperion.client.HyperionPostFx;
import dev.ss22.hyperion.client.HyperionStarsClient;
import dev.ss22.hyperion.client.HyperionTon618;

import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_290;
import net.minecraft.class_2902;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_9799;
import net.minecraft.class_9801;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.joml.Vector3f;
import org.joml.Vector4f;

public final class HyperionStarRenderer {
    private static final class_9799 WORLD_ARENA = new class_9799(1 << 16);
    private static final class_9799 GLARE_ARENA = new class_9799(8192);
    private static final class_9799 VOID_ARENA = new class_9799(1 << 14);
    private static final Matrix4f VIEW_PROJECTION = new Matrix4f();
    /**
     * Written by render and read by toScreen; starting at field_1353 lets toScreen tell that no
     * camera has been stored yet.
     */
    private static class_243 lastCamera = class_243.field_1353;

    public static void render(Matrix4f modelView, Matrix4f projection, float partialTick, class_4184 camera) {
        boolean showing = HyperionStarsClient.showing();
        // Nothing to draw when no effect is active and the sky stars are hidden.
        if (HyperionFx.ACTIVE.isEmpty() && !showing) return;
        if (!HyperionRenderTypes.ready()) return;
        class_310 minecraft = class_310.method_1551();
        class_638 level = minecraft.field_1687;
        if (level == null) return;

        class_243 cam = camera.method_19326();
        // Projection times model-view, cached for toScreen; it is set before the later early
        // returns, so toScreen stays current even on frames that draw nothing.
        VIEW_PROJECTION.set(projection).mul(modelView);
        lastCamera = cam;
        // Culling extent is 90% of method_32796; for example, 256 gives 230.4.
        double extent = minecraft.field_1773.method_32796() * 0.9;
        // Fog distance is method_38521 times 16; for example, 12 gives 192.
        double fog = minecraft.field_1690.method_38521() * 16.0;
        // Per-column queries: has checks the chunk holding (x, z) by flooring and shifting right
        // by 4, so x = -0.5 floors to -1 and maps to chunk -1. surface returns the field_13203
        // height there, or NaN when the chunk is absent or the height is at or below method_31607.
        HyperionVisuals.Land land = new HyperionVisuals.Land() {
            public boolean has(double x, double z) {
                return level.method_8393(class_3532.method_15357(x) >> 4, class_3532.method_15357(z) >> 4);
            }

            public double surface(double x, double z) {
                int ix = class_3532.method_15357(x);
                int iz = class_3532.method_15357(z);
                if (!level.method_8393(ix >> 4, iz >> 4)) return Double.NaN;
                int y = level.method_8624(class_2902.class_2903.field_13203, ix, iz);
                return y <= level.method_31607() ? Double.NaN : y;
            }
        };

        boolean shader = HyperionShaderPacks.active();
        // With a shader pack the sinks need the atlas, so the whole frame is skipped until the
        // atlas is ready.
        if (shader && !HyperionGlowAtlas.ready()) return;

        for (HyperionFx active : HyperionFx.ACTIVE) {
            // If any effect's frames are showing through HyperionPostFx, nothing is drawn in the
            // world this frame.
            if (HyperionPostFx.framesShowing(active, partialTick)) return;
        }

        // The fallback lambdas write position, uv and colour in that order; shader packs use
        // field_1580, which goes with the atlas sink.
        class_293 worldFormat = shader ? class_290.field_1580 : class_290.field_1575;
        class_287 world = new class_287(WORLD_ARENA, class_293.class_5596.field_27382, worldFormat);
        class_287 glare = new class_287(GLARE_ARENA, class_293.class_5596.field_27382, worldFormat);
        class_287 dark = new class_287(VOID_ARENA, class_293.class_5596.field_27379, class_290.field_1576);
        // When foreign is true, the fallback flare sink drops every vertex; under a shader pack
        // the atlas sink is used unchanged.
        boolean foreign = HyperionFilm.foreign();
        HyperionGlowBatch glow = new HyperionGlowBatch(
                shader ? HyperionGlowAtlas.sink(world)
                        : (px, py, pz, u, v, r, g, b, a) ->
                                world.method_22912(px, py, pz).method_22913(u, v).method_22915(r, g, b, a),
                cam, camera.method_35689(), camera.method_19336(), extent);
        HyperionGlowBatch flare = new HyperionGlowBatch(
                shader ? HyperionGlowAtlas.sink(glare)
                        : (px, py, pz, u, v, r, g, b, a) -> {
                    if (!foreign) glare.method_22912(px, py, pz).method_22913(u, v).method_22915(r, g, b, a);
                },
                cam, camera.method_35689(), camera.method_19336(), extent);

        // Finished effects are skipped but stay in ACTIVE; each live one draws glow and flare,
        // then its collapse discs, then its title into glow.
        for (HyperionFx active : HyperionFx.ACTIVE) {
            if (active.finished()) continue;
            active.draw(glow, flare, partialTick, fog, land);
            voids(dark, active, cam, camera.method_35689(), camera.method_19336());
            HyperionStarTitle.draw(glow, active, partialTick, fog);
        }
        HyperionTon618.draw(glow, partialTick);
        // Sky stars go into the flare batch. With no player, the direction defaults to (0, 0, 1).
        // The radius is 72% of extent but at least 64, so an extent of 230.4 gives about 165.9.
        if (showing) HyperionSkyStars.draw(flare, cam,
                minecraft.field_1724 == null ? new class_243(0.0, 0.0, 1.0)
                        : minecraft.field_1724.method_5828(partialTick), partialTick, Math.max(64.0, extent * 0.72));

        // Vertices are camera-relative, so the caller's model-view is multiplied onto the stack
        // for the draws and popped afterwards, with applyModelViewMatrix after each change.
        Matrix4fStack modelViewStack = RenderSystem.getModelViewStack();
        modelViewStack.pushMatrix();
        modelViewStack.mul(modelView);
        RenderSystem.applyModelViewMatrix();
        // Draw order is voids, then glow, then glare; a null mesh is skipped.
        class_9801 darkMesh = dark.method_60794();
        if (darkMesh != null) HyperionRenderTypes.VOID.method_60895(darkMesh);
        class_9801 worldMesh = world.method_60794();
        if (worldMesh != null) (shader ? HyperionRenderTypes.PACK_GLOW : HyperionRenderTypes.GLOW).method_60895(worldMesh);
        class_9801 glareMesh = glare.method_60794();
        if (glareMesh != null) (shader ? HyperionRenderTypes.PACK_GLARE : HyperionRenderTypes.GLARE).method_60895(glareMesh);
        modelViewStack.popMatrix();
        RenderSystem.applyModelViewMatrix();
    }

    private static void voids(class_287 dark, HyperionFx active, class_243 cam, Vector3f radial, Vector3f tangent) {
        // Only effects in collapse whose hole has on above 0.01 and radius above 0.001 get discs.
        if (!active.collapse()) return;
        HyperionVisuals.Hole hole = active.visuals().hole();
        if (hole.on <= 0.01f || hole.radius <= 0.001) return;
        float alpha = Math.min(1f, hole.on);
        // A faint halo at 1.14 times the radius and 30% alpha comes first, then the near-opaque
        // core; with hole.on 0.5 the alphas are 0.15 and 0.4925.
        disc(dark, hole.at, hole.radius * 1.14, cam, radial, tangent, 72, alpha * 0.30f);
        disc(dark, hole.at, hole.radius, cam, radial, tangent, 96, alpha * 0.985f);
    }

    /**
     * Emits steps black triangles that fan out from the camera-relative centre in the plane
     * spanned by -n and t; with 96 steps, each wedge spans 3.75 degrees.
     */
    private static void disc(class_287 out, class_243 centre, double radius, class_243 cam, Vector3f n, Vector3f t, int steps, float alpha) {
        double ox = centre.field_1352 - cam.field_1352;
        double oy = centre.field_1351 - cam.field_1351;
        double oz = centre.field_1350 - cam.field_1350;
        double wx = -n.x;
        double wy = -n.y;
        double wz = -n.z;
        for (int i = 0; i < steps; i++) {
            // Angles run from 0 to 2π, so the last wedge ends on the first edge vertex.
            double a0 = (double) i / steps * Math.PI * 2.0;
            double a1 = (double) (i + 1) / steps * Math.PI * 2.0;
            double c0 = Math.cos(a0) * radius;
            double s0 = Math.sin(a0) * radius;
            double c1 = Math.cos(a1) * radius;
            double s1 = Math.sin(a1) * radius;
            out.method_22912((float) ox, (float) oy, (float) oz).method_22915(0.0f, 0.0f, 0.0f, alpha);
            out.method_22912((float) (ox + wx * c0 + t.x * s0), (float) (oy + wy * c0 + t.y * s0), (float) (oz + wz * c0 + t.z * s0)).method_22915(0.0f, 0.0f, 0.0f, alpha);
            out.method_22912((float) (ox + wx * c1 + t.x * s1), (float) (oy + wy * c1 + t.y * s1), (float) (oz + wz * c1 + t.z * s1)).method_22915(0.0f, 0.0f, 0.0f, alpha);
        }
    }

    /**
     * Projects a world point with the last stored view-projection. It returns x and y divided by
     * w, plus a flag that is 1 when w is at most 0.0001 and 0 otherwise. It returns null while no
     * camera has been stored.
     */
    public static float[] toScreen(class_243 world) {
        if (lastCamera == class_243.field_1353) return null;
        class_243 relative = world.method_1020(lastCamera);
        Vector4f clip = VIEW_PROJECTION.transform(new Vector4f((float) relative.field_1352, (float) relative.field_1351, (float) relative.field_1350, 1.0f));
        // Dividing by |w| clamped at 0.0001 avoids a divide by zero and keeps the signs of x and y
        // as computed.
        float divisor = Math.max(Math.abs(clip.w), 0.0001f);
        return new float[] { clip.x / divisor, clip.y / divisor, clip.w <= 0.0001f ? 1.0f : 0.0f };
    }

    private HyperionStarRenderer() {
    }
}
