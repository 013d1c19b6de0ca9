/*
 * The example's start: it loads the mod through its fabric.mod.json and mixin config, and answers
 * every command of the shipped tour without an error.
 */
package dev.ss22.example;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ExampleTourTest {
  @Test
  void theTourRunsFromTheExamplesStart() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream was = System.out;
    System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    try {
      HyperionHost.main(new String[] {"example/commands.txt"});
    } finally {
      System.setOut(was);
    }
    String printed = out.toString(StandardCharsets.UTF_8);
    assertTrue(printed.contains("initialised dev.ss22.hyperion.HyperionMod"));
    assertTrue(printed.contains("initialised dev.ss22.hyperion.client.HyperionClient"));
    assertFalse(printed.contains("error:"), printed);
  }
}
