/*
 * Sends the same star sheet as CustomStarPayload under its own packet id. It reuses that class's
 * writeSheet and readSheet, so the 16-star cap and per-star layout are identical, and it wraps the
 * decoded list back into a CustomStarPayload.
 */
package dev.ss22.hyperion.net;

import cyou.rimuru.rimulib.net.RimuPacket;

import dev.ss22.hyperion.HyperionMod;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Sync packet wrapping a {@link CustomStarPayload}; it uses the same star
 * sheet encoding, under {@code shooting_star_ss22:custom_star_sync}.
 */
public final class CustomStarSyncPayload {
    public static final RimuPacket<CustomStarSyncPayload> PACKET = RimuPacket.of(
            class_2960.method_60655(HyperionMod.MOD_ID, "custom_star_sync"),
            CustomStarSyncPayload.class, CustomStarSyncPayload::write,
            CustomStarSyncPayload::read);

    private final CustomStarPayload config;

    public CustomStarSyncPayload(CustomStarPayload config) {
        // A null argument becomes an empty sheet, so write never has to check for null.
        this.config = config == null ? CustomStarPayload.of(null) : config;
    }

    /** The wrapped star sheet; never null. */
    public CustomStarPayload config() {
        return config;
    }

    private void write(class_2540 buf) {
        CustomStarPayload.writeSheet(buf, config.stars());
    }

    private static CustomStarSyncPayload read(class_2540 buf) {
        // Going through of copies the decoded list into an immutable one.
        return new CustomStarSyncPayload(CustomStarPayload.of(CustomStarPayload.readSheet(buf)));
    }
}
