package com.jalrorel.game.battleboats3d.m3g;

import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;

import javax.microedition.khronos.opengles.GL10;

/**
 * Per-update animation. Each feature runs only after its setter has set the matching flag.
 */
public abstract class AnimatedNode extends TransformNode
{
  public static float timeScale;
  public static float speedScale;
  /**
   * These statics are shared by every instance, so update calls must not interleave.
   */
  public static Transform transformHelper;
  private static float[] tmpPosition;
  private static float[] tmpQuat;
  private boolean scaleChanged;
  private boolean hasAngle;
  private boolean hasVelocity;
  private boolean hasTranslation;
  private boolean hasAngularSpeed;
  private boolean hasColorSpeed;
  private boolean hasColor;
  protected boolean scaleEnabled;
  private boolean hasState;
  protected float scale;
  private float angularSpeed;
  private float angle;
  private long time;
  private int index;
  private int stateA;
  private int stateB;
  protected float[] transformMatrix;
  protected float[] baseMatrix = { 1F, 0F, 0F, 0F, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };

  private float[] offset = new float[3];
  private float[] position = new float[3];
  private float[] velocity = new float[3];
  private float[] rotationAxis = new float[3];
  private float[] color = new float[4];
  private float[] colorSpeed = new float[4];

  public AnimatedNode()
  {
    transformMatrix = new float[16];
  }

  /**
   * Example: timeScale 20 and value 50 give 1.0.
   */
  protected static float scaledTime(float value)
  {
    return timeScale * value / 1000F;
  }

  private void applyVelocity()
  {
    getLocation(tmpPosition);
    tmpPosition[0] += scaledTime(velocity[0]);
    tmpPosition[1] += scaledTime(velocity[1]);
    tmpPosition[2] += scaledTime(velocity[2]);
    setLocation(tmpPosition[0], tmpPosition[1], tmpPosition[2]);
  }

  private void applyColorSpeed()
  {
    color[0] += scaledTime(colorSpeed[0]);
    color[1] += scaledTime(colorSpeed[1]);
    color[2] += scaledTime(colorSpeed[2]);
    color[3] += scaledTime(colorSpeed[3]);
  }

  private void applyAngularSpeed()
  {
    angle += scaledTime(angularSpeed);
  }

  /**
   * position holds Euler angles applied per update, scaled by time. The offset is rotated by them
   * as a point with w = 1.
   */
  private void applyPosition()
  {
    tmpPosition[0] = scaledTime(position[0]);
    tmpPosition[1] = scaledTime(position[1]);
    tmpPosition[2] = scaledTime(position[2]);
    transformHelper.setEulerRotation(tmpPosition[0], tmpPosition[1], tmpPosition[2]);
    System.arraycopy(offset, 0, tmpQuat, 0, 3);
    tmpQuat[3] = 1F;
    transformHelper.transformVector(tmpQuat);
    System.arraycopy(tmpQuat, 0, offset, 0, 3);
  }

  private void applyAngleRotation()
  {
    // GlMath.scale writes to the shared scratchVector, which is copied out right away before any
    // other GlMath call.
    GlMath.scale(angle * speedScale, offset);
    System.arraycopy(GlMath.scratchVector, 0, tmpPosition, 0, 3);
    applyOffset(tmpPosition[0], tmpPosition[1], tmpPosition[2]);
  }

  public final int getIndex()
  {
    return index;
  }

  public final void setAngle(float f)
  {
    hasAngle = true;

    angle = f;
  }

  public final void setOffset(float[] f)
  {
    System.arraycopy(f, 0, offset, 0, 3);
  }

  public void setIndex(int i)
  {
    index = i;
  }

  public final void setState(int i, int j)
  {
    hasState = true;

    stateA = i;
    stateB = j;
  }

  public final void setTime(long l)
  {
    time = l;
  }

  protected abstract void draw(GL10 gl10);

  public final long getTime()
  {
    return time;
  }

  protected void applyState(GL10 gl10)
  {
    if (hasColor)
    {
      RenderStateCache.setColor(gl10, color);
    }
    if (hasState)
    {
      RenderStateCache.setBlendFunc(gl10, stateA, stateB);
    }
  }

  public final void setAngularSpeed(float f)
  {
    hasAngularSpeed = true;

    angularSpeed = f;
  }

  public final void setPosition(float[] f)
  {
    hasTranslation = true;

    System.arraycopy(f, 0, position, 0, 3);
  }

  protected void applyAxisRotation()
  {
    // Here scale acts as a rate of rotation about the axis given to setRotation.
    rotate(scaledTime(scale), rotationAxis[0], rotationAxis[1], rotationAxis[2]);
  }

  /**
   * Ignored until setRotation has set scaleEnabled. scaleChanged is never cleared, so after one
   * call the axis rotation runs on every update.
   */
  public final void setScale(float f)
  {
    if (!scaleEnabled) {
    return;
  }
  scaleChanged = true;

  scale = f;
}

public final void setVelocity(float[] f)
{
  hasVelocity = true;

  System.arraycopy(f, 0, velocity, 0, 3);
}

public void setRotation(float[] f)
{
  scaleEnabled = true;

  // f is read as angle first, then axis x, y, z. The axis is taken from f[1..3].
  setAxisAngle(f[0], f[1], f[2], f[3]);

  System.arraycopy(f, 1, rotationAxis, 0, 3);
}

public final void setColor(float[] f)
{
  hasColor = true;

  System.arraycopy(f, 0, color, 0, 4);
}

public final void setColorSpeed(float[] f)
{
  hasColorSpeed = true;

  System.arraycopy(f, 0, colorSpeed, 0, 4);
}

/**
 * The parameter, not the field of the same name, is what onUpdate receives.
 */
protected final void update(float[] transformMatrix)
{
  // Counts down by timeScale, truncated toward zero: 100 - 16.7 gives 83.
  time = (long) (time - timeScale);
  if (hasVelocity)
  {
    applyVelocity();
  }
  if ((scaleEnabled) && (scaleChanged))
  {
    applyAxisRotation();
  }
  if (hasColorSpeed)
  {
    applyColorSpeed();
  }
  // Angular speed and position have no effect until setAngle has been called. The angle is
  // advanced before the offset is rotated and scaled.
  if (hasAngle)
  {
    if (hasAngularSpeed)
    {
      applyAngularSpeed();
    }
    if (hasTranslation)
    {
      applyPosition();
    }
    applyAngleRotation();
  }

  // Runs last, so subclasses see this update's state.
  onUpdate(transformMatrix);
}

protected abstract void onUpdate(float[] matrix);

static
{
  transformHelper = new Transform();
  tmpPosition = new float[3];
  tmpQuat = new float[4];
}
}
