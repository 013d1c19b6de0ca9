/*
 * Stand-in seam for Mixin's callback injection: the example registers each @Inject handler here
 * for its target class, method and point, and the stand-in targets call at(...) (or returning(...)
 * for a method with a value) at HEAD and TAIL and the named points of the frame, returning early
 * when a handler cancelled.
 */
package host;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Registered injection handlers, keyed by target class, method and point. */
public final class Injection {
  private static final Map<String, List<Handler>> HANDLERS = new LinkedHashMap<>();

  /** One injected handler: the target instance (null for static), the target's arguments, its callback info. */
  @FunctionalInterface
  public interface Handler {
    void handle(Object target, Object[] args, CallbackInfo info) throws Throwable;
  }

  private Injection() {
  }

  /** Adds a handler at a point ("HEAD", "TAIL" or a named point) of a target method. */
  public static void register(Class<?> type, String method, String at, Handler handler) {
    HANDLERS.computeIfAbsent(key(type, method, at), k -> new ArrayList<>()).add(handler);
  }

  /**
   * Runs the handlers registered at this point in order, each with its own cancellable callback
   * info, and stops at the first that cancels; true when one cancelled. A handler's throw (unwrapped
   * from a reflective call) goes on to the caller, as an injected callback's would.
   */
  public static boolean at(Class<?> type, Object target, String method, String at, Object... args) {
    for (Handler handler : handlers(type, method, at)) {
      CallbackInfo info = new CallbackInfo(method, true);
      if (run(handler, target, args, info)) {
        return true;
      }
    }
    return false;
  }

  /**
   * As at, for a method returning a value: each handler gets a CallbackInfoReturnable holding value
   * and may set another (which cancels). The first that cancels ends the run; the result is its
   * info, or an uncancelled one holding value when none did.
   */
  public static <R> CallbackInfoReturnable<R> returning(Class<?> type, Object target, String method, String at,
      R value, Object... args) {
    for (Handler handler : handlers(type, method, at)) {
      CallbackInfoReturnable<R> info = new CallbackInfoReturnable<>(method, true, value);
      if (run(handler, target, args, info)) {
        return info;
      }
    }
    return new CallbackInfoReturnable<>(method, true, value);
  }

  private static List<Handler> handlers(Class<?> type, String method, String at) {
    return List.copyOf(HANDLERS.getOrDefault(key(type, method, at), List.of()));
  }

  private static boolean run(Handler handler, Object target, Object[] args, CallbackInfo info) {
    try {
      handler.handle(target, args, info);
    } catch (Throwable t) {
      Throwable cause = t instanceof InvocationTargetException wrapped ? wrapped.getCause() : t;
      if (cause instanceof RuntimeException runtime) {
        throw runtime;
      }
      if (cause instanceof Error error) {
        throw error;
      }
      throw new RuntimeException(cause);
    }
    return info.isCancelled();
  }

  private static String key(Class<?> type, String method, String at) {
    return type.getName() + "#" + method + "@" + at;
  }
}
