/*
 * Stand-in for the Stellar Remote's plate builder: adds labels, text fields and buttons to the
 * menu being built.
 */
package stellar.remote;

import java.util.List;
import java.util.function.Consumer;

/** Builds one plate's widgets into the menu. */
public final class PlateUi {
  private final List<RemoteMenu.Widget> widgets;

  PlateUi(List<RemoteMenu.Widget> widgets) {
    this.widgets = widgets;
  }

  /** Adds a line of text. */
  public void label(String text) {
    widgets.add(new RemoteMenu.Widget("label", text, null, null, null));
  }

  /** Adds a text field showing the value; onChange gets each new text typed into it. */
  public void field(String name, String value, Consumer<String> onChange) {
    widgets.add(new RemoteMenu.Widget("field", name, value, onChange, null));
  }

  /** Adds a button. */
  public void button(String name, Runnable onClick) {
    widgets.add(new RemoteMenu.Widget("button", name, null, null, onClick));
  }
}
