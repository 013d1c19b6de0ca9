/* Stand-in for Fabric API's Event: listeners and the invoker that calls them all. */
package net.fabricmc.fabric.api.event;

/** An event: listeners register, and whoever fires it calls the invoker. */
public abstract class Event<T> {
  /** Calls every listener in order. */
  protected volatile T invoker;

  /** The callback that calls every listener; the game calls it to fire the event. */
  public final T invoker() {
    return invoker;
  }

  /** Adds a listener. */
  public abstract void register(T listener);
}
