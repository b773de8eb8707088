package com.jalrorel.game.battleboats3d.m3g;

/**
 * A 4x4 matrix (row-major) applied to vectors.
 */
public class Transform
{
  private float[] matrix = new float[16];
  private float[] rotation = new float[16];
  private float[] product = new float[16];
  private float[] vector = new float[4];

  public Transform()
  {
    GlMath.loadIdentity(matrix);
  }

  /**
   * Rotates by x, then y, then z degrees about the fixed axes.
   */
  public void setEulerRotation(float x, float y, float z)
  {
    Object3D.eulerMatrix(x, y, z, matrix, rotation, product);
  }

  /**
   * v = M x v, in place; v holds 4 floats.
   */
  public void transformVector(float[] v)
  {
    for (int row = 0; row < 4; row++)
      vector[row] = matrix[row * 4] * v[0] + matrix[row * 4 + 1] * v[1] + matrix[row * 4 + 2] * v[2] + matrix[row * 4 + 3] * v[3];
    System.arraycopy(vector, 0, v, 0, 4);
  }
}
