/*
 * Test fixture: one example host per test JVM (the mod registers into the game once per game), with
 * its printed output collected per batch of commands.
 */
package dev.ss22.example;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Starts the example host as the program does and runs commands on it. */
public final class Hosted {
  private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
  private static HyperionHost host;

  private Hosted() {}

  /** The host, started with the Remote (giving the skill key B) on first use. */
  public static HyperionHost host() {
    return host(true, 66);
  }

  /** The host, started on first use with or without the Remote and the Remote's key. */
  public static synchronized HyperionHost host(boolean remote, Integer remoteKey) {
    if (host == null) {
      try {
        host = new HyperionHost(remote, remoteKey, new PrintStream(OUT, true, StandardCharsets.UTF_8));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
    return host;
  }

  /** Runs the lines in order and returns what they printed. */
  public static String run(String... lines) {
    HyperionHost h = host();
    OUT.reset();
    try {
      for (String line : lines) {
        h.run(line);
      }
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return OUT.toString(StandardCharsets.UTF_8);
  }
}
