/* Stand-in for Minecraft's ResourceManager (intermediary class_3300). */
package net.minecraft;

/** The game's resources. */
@FunctionalInterface
public interface class_3300 extends class_5912 {}
