package com.jalrorel.game.battleboats3d.m3g;

/**
 * A mesh placed with a uniform scale and an Euler rotation (the marker records of level files).
 */
public class Group2 extends MeshNode
{
  private float[] rotation = new float[16];
  private float[] product = new float[16];

  public Group2()
  {
    super(true);
  }

  public void setScale(float scale)
  {
    setScale(scale, scale, scale);
  }

  /**
   * Rotates by x, then y, then z degrees about the fixed axes; the rotation is kept in the base
   * transform.
   */
  public void setRotation(float x, float y, float z)
  {
    eulerMatrix(x, y, z, baseTransform, rotation, product);
    transformDirty = true;
  }
}
