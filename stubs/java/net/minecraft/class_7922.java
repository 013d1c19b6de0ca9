/* Stand-in for Minecraft's DefaultedRegistry (intermediary class_7922): a registry type, nothing more. */
package net.minecraft;

/** A registry with a default entry (the stand-in adds nothing). */
public interface class_7922<T> extends class_2378<T> {}
