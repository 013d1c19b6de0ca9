/* Stand-in for Fabric API's FabricItemGroupEntries: the stacks a tab lists. */
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1761;
import net.minecraft.class_1799;

/** A tab's entries that listeners add to. */
public class FabricItemGroupEntries implements class_1761.class_7704 {
  private final List<class_1799> displayStacks = new ArrayList<>();

  @Override
  public void method_45420(class_1799 stack) {
    displayStacks.add(stack);
  }

  /** The stacks the tab shows, in order. */
  public List<class_1799> getDisplayStacks() {
    return displayStacks;
  }
}
