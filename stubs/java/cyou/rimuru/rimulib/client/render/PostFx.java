/*
 * Stand-in for rimulib's post chain registry. Each frame in which the world renders, a
 * registrant's capture gets the frame's view and projection matrices at the tail of the world
 * pass, then its frame callback runs after the world with the camera and partial tick.
 */
package cyou.rimuru.rimulib.client.render;

import host.Injection;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_4184;
import net.minecraft.class_757;
import net.minecraft.class_761;

import org.joml.Matrix4f;

/** Registrants of the post chain, by id. */
public final class PostFx {
  private static final Map<String, Object> CURRENT = new HashMap<>();

  /** Takes the frame's view (rotation only) and projection matrices. */
  @FunctionalInterface
  public interface Capture {
    void capture(Matrix4f view, Matrix4f projection);
  }

  /** Runs after the world with the frame's camera and partial tick. */
  @FunctionalInterface
  public interface Frame {
    void frame(class_4184 camera, float tickDelta);
  }

  private PostFx() {
  }

  /** Joins the chain under an id; registering the same id again replaces the earlier callbacks. */
  public static void register(String id, Capture capture, Frame frame) {
    Object key = new Object();
    CURRENT.put(id, key);
    boolean[] captured = new boolean[1];
    Injection.register(class_761.class, "method_22710", "TAIL", (target, args, info) -> {
      if (CURRENT.get(id) == key) {
        capture.capture((Matrix4f) args[4], (Matrix4f) args[5]);
        captured[0] = true;
      }
    });
    Injection.register(class_757.class, "method_3192", "POST", (target, args, info) -> {
      // Only frames whose world was rendered, and so captured, get the callback.
      if (CURRENT.get(id) == key && captured[0]) {
        captured[0] = false;
        frame.frame((class_4184) args[0], (Float) args[1]);
      }
    });
  }
}
