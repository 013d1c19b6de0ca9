/*
 * Stand-in for the Stellar Remote's menu screen: a label per skill slot, then each added plate's
 * title and widgets. The host lists the widgets, types into fields and clicks buttons.
 */
package stellar.remote;

import cyou.rimuru.rimulib.skill.Skill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_437;

/** The Remote's menu. */
public final class RemoteMenu extends class_437 {
  private static final List<Plate> PLATES = new ArrayList<>();

  private final List<Widget> widgets = new ArrayList<>();

  /** One widget: kind ("label", "field" or "button"), its text or name, and a field's value. */
  public static final class Widget {
    private final String kind;
    private final String text;
    private String value;
    private final Consumer<String> onChange;
    private final Runnable onClick;

    Widget(String kind, String text, String value, Consumer<String> onChange, Runnable onClick) {
      this.kind = kind;
      this.text = text;
      this.value = value;
      this.onChange = onChange;
      this.onClick = onClick;
    }

    @Override
    public String toString() {
      return kind + " " + text + (value == null ? "" : " = " + value);
    }
  }

  private RemoteMenu() {
    super(class_2561.method_43471("menu.stellar_remote"));
  }

  /** Adds a plate to the menu. */
  public static void addPlate(Plate plate) {
    PLATES.add(plate);
  }

  /** Opens a fresh menu as the client's screen. */
  public static void open() {
    class_310.method_1551().method_1507(new RemoteMenu());
  }

  /** Rebuilds the menu if it is open. */
  public static void refresh() {
    if (class_310.method_1551().field_1755 instanceof RemoteMenu menu) {
      menu.build();
    }
  }

  /** Host: the widgets in order. */
  public List<Widget> widgets() {
    return Collections.unmodifiableList(widgets);
  }

  /** Host: types text into the field at the index. */
  public void type(int index, String text) {
    Widget w = widgets.get(index);
    if (w.onChange == null) {
      throw new IllegalArgumentException("Widget " + index + " is not a field: " + w);
    }
    w.value = text;
    w.onChange.accept(text);
  }

  /** Host: clicks the button at the index. */
  public void click(int index) {
    Widget w = widgets.get(index);
    if (w.onClick == null) {
      throw new IllegalArgumentException("Widget " + index + " is not a button: " + w);
    }
    w.onClick.run();
  }

  /** Builds the widgets when the menu opens. */
  @Override
  protected void method_25426() {
    build();
  }

  private void build() {
    widgets.clear();
    PlateUi ui = new PlateUi(widgets);
    for (Skill skill : StellarRemote.SKILLS.skills()) {
      ui.label(skill.label());
    }
    for (Plate plate : PLATES) {
      ui.label(plate.title());
      plate.build(ui);
    }
  }
}
