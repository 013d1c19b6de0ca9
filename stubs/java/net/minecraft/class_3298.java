/* Stand-in for Minecraft's Resource (intermediary class_3298): a resource of a pack, opened on demand. */
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

/** A resource file. */
public class class_3298 {
  private final Opener opener;

  /** The resource of the named pack that opener opens. */
  public class_3298(String pack, Opener opener) {
    this.opener = opener;
  }

  /** Opens the resource. */
  public InputStream method_14482() throws IOException {
    return opener.open();
  }

  /** Opens a resource's data. */
  @FunctionalInterface
  public interface Opener {
    InputStream open() throws IOException;
  }
}
