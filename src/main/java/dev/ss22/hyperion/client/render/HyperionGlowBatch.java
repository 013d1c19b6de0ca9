/*
 * Turns the strike's glow primitives (billboards, ground flats, screen rects, bars, columns, walls
 * and ribbons) into quads written straight through a Sink; the batch stores nothing. Vertices are
 * camera-relative. A primitive whose anchor lies beyond extent is scaled toward the camera by
 * extent / distance, which keeps its place and size on screen, and any vertex still beyond extent
 * is pulled in along its own view ray. Colour comes from a packed 0xRRGGBB int and alpha is kept
 * within 0..1; quads fainter than MIN_ALPHA are skipped. The uv of each vertex carries the style
 * and variant: u = style + local u, v = variant + local v, with the local coordinate inset by EDGE,
 * so floor gives the style and variant and fract the place in the quad.
 */
package dev.ss22.hyperion.client.render;

import net.minecraft.class_243;

import org.joml.Vector3f;

/**
 * One frame's glow output for one batch: the primitives HyperionVisuals and the other drawers use.
 * Sizes and widths are half-extents.
 */
public final class HyperionGlowBatch {

	/** Receives each vertex: camera-relative position, encoded uv, then colour and alpha in 0..1. */
	@FunctionalInterface
	public interface Sink {
		void vertex(float px, float py, float pz, float u, float v, float r, float g, float b, float a);
	}

	/** Inset of the local quad coordinate within its unit cell of uv. */
	public static final float EDGE = 1f / 1024f;
	/** Quads at or below this alpha are not written. */
	public static final float MIN_ALPHA = 0.003f;

	private final Sink sink;
	private final class_243 cam;
	private final class_243 right;
	private final class_243 up;
	private final class_243 forward;
	private final double extent;

	/** The current primitive's scale toward the camera, uv cell and colour. */
	private double scale;
	private int style;
	private int variant;
	private float red;
	private float green;
	private float blue;
	private float alpha;

	/**
	 * left and up are the camera's unit plane vectors; right is -left and forward is left × up.
	 * extent is how far from the camera geometry may lie.
	 */
	public HyperionGlowBatch(Sink sink, class_243 cam, Vector3f left, Vector3f up, double extent) {
		this.sink = sink;
		this.cam = cam;
		this.right = new class_243(-left.x, -left.y, -left.z);
		this.up = new class_243(up.x, up.y, up.z);
		this.forward = new class_243(left.y * up.z - left.z * up.y, left.z * up.x - left.x * up.z, left.x * up.y - left.y * up.x);
		this.extent = extent;
	}

	/** The world camera position. */
	public class_243 camera() {
		return cam;
	}

	/** Unit vector to the right on screen. */
	public class_243 right() {
		return right;
	}

	/** Unit vector up on screen. */
	public class_243 up() {
		return up;
	}

	/** Unit vector into the screen. */
	public class_243 forward() {
		return forward;
	}

	/** A camera-facing square of half-size size, turned in the screen plane by angle radians. */
	public void billboard(class_243 pos, double size, int style, int variant, int rgb, float alpha, double angle) {
		if (!begin(pos, style, variant, rgb, alpha)) return;
		double c = Math.cos(angle) * size;
		double s = Math.sin(angle) * size;
		class_243 x = mix(right, c, up, s);
		class_243 y = mix(right, -s, up, c);
		quad(pos, x, y);
	}

	/** A billboard with variant 0 and no turn. */
	public void billboard(class_243 pos, double size, int style, int rgb, float alpha) {
		billboard(pos, size, style, 0, rgb, alpha, 0.0);
	}

	/**
	 * A billboard moved pull blocks toward the camera along its view ray, at most nine tenths of
	 * the way, and shrunk by the same ratio, so it looks the same but sits in front of the ground.
	 */
	public void billboardPulled(class_243 pos, double pull, double size, int style, int variant, int rgb, float alpha, double angle) {
		class_243 ray = pos.method_1020(cam);
		double d = ray.method_1033();
		double k = d > 1.0E-6 ? Math.max(0.1, (d - pull) / d) : 1.0;
		billboard(cam.method_1019(ray.method_1021(k)), size * k, style, variant, rgb, alpha, angle);
	}

	/**
	 * The billboard angle at which a sprite at pos points along dir as seen on screen, taken from
	 * the perspective projection of dir at pos; behind the camera the plain screen-plane angle.
	 */
	public double screenAngle(class_243 pos, class_243 dir) {
		class_243 r = pos.method_1020(cam);
		double rf = r.method_1026(forward);
		double dr = dir.method_1026(right);
		double du = dir.method_1026(up);
		if (rf <= 1.0E-6) return Math.atan2(du, dr);
		double df = dir.method_1026(forward);
		return Math.atan2(du * rf - r.method_1026(up) * df, dr * rf - r.method_1026(right) * df);
	}

	/**
	 * A horizontal quad centred at pos, half w along axis and half h along the horizontal
	 * perpendicular (-axis.z, 0, axis.x).
	 */
	public void flat(class_243 pos, class_243 axis, double w, double h, int style, int variant, int rgb, float alpha) {
		if (!begin(pos, style, variant, rgb, alpha)) return;
		class_243 x = axis.method_1021(w);
		class_243 z = new class_243(-axis.field_1350 * h, 0.0, axis.field_1352 * h);
		quad(pos, x, z);
	}

	/** A screen-aligned rectangle, half w across and half h up. */
	public void rect(class_243 pos, double w, double h, int style, int variant, int rgb, float alpha) {
		if (!begin(pos, style, variant, rgb, alpha)) return;
		quad(pos, right.method_1021(w), up.method_1021(h));
	}

