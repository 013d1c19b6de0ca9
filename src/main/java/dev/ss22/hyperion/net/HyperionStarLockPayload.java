/*
 * Asks for a star lock by number and id, sent as a varint followed by a string of at most 16
 * characters.
 */
package dev.ss22.hyperion.net;

import cyou.rimuru.rimulib.net.RimuPacket;

import dev.ss22.hyperion.HyperionMod;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Star lock request: a star number and an optional id string, written as ""
 * when null.
 */
public record HyperionStarLockPayload(int star, String id) {

    public static final RimuPacket<HyperionStarLockPayload> PACKET = RimuPacket.of(
            class_2960.method_60655(HyperionMod.MOD_ID, "star_lock"),
            HyperionStarLockPayload.class, HyperionStarLockPayload::write,
            HyperionStarLockPayload::read);

    private void write(class_2540 buf) {
        buf.method_10804(star);
        // A null id is sent as the empty string, so the receiver reads "" rather than null.
        buf.method_10788(id == null ? "" : id, 16);
    }

    private static HyperionStarLockPayload read(class_2540 buf) {
        return new HyperionStarLockPayload(buf.method_10816(), buf.method_10800(16));
    }
}
