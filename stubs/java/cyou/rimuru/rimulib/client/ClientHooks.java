/*
 * Stand-in for rimulib's client frame hooks: a camera shake is run once per rendered frame on the
 * matrix stack that turns the world view, at the game renderer's hurt-tilt point.
 */
package cyou.rimuru.rimulib.client;

import host.Injection;

import net.minecraft.class_4587;
import net.minecraft.class_757;

/** Client hooks into the game's frame. */
public final class ClientHooks {

  /** Turns the view's matrix stack for this frame. */
  @FunctionalInterface
  public interface Shake {
    void apply(class_4587 matrices, float tickDelta);
  }

  private ClientHooks() {
  }

  /** Runs the shake every rendered frame with the view's matrices and the frame's partial tick. */
  public static void shake(Shake shake) {
    Injection.register(class_757.class, "method_3186", "HEAD",
        (target, args, info) -> shake.apply((class_4587) args[0], (Float) args[1]));
  }
}
