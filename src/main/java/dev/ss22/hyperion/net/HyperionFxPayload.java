/*
 * Carries one strike effect to the receiving side as an immutable value. write and read are the
 * codec for the packet id, and the accessors expose the decoded fields. Only radius is rescaled,
 * through radiusBlocks, and name is the only field normalised in the constructor.
 */
package dev.ss22.hyperion.net;

import cyou.rimuru.rimulib.net.RimuPacket;

import dev.ss22.hyperion.HyperionMod;

import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * Strike effect packet: the skill, target, seed and strike parameters, plus
 * which star struck and its name, class, nebula and hole values.
 */
public final class HyperionFxPayload {

    public static final RimuPacket<HyperionFxPayload> PACKET = RimuPacket.of(
            class_2960.method_60655(HyperionMod.MOD_ID, "strike_fx"),
            HyperionFxPayload.class, HyperionFxPayload::write,
            HyperionFxPayload::read);

    private final int skill;
    private final class_243 target;
    private final long seed;
    private final int ground;
    /**
     * Stored in hundredths of a block, exactly as carried on the wire.
     */
    private final int radius;
    private final float power;
    private final float speed;
    private final boolean collapse;
    private final int star;
    private final String name;
    private final int clazz;
    private final int nebula;
    private final int hole;

    public HyperionFxPayload(int skill, class_243 target, long seed, int ground,
            int radius, float power, float speed, boolean collapse,
            int star, String name, int clazz, int nebula, int hole) {
        this.skill = skill;
        this.target = target;
        this.seed = seed;
        this.ground = ground;
        this.radius = radius;
        this.power = power;
        this.speed = speed;
        this.collapse = collapse;
        this.star = star;
        // A null name becomes the empty string, so write always has a string to send.
        this.name = name == null ? "" : name;
        this.clazz = clazz;
        this.nebula = nebula;
        this.hole = hole;
    }

    public int skill() {
        return skill;
    }

    public class_243 target() {
        return target;
    }

    public long seed() {
        return seed;
    }

    public int ground() {
        return ground;
    }

    /** Radius in blocks; the wire carries hundredths of a block. */
    public float radiusBlocks() {
        return radius / 100f;
    }

    public float power() {
        return power;
    }

    public float speed() {
        return speed;
    }

    public boolean collapse() {
        return collapse;
    }

    public int star() {
        return star;
    }

    public String name() {
        return name;
    }

    public int clazz() {
        return clazz;
    }

    public int nebula() {
        return nebula;
    }

    public int hole() {
        return hole;
    }

    /**
     * Static with the payload first, the same (payload, buffer) shape that instance method
     * references such as CustomStarPayload::write have.
     */
    private static void write(HyperionFxPayload p, class_2540 buf) {
        buf.method_10804(p.skill);
        buf.method_52940(p.target.field_1352);
        buf.method_52940(p.target.field_1351);
        buf.method_52940(p.target.field_1350);
        buf.method_52974(p.seed);
        buf.method_10804(p.ground);
        // Nothing scales radius on write; the caller passes hundredths, so 250 means 2.5 blocks.
        buf.method_10804(p.radius);
        buf.method_52941(p.power);
        buf.method_52941(p.speed);
        buf.method_52964(p.collapse);
        buf.method_10804(p.star);
        buf.method_10788(p.name, 32);
        // clazz, nebula and hole are ints but travel as single bytes, and readByte sign-extends
        // them, so 200 comes back as -56.
        buf.method_52997(p.clazz);
        buf.method_52997(p.nebula);
        buf.method_52997(p.hole);
    }

    private static HyperionFxPayload read(class_2540 buf) {
        // Java evaluates arguments left to right, which keeps this read order equal to write's
        // field order.
        return new HyperionFxPayload(
                buf.method_10816(),
                new class_243(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readLong(), buf.method_10816(), buf.method_10816(),
                buf.readFloat(), buf.readFloat(), buf.readBoolean(),
                buf.method_10816(), buf.method_10800(32),
                buf.readByte(), buf.readByte(), buf.readByte());
    }
}
