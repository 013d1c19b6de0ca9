/*
 * Stand-in for rimulib's screen effect settings: the strengths and colours one frame of the
 * compositor shows, written by its caller.
 */
package cyou.rimuru.rimulib.client.render;

import java.lang.reflect.Field;
import java.util.StringJoiner;

/** One frame's screen effects; colours are channels from 0 to 1. */
public final class ScreenFx {
  public float shake;
  public float aberration;
  public float desaturate;
  public float zoomBlur;
  public float bloom;
  public float bloomRadius;
  public float contrast;
  public float grain;
  public float keepHot;
  /** At 0.5 or more the previous output frame is shown again. */
  public float freeze;
  public float vignette;
  public float vignetteR;
  public float vignetteG;
  public float vignetteB;
  /** Flash amount, may exceed 1. */
  public float flash;
  public float flashR;
  public float flashG;
  public float flashB;
  public float impact;
  public int impactMode;
  /** Impact centre in normalised device coordinates. */
  public float impactX;
  public float impactY;

  /** Zeroes every field. */
  public void reset() {
    shake = aberration = desaturate = zoomBlur = bloom = bloomRadius = contrast = grain = keepHot = freeze = 0.0F;
    vignette = vignetteR = vignetteG = vignetteB = 0.0F;
    flash = flashR = flashG = flashB = 0.0F;
    impact = impactX = impactY = 0.0F;
    impactMode = 0;
  }

  /** The fields that are not zero, as name=value. */
  @Override
  public String toString() {
    StringJoiner out = new StringJoiner(", ", "ScreenFx[", "]");
    for (Field f : ScreenFx.class.getFields()) {
      try {
        if (((Number) f.get(this)).floatValue() != 0.0F) {
          out.add(f.getName() + "=" + f.get(this));
        }
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
    return out.toString();
  }

  /** A copy of these settings. */
  ScreenFx copy() {
    ScreenFx c = new ScreenFx();
    c.shake = shake;
    c.aberration = aberration;
    c.desaturate = desaturate;
    c.zoomBlur = zoomBlur;
    c.bloom = bloom;
    c.bloomRadius = bloomRadius;
    c.contrast = contrast;
    c.grain = grain;
    c.keepHot = keepHot;
    c.freeze = freeze;
    c.vignette = vignette;
    c.vignetteR = vignetteR;
    c.vignetteG = vignetteG;
    c.vignetteB = vignetteB;
    c.flash = flash;
    c.flashR = flashR;
    c.flashG = flashG;
    c.flashB = flashB;
    c.impact = impact;
    c.impactMode = impactMode;
    c.impactX = impactX;
    c.impactY = impactY;
    return c;
  }
}
