/*
 * Switches a client stage off for the session once it throws. Each stage checks broken under its
 * own key before running and hands what it caught to fail under that key: the first failure logs
 * one error line with the stage's description and the throwable, and the stage stays off after
 * it, so a fault is reported once and the rest of the strike goes on.
 */
package dev.ss22.hyperion.client;

import dev.ss22.hyperion.HyperionMod;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-stage off switches for the client's hooks.
 */
public final class HyperionGuard {

	/** Keys of the stages that have failed; safe to touch from any thread. */
	private static final Set<String> BROKEN = ConcurrentHashMap.newKeySet();

	private HyperionGuard() {
	}

	/** Whether the stage under this key has failed and is off. */
	public static boolean broken(String key) {
		return BROKEN.contains(key);
	}

	/**
	 * Turns the stage off and logs the failure, only the first time for each key; later failures
	 * under the same key are dropped silently.
	 */
	public static void fail(String key, String what, Throwable t) {
		if (BROKEN.add(key)) {
			HyperionMod.LOG.error("SS-22 Hyperion switched off {} after an error; the strike goes on without it.", what, t);
		}
	}
}
