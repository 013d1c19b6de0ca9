/*
 * One-shot diagnostic log lines. once logs its text at info the first time its key is seen since
 * the last reset, and reset runs at every strike start, so each strike logs each milestone once.
 */
package dev.ss22.hyperion.client;

import dev.ss22.hyperion.HyperionMod;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs each named milestone once per strike.
 */
public final class HyperionDiag {

	/** Keys already logged since the last reset. */
	private static final Set<String> SEEN = ConcurrentHashMap.newKeySet();

	private HyperionDiag() {
	}

	/** Forgets every key, so the next strike logs its milestones again. */
	public static void reset() {
		SEEN.clear();
	}

	/** Logs text the first time key is seen since the last reset. */
	public static void once(String key, String text) {
		if (SEEN.add(key)) {
			HyperionMod.LOG.info("SS-22 Hyperion: {}", text);
		}
	}
}
