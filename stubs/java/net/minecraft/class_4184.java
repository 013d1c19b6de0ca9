/*
 * Stand-in for Minecraft's Camera (intermediary class_4184). Each frame the game renderer puts it
 * at the focused entity's eye, facing where the entity looks; anything may move it afterwards in
 * the frame with method_19322 and method_19325 (protected in the game, public here for the film).
 * Its look, up and left vectors come from the yaw and pitch by plain trigonometry, and its rotation
 * turns the camera's own axes (forward -z, up +y) onto them. The medium around the camera is not
 * looked up: it is always NONE.
 */
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The view's position and orientation. */
public class class_4184 {
  private final Quaternionf rotation = new Quaternionf();
  private final Vector3f up = new Vector3f();
  private final Vector3f left = new Vector3f();
  private class_243 pos = class_243.field_1353;
  private class_1297 focusedEntity;

  public class_4184() {
    method_19325(0.0f, 0.0f);
  }

  /** Puts the camera at the entity's eye at the partial tick, turned as the entity is. */
  void follow(class_1297 entity, float tickDelta) {
    focusedEntity = entity;
    method_19325(entity.method_36454(), entity.method_36455());
    method_19322(entity.method_5836(tickDelta));
  }

  /** Turns the camera: yaw 0 faces +z, 90 faces -x; pitch 90 faces down. */
  public void method_19325(float yaw, float pitch) {
    double y = Math.toRadians(yaw);
    double p = Math.toRadians(pitch);
    Vector3f look = new Vector3f((float) (-Math.sin(y) * Math.cos(p)), (float) -Math.sin(p),
        (float) (Math.cos(y) * Math.cos(p)));
    up.set((float) (-Math.sin(y) * Math.sin(p)), (float) Math.cos(p), (float) (Math.cos(y) * Math.sin(p)));
    left.set((float) Math.cos(y), 0.0f, (float) Math.sin(y));
    rotation.identity().lookAlong(look, up).conjugate();
  }

  /** Moves the camera. */
  public void method_19322(class_243 pos) {
    this.pos = pos;
  }

  public class_243 method_19326() {
    return pos;
  }

  /** The entity the camera follows. */
  public class_1297 method_19331() {
    return focusedEntity;
  }

  /** The medium around the camera; the stand-in does not look it up. */
  public class_5636 method_19334() {
    return class_5636.field_27888;
  }

  /** The rotation. */
  public Quaternionf method_23767() {
    return rotation;
  }

  /** The up direction. */
  public Vector3f method_19336() {
    return up;
  }

  /** The left direction. */
  public Vector3f method_35689() {
    return left;
  }
}
