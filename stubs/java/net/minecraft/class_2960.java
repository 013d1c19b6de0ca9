/* Stand-in for Minecraft's Identifier (intermediary class_2960): a namespace and a path. */
package net.minecraft;

/** A namespaced id such as {@code minecraft:stone}. */
public final class class_2960 implements Comparable<class_2960> {
  private final String namespace;
  private final String path;

  private class_2960(String namespace, String path) {
    if (!valid(namespace, "[a-z0-9_.-]+") || !valid(path, "[a-z0-9_./-]+")) {
      throw new IllegalArgumentException("bad character in id " + namespace + ":" + path);
    }
    this.namespace = namespace;
    this.path = path;
  }

  /** The id of a path in a namespace. */
  public static class_2960 method_60655(String namespace, String path) {
    return new class_2960(namespace, path);
  }

  /** The id of a path in the {@code minecraft} namespace. */
  public static class_2960 method_60656(String path) {
    return new class_2960("minecraft", path);
  }

  /** Parses {@code namespace:path} (namespace minecraft when absent); null when it is not valid. */
  public static class_2960 method_12829(String id) {
    int colon = id.indexOf(':');
    String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
    String path = colon < 0 ? id : id.substring(colon + 1);
    if (namespace.isEmpty()) {
      namespace = "minecraft";
    }
    return valid(namespace, "[a-z0-9_.-]+") && valid(path, "[a-z0-9_./-]+") ? new class_2960(namespace, path) : null;
  }

  /** The namespace. */
  public String method_12836() {
    return namespace;
  }

  /** The path. */
  public String method_12832() {
    return path;
  }

  private static boolean valid(String text, String pattern) {
    return text != null && !text.isEmpty() && text.matches(pattern);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
  }

  @Override
  public int hashCode() {
    return 31 * namespace.hashCode() + path.hashCode();
  }

  @Override
  public int compareTo(class_2960 other) {
    int c = path.compareTo(other.path);
    return c != 0 ? c : namespace.compareTo(other.namespace);
  }

  @Override
  public String toString() {
    return namespace + ":" + path;
  }
}
