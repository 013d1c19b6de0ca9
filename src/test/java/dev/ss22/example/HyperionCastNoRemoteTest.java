/*
 * The mod's start without the Stellar Remote: it still starts and registers its parts, logs no
 * error, and the Hyperion skill is not there.
 */
package dev.ss22.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * Hosted keeps one host per test JVM and ignores these arguments once a host exists, so this test
 * checks the Remote-less start only when it is the first to call Hosted.host in its JVM.
 */
class HyperionCastNoRemoteTest {
  @Test
  void modStartsWithoutTheRemoteAndLeavesTheSkillOut() throws Exception {
    // The simple logger writes to standard error.
    PrintStream err = System.err;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // Standard error is swapped only while the host starts, so only the start's log is checked,
    // and the finally block restores it even if the start throws.
    System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
    HyperionHost host;
    try {
      host = Hosted.host(false, null);
    } finally {
      System.setErr(err);
    }
    assertFalse(log.toString(StandardCharsets.UTF_8).contains("ERROR"), log.toString(StandardCharsets.UTF_8));

    // StarBridge is found by name through the host's loader and read by reflection, with its
    // static members reached through a null receiver.
    Class<?> bridge = host.loader().loadClass("dev.ss22.hyperion.StarBridge");
    assertEquals(false, bridge.getMethod("installed").invoke(null));
    assertEquals(-1, bridge.getMethod("skillIndex").invoke(null));
    assertNull(bridge.getField("problem").get(null));

    String out = Hosted.run("registry");
    String mod = "shooting_star_ss22:";
    // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
    // number of hyperion_ ids; for example "a X b X" splits into three pieces, which means two
    // matches.
    assertEquals(12, out.split(mod + "hyperion_", -1).length - 1, out);
    // The natural blocks page must list the five stellar cores in M, K, G, A, O order.
    assertTrue(out.contains("natural blocks page: [" + mod + "stellar_core_m, " + mod + "stellar_core_k, "
        + mod + "stellar_core_g, " + mod + "stellar_core_a, " + mod + "stellar_core_o]"), out);
    assertTrue(out.contains("commands: [hyperion]"), out);
  }
}
