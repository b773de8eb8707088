package com.jalrorel.game.battleboats3d.m3g;

/**
 * A scene object with a transform. Matrices are 16 floats, row-major (m[row * 4 + col]).
 */
public abstract class SceneNode implements SceneObject
{
  public abstract void getTransform(float[] matrix);
}
