package com.jalrorel.game.battleboats3d.m3g;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of a scene graph. It is active while SceneManager shows it, so children added then join
 * the render lists at once.
 */
public class Scene extends Group
{
  private boolean active;
  List groups = new ArrayList();
  private float[] localMatrix = new float[16];
  private float[] sceneMatrix = new float[16];

  public void addNode(Object3D node)
  {
    addChild(node);
  }

  public void register(TransformGroup group)
  {
    if (!groups.contains(group))
      groups.add(group);
  }

  /**
   * The scene-to-eye matrix: the view of SceneRenderer times this root's own transform.
   */
  @Override
  public void getTransform(float[] matrix)
  {
    getLocalMatrix(localMatrix);
    multiply(SceneRenderer.viewMatrix, localMatrix, sceneMatrix);
    System.arraycopy(sceneMatrix, 0, matrix, 0, 16);
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  @Override
  public boolean isActive()
  {
    return active;
  }
}
