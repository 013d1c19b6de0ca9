/*
 * Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): only a type the
 * disconnect event passes.
 */
package net.minecraft;

/** The client's connection to a server. */
public class class_634 {
}
