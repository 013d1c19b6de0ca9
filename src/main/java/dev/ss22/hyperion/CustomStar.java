/*
 * One row of a player's custom star sheet: a mutable, fluent record of the star's id, name, class,
 * size in suns, fall radius, nebula shape, collapse chance in percent, distance in light years,
 * sky direction and switch. normalise clamps the row in place to what the wire and the visuals
 * need. The catalog texts and looks are worked out from the fields in the base catalog's forms:
 * the apparent magnitude follows from size, class temperature and distance, and sets the angular
 * width and glow through the same widthOf, glowOf and lift the base stars are built with.
 */
package dev.ss22.hyperion;

import java.util.Locale;

import net.minecraft.class_243;

/**
 * A player's own star, as edited in the Remote's menu and carried over the wire.
 */
public final class CustomStar {
  /** Longest id and name the wire carries. */
  public static final int MAX_TEXT = 16;

  /** Star colours by class, M to O, as in the base catalog. */
  private static final int[] COLOUR = {0xFF7040, 0xFFA860, 0xFFF0C0, 0xDCEBFF, 0x9AC4FF};

  /** Surface temperatures by class, M to O, in kelvin. */
  private static final double[] KELVIN = {3200, 4600, 5800, 9500, 30000};

  private static final String[] LETTER = {"M", "K", "G", "A", "O"};

  private static final String[] SUBCLASS = {"5.5", "1", "2", "1", "9.5"};

  private static final String[] HUE = {"RED", "ORANGE", "YELLOW", "WHITE", "BLUE"};

  private String id = "";
  private String name = "";
  private int clazz = 2;
  private float suns = 1f;
  private float radius = HyperionCasting.RADIUS_AT_POWER_ONE;
  private int nebula = 2;
  private int hole;
  private double distance = 10;
  private class_243 direction = new class_243(0, 0, 0);
  private boolean on = true;

  /** A G-class star of one sun, radius 56, ten light years away, switched on and not placed. */
  public CustomStar() {}

  /** A copy of another row. */
  public CustomStar(CustomStar other) {
    id = other.id;
    name = other.name;
    clazz = other.clazz;
    suns = other.suns;
    radius = other.radius;
    nebula = other.nebula;
    hole = other.hole;
    distance = other.distance;
    direction = other.direction;
    on = other.on;
  }

  /** Sets the id that tells the player's stars apart. */
  public CustomStar id(String id) {
    this.id = id;
    return this;
  }

  /** Sets the name that titles the star's fall. */
  public CustomStar name(String name) {
    this.name = name;
    return this;
  }

  /** Sets the class, 0 (M) to 4 (O); it picks the core and the visuals. */
  public CustomStar clazz(int clazz) {
    this.clazz = clazz;
    return this;
  }

  /** Sets the size in suns across. */
  public CustomStar suns(float suns) {
    this.suns = suns;
    return this;
  }

  /** Sets the radius of the star's fall, in blocks. */
  public CustomStar radius(float radius) {
    this.radius = radius;
    return this;
  }

  /** Sets the nebula shape, 0 to 4. */
  public CustomStar nebula(int nebula) {
    this.nebula = nebula;
    return this;
  }

  /** Sets the collapse chance in percent. */
  public CustomStar hole(int hole) {
    this.hole = hole;
    return this;
  }

  /** Sets the distance in light years. */
  public CustomStar distance(double distance) {
    this.distance = distance;
    return this;
  }

  /** Switches the star on or off. */
  public CustomStar on(boolean on) {
    this.on = on;
    return this;
  }

  /**
   * Aims the star along a sky direction, which places it; a zero, missing or broken direction
   * unplaces it.
   */
  public CustomStar aim(class_243 look) {
    boolean usable = look != null && Double.isFinite(look.field_1352) && Double.isFinite(look.field_1351)
        && Double.isFinite(look.field_1350) && look.method_1027() > 1.0E-8;
    direction = usable ? look.method_1029() : new class_243(0, 0, 0);
    return this;
  }

  public String id() {
    return id;
  }

  public String name() {
    return name;
  }

  public int clazz() {
    return clazz;
  }

  public float suns() {
    return suns;
  }

  public float radius() {
    return radius;
  }

  public int nebula() {
    return nebula;
  }

  public int hole() {
    return hole;
  }

  public double distance() {
    return distance;
  }

  /** The unit sky direction once placed; zero otherwise. Never null. */
  public class_243 direction() {
    return direction;
  }

