/*
 * Stand-in for rimulib's screen compositor. It draws nothing: each render runs the given passes
 * (loading their programs and calling their uniforms) and records what the frame was asked to
 * show in SHOWN.
 */
package cyou.rimuru.rimulib.client.render;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

/** A named compositor for pre passes and ScreenFx. */
public final class PostFxRenderer {
  /** Every frame rendered by any compositor, in order. */
  public static final List<Shown> SHOWN = new ArrayList<>();

  private final String compositorId;

  /** One composited frame: the compositor, a copy of its effects, the passes run, the shader time. */
  public record Shown(String compositor, ScreenFx fx, List<PostPass.Run> passes, float time) {
  }

  public PostFxRenderer(String compositorId) {
    this.compositorId = compositorId;
  }

  /** Runs the pre passes in order, then composites the effects; the matrices are the frame's world ones. */
  public void render(List<PostPass> pre, ScreenFx fx, Matrix4f projection, Matrix4f view, float time) {
    List<PostPass.Run> runs = new ArrayList<>(pre.size());
    for (PostPass pass : pre) {
      runs.add(pass.run());
    }
    SHOWN.add(new Shown(compositorId, fx.copy(), List.copyOf(runs), time));
  }
}
