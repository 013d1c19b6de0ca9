/* Stand-in for Brigadier's CommandExceptionType: the kind of a command error. */
package com.mojang.brigadier.exceptions;

/** A kind of command error. */
public interface CommandExceptionType {}