	/**
	 * A strip from a to b, half width wide, turned about its own axis to face the camera. Local u
	 * runs from a to b, local v across.
	 */
	public void bar(class_243 a, class_243 b, double width, int style, int variant, int rgb, float alpha) {
		class_243 mid = a.method_1019(b).method_1021(0.5);
		if (!begin(mid, style, variant, rgb, alpha)) return;
		class_243 side = side(b.method_1020(a), mid, width);
		corner(a.method_1020(side), 0.0, 0.0);
		corner(b.method_1020(side), 1.0, 0.0);
		corner(b.method_1019(side), 1.0, 1.0);
		corner(a.method_1019(side), 0.0, 1.0);
	}

	/** A vertical bar rising height from base; local u is 0 at the base and 1 at the top. */
	public void column(class_243 base, double height, double width, int style, int variant, int rgb, float alpha) {
		bar(base, base.method_1031(0.0, height, 0.0), width, style, variant, rgb, alpha);
	}

	/** A fixed upright quad over the line a to b; local u runs a to b, local v bottom to top. */
	public void wall(class_243 a, class_243 b, double height, int style, int variant, int rgb, float alpha) {
		if (!begin(a.method_1019(b).method_1021(0.5), style, variant, rgb, alpha)) return;
		corner(a, 0.0, 0.0);
		corner(b, 1.0, 0.0);
		corner(b.method_1031(0.0, height, 0.0), 1.0, 1.0);
		corner(a.method_1031(0.0, height, 0.0), 0.0, 1.0);
	}

	/**
	 * A camera-facing strip of segments quads along a + (b - a)s + bend·4s(1 - s), s from 0 to 1,
	 * whose half-width goes from w0 to w1. Local u is s, local v across.
	 */
	public void ribbon(class_243 a, class_243 b, class_243 bend, double w0, double w1, int segments, int style, int variant, int rgb, float alpha) {
		class_243 span = b.method_1020(a);
		if (!begin(along(a, span, bend, 0.5), style, variant, rgb, alpha)) return;
		int n = Math.max(1, segments);
		class_243[] lo = new class_243[n + 1];
		class_243[] hi = new class_243[n + 1];
		for (int i = 0; i <= n; i++) {
			double s = (double) i / n;
			class_243 p = along(a, span, bend, s);
			class_243 slope = span.method_1019(bend.method_1021(4.0 * (1.0 - 2.0 * s)));
			class_243 side = side(slope, p, w0 + (w1 - w0) * s);
			lo[i] = p.method_1020(side);
			hi[i] = p.method_1019(side);
		}
		for (int i = 0; i < n; i++) {
			double s0 = (double) i / n;
			double s1 = (double) (i + 1) / n;
			corner(lo[i], s0, 0.0);
			corner(lo[i + 1], s1, 0.0);
			corner(hi[i + 1], s1, 1.0);
			corner(hi[i], s0, 1.0);
		}
	}

	private static class_243 along(class_243 a, class_243 span, class_243 bend, double s) {
		return a.method_1019(span.method_1021(s)).method_1019(bend.method_1021(4.0 * s * (1.0 - s)));
	}

	/** normalize(dir × (cam - at)) times half, or the screen's right when that is degenerate. */
	private class_243 side(class_243 dir, class_243 at, double half) {
		class_243 side = dir.method_1036(cam.method_1020(at));
		double len = side.method_1033();
		return len < 1.0E-9 ? right.method_1021(half) : side.method_1021(half / len);
	}

	private static class_243 mix(class_243 a, double ka, class_243 b, double kb) {
		return new class_243(a.field_1352 * ka + b.field_1352 * kb, a.field_1351 * ka + b.field_1351 * kb, a.field_1350 * ka + b.field_1350 * kb);
	}

	/** Sets up one primitive; false when it is too faint to write. */
	private boolean begin(class_243 anchor, int style, int variant, int rgb, float alpha) {
		if (!(alpha > MIN_ALPHA)) return false;
		double d = anchor.method_1022(cam);
		this.scale = d > extent ? extent / d : 1.0;
		this.style = style;
		this.variant = variant;
		this.red = (rgb >> 16 & 255) / 255f;
		this.green = (rgb >> 8 & 255) / 255f;
		this.blue = (rgb & 255) / 255f;
		this.alpha = Math.min(1f, alpha);
		return true;
	}

	/** The quad c - x - y, c + x - y, c + x + y, c - x + y. */
	private void quad(class_243 c, class_243 x, class_243 y) {
		corner(c.method_1020(x).method_1020(y), 0.0, 0.0);
		corner(c.method_1019(x).method_1020(y), 1.0, 0.0);
		corner(c.method_1019(x).method_1019(y), 1.0, 1.0);
		corner(c.method_1020(x).method_1019(y), 0.0, 1.0);
	}

	private void corner(class_243 at, double lu, double lv) {
		double x = (at.field_1352 - cam.field_1352) * scale;
		double y = (at.field_1351 - cam.field_1351) * scale;
		double z = (at.field_1350 - cam.field_1350) * scale;
		double len = Math.sqrt(x * x + y * y + z * z);
		if (len > extent) {
			double k = extent / len;
			x *= k;
			y *= k;
			z *= k;
		}
		sink.vertex((float) x, (float) y, (float) z,
				style + EDGE + (1f - 2f * EDGE) * (float) lu, variant + EDGE + (1f - 2f * EDGE) * (float) lv,
				red, green, blue, alpha);
	}
}
