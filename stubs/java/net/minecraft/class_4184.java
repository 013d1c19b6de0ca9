/*
 * Stand-in for Minecraft's Camera (intermediary class_4184). Each frame the game renderer puts it
 * at the focused entity's eye, facing where the entity looks; anything may move it afterwards in
 * the frame with method_19322 and method_19325 (protected in the game, public here for the film).
 * Rotation and the plane vectors follow the yaw and pitch as in the game. The medium around the
 * camera is not looked up: it is always NONE.
 */
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The view's position and orientation. */
public class class_4184 {
  private static final Vector3f VERTICAL = new Vector3f(0.0f, 1.0f, 0.0f);
  private static final Vector3f DIAGONAL = new Vector3f(-1.0f, 0.0f, 0.0f);

  private final Quaternionf rotation = new Quaternionf();
  private final Vector3f verticalPlane = new Vector3f(VERTICAL);
  private final Vector3f diagonalPlane = new Vector3f(DIAGONAL);
  private class_243 pos = class_243.field_1353;
  private class_1297 focusedEntity;

  /** Puts the camera at the entity's eye at the partial tick, turned as the entity is. */
  void follow(class_1297 entity, float tickDelta) {
    focusedEntity = entity;
    method_19325(entity.method_36454(), entity.method_36455());
    method_19322(entity.method_5836(tickDelta));
  }

  /** Turns the camera: yaw 0 faces +z, 90 faces -x; pitch 90 faces down. */
  public void method_19325(float yaw, float pitch) {
    rotation.rotationYXZ((float) Math.PI - yaw * (float) (Math.PI / 180.0), -pitch * (float) (Math.PI / 180.0), 0.0f);
    VERTICAL.rotate(rotation, verticalPlane);
    DIAGONAL.rotate(rotation, diagonalPlane);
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
    return verticalPlane;
  }

  /** The left direction. */
  public Vector3f method_35689() {
    return diagonalPlane;
  }
}