  public boolean on() {
    return on;
  }

  /** Whether the star has been aimed into the sky. */
  public boolean placed() {
    return direction.method_1027() > 1.0E-8;
  }

  /**
   * Clamps this row in place and returns it: id and name non-null and at most 16 characters, class
   * and nebula 0 to 4, collapse chance 0 to 100, a finite radius (the fall uses it as is), size
   * and distance finite and positive, and a unit direction (or zero) again.
   */
  public CustomStar normalise() {
    id = cut(id);
    name = cut(name);
    clazz = Math.max(0, Math.min(4, clazz));
    nebula = Math.max(0, Math.min(4, nebula));
    hole = Math.max(0, Math.min(100, hole));
    radius = Float.isFinite(radius) ? radius : HyperionCasting.RADIUS_AT_POWER_ONE;
    suns = Float.isFinite(suns) && suns > 0 ? suns : 1f;
    distance = Double.isFinite(distance) && distance > 0 ? distance : 10;
    aim(direction);
    return this;
  }

  /** The spectral type and kind, such as "G2V · YELLOW DWARF", from the class and the size. */
  public String spectrumText() {
    int c = Math.max(0, Math.min(4, clazz));
    String kind;
    String luminosity;
    if (suns >= 100) {
      luminosity = "IA";
      kind = "SUPERGIANT";
    } else if (suns >= 10) {
      luminosity = "III";
      kind = "GIANT";
    } else {
      luminosity = "V";
      kind = c <= 2 ? "DWARF" : "MAIN SEQUENCE";
    }
    return LETTER[c] + SUBCLASS[c] + luminosity + " · " + HUE[c] + " " + kind;
  }

  /** The distance, such as "4.24 light years" or "1,260 light years". */
  public String distanceText() {
    return amount(distance) + " light years";
  }

  /** The size, such as "0.15 Suns across" or "900 Suns across". */
  public String sizeText() {
    return amount(suns) + " Suns across";
  }

  /** The star's colour by class, packed 0xRRGGBB. */
  public int colour() {
    return COLOUR[Math.max(0, Math.min(4, clazz))];
  }

  /** The drawn angular width, in radians. */
  public double angular() {
    return Math.toRadians(widthOf(magnitude()));
  }

  /** The drawn glow, 0 to 1. */
  public float glow() {
    return (float) Math.min(1.0, glowOf(magnitude()) * lift(colour()));
  }

  /**
   * Apparent magnitude: the luminosity of a sphere {@code suns} across at the class temperature,
   * as an absolute magnitude, moved to the star's distance.
   */
  private float magnitude() {
    double t = KELVIN[Math.max(0, Math.min(4, clazz))] / 5778.0;
    double luminosity = Math.max(1.0E-12, (double) suns * suns * t * t * t * t);
    double parsecs = Math.max(1.0E-6, distance / 3.2616);
    return (float) (4.74 - 2.5 * Math.log10(luminosity) + 5 * Math.log10(parsecs) - 5);
  }

  /** Angular width in degrees for an apparent magnitude: brighter is wider, 0.5 to 6. */
  public static double widthOf(float magnitude) {
    return Math.max(0.5, Math.min(6.0, 1.2 * Math.pow(10, -0.1 * magnitude)));
  }

  /** Glow for an apparent magnitude: brighter glows more, 0.2 to 1. */
  public static double glowOf(float magnitude) {
    return Math.max(0.2, Math.min(1.0, 0.55 * Math.pow(10, -0.08 * magnitude)));
  }

  /** Glow lift for a colour: darker colours are lifted more, 1 to 1.6. */
  public static double lift(int colour) {
    double r = (colour >> 16 & 0xFF) / 255.0;
    double g = (colour >> 8 & 0xFF) / 255.0;
    double b = (colour & 0xFF) / 255.0;
    return 1 + 0.6 * (1 - (0.2126 * r + 0.7152 * g + 0.0722 * b));
  }

  /** Two decimals below ten, else a whole number with thousands separators. */
  private static String amount(double value) {
    return value < 10
        ? String.format(Locale.ROOT, "%.2f", value)
        : String.format(Locale.ROOT, "%,d", Math.round(value));
  }

  private static String cut(String text) {
    if (text == null) {
      return "";
    }
    return text.length() > MAX_TEXT ? text.substring(0, MAX_TEXT) : text;
  }
}
