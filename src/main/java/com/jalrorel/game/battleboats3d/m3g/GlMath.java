/*
 * Provides small vector and matrix helpers over float arrays, reading only the first three
 * components of vectors. scale, normalize and crossIsPositiveY put their result in the shared
 * scratchVector rather than returning it, so callers must copy it out before the next such call.
 */
package com.jalrorel.game.battleboats3d.m3g;

import android.opengl.Matrix;

public final class GlMath {
  // Results of scale, normalize and crossIsPositiveY are written here.
  public static float[] scratchVector;
  private static final float[] IDENTITY_MATRIX = {
    1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F
  };
  /**
   * Points along -z, with a fourth component of 1.
   */
  private static final float[] DEFAULT_DIRECTION = {
    0.0F, 0.0F, -1.0F, 1.0F
  };

  static
  {
    scratchVector = new float[3];
  }

  public static void scale(float factor, float[] vector)
  {
    scratchVector[0] = (factor * vector[0]);
    scratchVector[1] = (factor * vector[1]);
    scratchVector[2] = (factor * vector[2]);
  }

  public static void normalize(float[] vector)
  {
    // A zero-length vector makes every component NaN under float division.
    float norm = length(vector);
    scratchVector[0] = (vector[0] / norm);
    scratchVector[1] = (vector[1] / norm);
    scratchVector[2] = (vector[2] / norm);
  }

  public static boolean crossIsPositiveY(float[] first, float[] second)
  {
    // Computes the y component of first × second, and only scratchVector[1] is written.
    float y = first[2] * second[0] - first[0] * second[2];
    scratchVector[1] = y;
    return y > 0.0F;
  }

  public static void loadIdentity(float[] matrix)
  {
    System.arraycopy(IDENTITY_MATRIX, 0, matrix, 0, 16);
  }

  public static void transpose(float[] dest, float[] src)
  {
    Matrix.transposeM(dest, 0, src, 0);
  }

  public static float cosineBetween(float[] first, float[] second)
  {
    // Returns NaN if either vector has zero length.
    return dot(first, second) / (length(first) * length(second));
  }

  public static void loadDefaultDirection(float[] vector)
  {
    System.arraycopy(DEFAULT_DIRECTION, 0, vector, 0, 4);
  }

  private static float length(float[] vector)
  {
    return (float)Math.sqrt(vector[0] * vector[0] + vector[1] * vector[1] + vector[2] * vector[2]);
  }

  private static float dot(float[] first, float[] second)
  {
    return first[0] * second[0] + first[1] * second[1] + first[2] * second[2];
  }
}
