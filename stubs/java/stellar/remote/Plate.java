/*
 * Stand-in for the Stellar Remote's menu plates: a page another mod adds to the Remote's menu.
 */
package stellar.remote;

/** One plate of the Remote's menu. */
public interface Plate {
  /** The plate's title. */
  String title();

  /** Adds the plate's widgets, in order. */
  void build(PlateUi ui);
}
