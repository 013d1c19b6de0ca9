/*
 * Whether an Iris shader pack is in use. update asks Iris once a frame and caches the answer that
 * active returns for the rest of the frame. Without Iris the first call fails to link, after which
 * Iris is never asked again; nothing here ever throws.
 */
package dev.ss22.hyperion.client.render;

import net.irisshaders.iris.api.v0.IrisApi;

/**
 * The shader-pack switch of the draw path: while it is on, the sky and the light go through baked
 * textures.
 */
public final class HyperionShaderPacks {

	/** The answer of the last update; false until the first. */
	private static boolean active;
	/** Set once Iris turns out to be missing, so the lookup is not retried every frame. */
	private static boolean absent;

	private HyperionShaderPacks() {
	}

	/** Whether an Iris shader pack was in use at this frame's update. */
	public static boolean active() {
		return active;
	}

	/** Asks Iris whether a shader pack is in use; false without Iris or when Iris throws. */
	public static void update() {
		if (absent) {
			active = false;
			return;
		}
		try {
			active = IrisApi.getInstance().isShaderPackInUse();
		} catch (LinkageError e) {
			// NoClassDefFoundError and its kin: Iris is not installed.
			absent = true;
			active = false;
		} catch (Throwable t) {
			active = false;
		}
	}
}
