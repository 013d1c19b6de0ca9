/*
 * Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the client's copy of one
 * server player. Position, look, life, spectator flag, hand and effects are read from that player,
 * and messages go to its list.
 */
package net.minecraft;

/** The local player on the client. */
public class class_746 extends class_1657 {
  private final class_3222 player;

  /** The client's copy of player, in the client world. */
  public class_746(class_638 world, class_3222 player) {
    super(world, player.method_5477().getString(), player.method_5667());
    this.player = player;
  }

  @Override
  public double method_23317() {
    return player.method_23317();
  }

  @Override
  public double method_23318() {
    return player.method_23318();
  }

  @Override
  public double method_23321() {
    return player.method_23321();
  }

  @Override
  public float method_36454() {
    return player.method_36454();
  }

  @Override
  public float method_36455() {
    return player.method_36455();
  }

  @Override
  public boolean method_5805() {
    return player.method_5805();
  }

  @Override
  public boolean method_7325() {
    return player.method_7325();
  }

  @Override
  public class_1799 method_6047() {
    return player.method_6047();
  }

  @Override
  public boolean method_6059(class_6880<class_1291> effect) {
    return player.method_6059(effect);
  }

  @Override
  public void method_7353(class_2561 message, boolean overlay) {
    player.method_7353(message, overlay);
  }
}
