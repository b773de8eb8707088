package com.jalrorel.game.battleboats3d.m3g;

/**
 * A location and an orientation (a row-major rotation matrix) for nodes outside the scene graph.
 */
public abstract class TransformNode
{
  protected float[] location = new float[3];
  protected float[] rotation = { 1F, 0F, 0F, 0F, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };
  private float[] step = new float[16];
  private float[] product = new float[16];

  public void getLocation(float[] out)
  {
    System.arraycopy(location, 0, out, 0, 3);
  }

  public void setLocation(float x, float y, float z)
  {
    location[0] = x;
    location[1] = y;
    location[2] = z;
  }

  public void applyOffset(float dx, float dy, float dz)
  {
    location[0] += dx;
    location[1] += dy;
    location[2] += dz;
  }

  /**
   * Post-rotates by angle degrees about the axis.
   */
  public void rotate(float angle, float x, float y, float z)
  {
    Object3D.rotationMatrix(angle, x, y, z, step);
    Object3D.multiply(rotation, step, product);
    System.arraycopy(product, 0, rotation, 0, 16);
  }

  public void setAxisAngle(float angle, float x, float y, float z)
  {
    Object3D.rotationMatrix(angle, x, y, z, rotation);
  }
}
