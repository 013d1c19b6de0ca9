/*
 * Stand-in for Minecraft's TextureManager (intermediary class_1060): textures by id. As in the
 * game, a registered texture is loaded at once and one that fails to load is replaced by the
 * missing texture with a warning, and asking for an unknown id loads it from the resources as a
 * PNG (only its signature is checked: the stand-in keeps none of it).
 */
package net.minecraft;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Registered textures by id. */
public class class_1060 {
  private static final Logger LOGGER = LoggerFactory.getLogger("TextureManager");
  private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
  /** The texture standing in for one that failed to load. */
  public static final class_1044 MISSING = new class_1044() {
    @Override
    public void method_4625(class_3300 manager) {
    }
  };

  private final Map<class_2960, class_1044> textures = new LinkedHashMap<>();
  private final class_3300 resources;

  public class_1060(class_3300 resources) {
    this.resources = resources;
  }

  /** Loads and registers a texture, replacing (and releasing) any other under the id. */
  public void method_4616(class_2960 id, class_1044 texture) {
    try {
      texture.method_4625(resources);
    } catch (IOException e) {
      LOGGER.warn("texture {} did not load", id, e);
      texture = MISSING;
    }
    class_1044 old = textures.put(id, texture);
    if (old != null && old != texture && old != MISSING) {
      old.method_4528();
    }
  }

  /** The texture under the id, loading it from the resources when none is registered. */
  public class_1044 method_4619(class_2960 id) {
    class_1044 texture = textures.get(id);
    if (texture == null) {
      texture = new Resource(id);
      method_4616(id, texture);
    }
    return texture;
  }

  /** Unregisters the texture and releases it. */
  public void method_4615(class_2960 id) {
    class_1044 texture = textures.remove(id);
    if (texture != null && texture != MISSING) {
      texture.method_4528();
    }
  }

  /** The registered textures (a read-only view). */
  public Map<class_2960, class_1044> registered() {
    return Collections.unmodifiableMap(textures);
  }

  /** A PNG texture read from the resources (ResourceTexture). */
  public static final class Resource extends class_1044 {
    private final class_2960 id;

    Resource(class_2960 id) {
      this.id = id;
    }

    @Override
    public void method_4625(class_3300 manager) throws IOException {
      Optional<class_3298> resource = manager.method_14486(id);
      if (resource.isEmpty()) {
        throw new FileNotFoundException(id.toString());
      }
      byte[] head;
      try (InputStream in = resource.get().method_14482()) {
        head = in.readNBytes(PNG.length);
      }
      if (!Arrays.equals(head, PNG)) {
        throw new IOException("not a PNG file");
      }
    }
  }
}
