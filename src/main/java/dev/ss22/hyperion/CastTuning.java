/*
 * The two numbers a cast carries from the Stellar Remote: the power, which sizes the fall and its
 * damage, and the speed, which stretches or compresses the fall's clock.
 */
package dev.ss22.hyperion;

/**
 * The tuning of one cast.
 *
 * @param power the cast power; 1 opens a hole of radius 56
 * @param speed strike ticks run per server tick; 1 is real time
 */
public record CastTuning(float power, float speed) {}
