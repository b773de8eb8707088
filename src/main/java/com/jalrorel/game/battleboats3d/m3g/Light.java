package com.jalrorel.game.battleboats3d.m3g;

/**
 * A point light of a boat file: a position and an intensity. GL lights come from LightSetup, so a
 * Light is never in a render list.
 */
public class Light extends Object3D
{
  private float intensity;
  private float[] localMatrix = new float[16];

  public void setIntensity(float intensity)
  {
    this.intensity = intensity;
  }

  public float getIntensity()
  {
    return intensity;
  }

  @Override
  public void addToRenderQueue()
  {
  }

  @Override
  public void removeFromRenderQueue()
  {
  }

  @Override
  public Object3D copy()
  {
    Light lightCopy = new Light();
    lightCopy.setId(id);
    lightCopy.setTranslation(translation[0], translation[1], translation[2]);
    lightCopy.setIntensity(intensity);
    return lightCopy;
  }

  @Override
  protected void updateTransform(float[] parentMatrix)
  {
    getLocalMatrix(localMatrix);
    if (parentMatrix != null)
      multiplyMatrices(parentMatrix, localMatrix);
    else
      System.arraycopy(localMatrix, 0, resultMatrix, 0, 16);
  }
}
