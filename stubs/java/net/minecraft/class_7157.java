/* Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157): passed to command registration, unused. */
package net.minecraft;

/** Registry access for command arguments (the stand-in has none). */
public interface class_7157 {}
