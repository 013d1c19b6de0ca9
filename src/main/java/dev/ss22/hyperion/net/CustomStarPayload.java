/*
 * Moves a list of custom stars between sides. The constructor keeps an immutable copy, and write
 * and read delegate to writeSheet and readSheet, which the sync payload shares. Both ends clamp
 * the count to WIRE_MAX, and readStar normalises each star as it rebuilds it. sheet() is the view
 * consumers use: non-null stars, normalised again, at most eight.
 */
package dev.ss22.hyperion.net;

import cyou.rimuru.rimulib.net.RimuPacket;

import dev.ss22.hyperion.CustomStar;
import dev.ss22.hyperion.HyperionMod;
import dev.ss22.hyperion.HyperionStars;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * The custom star sheet over the wire, under
 * {@code shooting_star_ss22:custom_star}. Encoding: a varint count, then per
 * star {@code id string<=16}, {@code name string<=16}, {@code clazz byte},
 * {@code suns float}, {@code radius varint} (hundredths of a block),
 * {@code nebula byte}, {@code hole byte}, {@code distance double},
 * {@code direction 3×float}, {@code on boolean} — at most
 * {@value #WIRE_MAX} stars. Each decoded star is normalised.
 */
public final class CustomStarPayload {
    /**
     * Binds the packet id to this class's write and read, so the two sides must stay in the same
     * field order.
     */
    public static final RimuPacket<CustomStarPayload> PACKET = RimuPacket.of(
            class_2960.method_60655(HyperionMod.MOD_ID, "custom_star"),
            CustomStarPayload.class, CustomStarPayload::write,
            CustomStarPayload::read);

    /** Most stars written to or read from the wire. */
    private static final int WIRE_MAX = 16;

    private final List<CustomStar> stars;

    public CustomStarPayload(List<CustomStar> stars) {
        // Copying detaches the payload from later changes to the caller's list, and a null list
        // becomes an empty one.
        this.stars = stars == null ? List.of() : List.copyOf(stars);
    }

    public static CustomStarPayload of(List<CustomStar> stars) {
        return new CustomStarPayload(stars);
    }

    public List<CustomStar> stars() {
        return stars;
    }

    /** The non-null stars, normalised and capped at {@link HyperionStars#MAX_OWN}. */
    public List<CustomStar> sheet() {
        // Starting capacity matches the eight-star cap applied below.
        List<CustomStar> out = new ArrayList<>(Math.min(stars.size(), HyperionStars.MAX_OWN));
        for (CustomStar s : stars) {
            // Extra stars are dropped, not rejected: a 12-star payload yields its first 8.
            if (s != null && out.size() < HyperionStars.MAX_OWN) {
                out.add(s.normalise());
            }
        }
        return out;
    }

    private void write(class_2540 buf) {
        writeSheet(buf, stars);
    }

    private static CustomStarPayload read(class_2540 buf) {
        return new CustomStarPayload(readSheet(buf));
    }

    // ---------------------------------------------------------------- star

    static void writeSheet(class_2540 buf, List<CustomStar> stars) {
        // Writer and reader both clamp, so a 20-star list writes a count of 16 and only the first
        // 16 stars.
        int n = Math.min(stars.size(), WIRE_MAX);
        buf.method_10804(n);
        for (int i = 0; i < n; i++) writeStar(buf, stars.get(i));
    }

    static List<CustomStar> readSheet(class_2540 buf) {
        // Clamping the decoded count bounds the allocation and the loop, whatever count arrives.
        int n = Math.min(buf.method_10816(), WIRE_MAX);
        List<CustomStar> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) out.add(readStar(buf));
        return out;
    }

    private static void writeStar(class_2540 buf, CustomStar s) {
        buf.method_10788(s.id(), 16);
        buf.method_10788(s.name(), 16);
        buf.method_52997(s.clazz());
        buf.method_52941(s.suns());
        // Radius travels as whole hundredths, so 2.347 blocks rounds to 235 and reads back as
        // 2.35.
        buf.method_10804(Math.round(s.radius() * 100f));
        buf.method_52997(s.nebula());
        buf.method_52997(s.hole());
        buf.method_52940(s.distance());
        class_243 d = s.direction();
        // Direction components are narrowed from double to float for the wire.
        buf.method_52941((float) d.field_1352);
        buf.method_52941((float) d.field_1351);
        buf.method_52941((float) d.field_1350);
        buf.method_52964(s.on());
    }

    private static CustomStar readStar(class_2540 buf) {
        // Fields must be read in exactly the order writeStar writes them, or every later field is
        // misread.
        String id = buf.method_10800(16);
        String name = buf.method_10800(16);
        byte clazz = buf.readByte();
        float suns = buf.readFloat();
        float radius = buf.method_10816() / 100f;
        byte nebula = buf.readByte();
        byte hole = buf.readByte();
        double distance = buf.readDouble();
        float dx = buf.readFloat();
        float dy = buf.readFloat();
        float dz = buf.readFloat();
        boolean on = buf.readBoolean();
        CustomStar s = new CustomStar()
                .id(id).name(name).clazz(clazz).suns(suns).radius(radius)
                .nebula(nebula).hole(hole).distance(distance).on(on);
        // Direction is set through aim rather than the builder chain.
        s.aim(new class_243(dx, dy, dz));
        return s.normalise();
    }
}
