/*
 * A root group bound to a Scene. update combines the scene's transform with this group's local
 * matrix into worldMatrix and passes it to each child. Its own active flag, read by Group when
 * children are added or removed, decides whether those children join the render queue.
 */
package com.jalrorel.game.battleboats3d.m3g;

public final class TransformGroup extends Group
{
  private static float[] sceneMatrix;
  private boolean active;
  private Scene scene;
  private float[] localMatrix;
  private float[] worldMatrix;

  public TransformGroup()
  {
    this.localMatrix = new float[16];

    this.worldMatrix = new float[16];
  }

  public final void update()
  {
    if (!isEnabled())
      return;
    // setOwner must have been called first, since scene is read here. sceneMatrix is static, so it
    // is shared by every TransformGroup.
    this.scene.getTransform(sceneMatrix);
    getLocalMatrix(this.localMatrix);
    multiplyMatrices(sceneMatrix, this.localMatrix);
    System.arraycopy(this.resultMatrix, 0, this.worldMatrix, 0, 16);
    for (int i = 0; i < this.childCount; ++i)
    {
      Object3D child = getChild(i);
      child.updateTransform(this.worldMatrix);
    }
  }

  public final void setOwner(Scene owner)
  {
    this.scene = owner;
    // Attaching also registers this group with the owning scene.
    this.scene.register(this);
  }

  public final void setActive(boolean active)
  {
    this.active = active;
  }

  public final void getWorldMatrix(float[] dest)
  {
    System.arraycopy(this.worldMatrix, 0, dest, 0, 16);
  }

  @Override
  public final boolean isActive()
  {
    // Replaces the inherited check, so addChild and removeChild touch the render queue only while
    // this flag is set.
    return this.active;
  }

  static
  {
    sceneMatrix = new float[16];
  }
}
