/*
 * Drives one scene node's time-based animation from values set through its setters. Each setter
 * stores its values and raises a flag, and update() applies only the flagged effects on each call:
 * velocity moves the location, color speed changes the color, and angle, angular speed and
 * position rotate and push the offset. All rates are scaled by the static timeScale through
 * scaledTime. After its own effects, update() hands the matrix to the subclass's onUpdate.
 * applyState pushes the stored color and blend function to RenderStateCache for a subclass's draw.
 * The static scratch arrays and transformHelper are shared by every instance.
 */
package com.jalrorel.game.battleboats3d.m3g;

import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;

import javax.microedition.khronos.opengles.GL10;

public abstract class AnimatedNode extends TransformNode
{
  public static float timeScale;
  public static float speedScale;
  public static Transform transformHelper;
  private static float[] tmpPosition;
  private static float[] tmpPoint;
  private boolean scaleChanged;
  private boolean hasAngle;
  private boolean hasVelocity;
  private boolean hasPosition;
  private boolean hasAngularSpeed;
  private boolean hasColorSpeed;
  private boolean hasColor;
  protected boolean scaleEnabled;
  private boolean hasBlendFunc;
  protected float scale;
  private float angularSpeed;
  private float angle;
  private long time;
  private int index;
  private int blendSrc;
  private int blendDst;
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
   * Turns a per-second rate into this step's amount. For example, timeScale 16 and value 500 give
   * 16 * 500 / 1000 = 8.
   */
  protected static float scaledTime(float value)
  {
    return timeScale * value / 1000F;
  }

  private void applyVelocity()
  {
    // Reads the current location into the shared tmpPosition, adds one step of velocity and writes
    // it back, so the node moves in its parent's space.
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

  private void applyPosition()
  {
    // The position values are used as Euler rotation rates. The scaled angles rotate the offset
    // vector in place through transformHelper.
    tmpPosition[0] = scaledTime(position[0]);
    tmpPosition[1] = scaledTime(position[1]);
    tmpPosition[2] = scaledTime(position[2]);
    transformHelper.setEulerRotation(tmpPosition[0], tmpPosition[1], tmpPosition[2]);
    System.arraycopy(offset, 0, tmpPoint, 0, 3);
    // The fourth component is set to 1 before transformVector runs on the four-element point.
    tmpPoint[3] = 1F;
    transformHelper.transformVector(tmpPoint);
    System.arraycopy(tmpPoint, 0, offset, 0, 3);
  }

  private void applyAngleRotation()
  {
    // GlMath.scale writes into the shared scratchVector, so the result is copied out before any
    // other GlMath call can overwrite it.
    GlMath.scale(angle * speedScale, offset);
    System.arraycopy(GlMath.scratchVector, 0, tmpPosition, 0, 3);
    applyOffset(tmpPosition[0], tmpPosition[1], tmpPosition[2]);
  }

  public final int getIndex()
  {
    return index;
  }

  public final void setAngle(float angle)
  {
    hasAngle = true;

    this.angle = angle;
  }

  public final void setOffset(float[] values)
  {
    System.arraycopy(values, 0, offset, 0, 3);
  }

  public void setIndex(int index)
  {
    this.index = index;
  }

  public final void setState(int src, int dst)
  {
    hasBlendFunc = true;

    blendSrc = src;
    blendDst = dst;
  }

  public final void setTime(long time)
  {
    this.time = time;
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
    if (hasBlendFunc)
    {
      RenderStateCache.setBlendFunc(gl10, blendSrc, blendDst);
    }
  }

  public final void setAngularSpeed(float speed)
  {
    hasAngularSpeed = true;

    angularSpeed = speed;
  }

  public final void setPosition(float[] values)
  {
    hasPosition = true;

    System.arraycopy(values, 0, position, 0, 3);
  }

  protected void applyAxisRotation()
  {
    // scale is used here as a rotation rate about rotationAxis, not as a size factor.
    rotate(scaledTime(scale), rotationAxis[0], rotationAxis[1], rotationAxis[2]);
  }

  public final void setScale(float scale)
  {
    // Ignored until setRotation, or a subclass, turns scaleEnabled on.
    if (!scaleEnabled) {
    return;
  }
  scaleChanged = true;

  this.scale = scale;
}

public final void setVelocity(float[] values)
{
  hasVelocity = true;

  System.arraycopy(values, 0, velocity, 0, 3);
}

public void setRotation(float[] values)
{
  scaleEnabled = true;

  // values is read as angle first, then axis x, y, z. The axis is taken from values[1..3].
  setAxisAngle(values[0], values[1], values[2], values[3]);

  System.arraycopy(values, 1, rotationAxis, 0, 3);
}

public final void setColor(float[] values)
{
  hasColor = true;

  System.arraycopy(values, 0, color, 0, 4);
}

public final void setColorSpeed(float[] values)
{
  hasColorSpeed = true;

  System.arraycopy(values, 0, colorSpeed, 0, 4);
}

protected final void update(float[] transformMatrix)
{
  // time counts down by timeScale on each update, truncated to a long.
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
  if (hasAngle)
  {
    // Angular speed and position only take effect when an angle has been set. The angle advances
    // first, then the offset is rotated, and the offset scaled by the new angle is applied last.
    if (hasAngularSpeed)
    {
      applyAngularSpeed();
    }
    if (hasPosition)
    {
      applyPosition();
    }
    applyAngleRotation();
  }

  // Runs after all of this node's own effects, so the subclass sees the updated location, angle
  // and color.
  onUpdate(transformMatrix);
}

protected abstract void onUpdate(float[] matrix);

static
{
  transformHelper = new Transform();
  tmpPosition = new float[3];
  tmpPoint = new float[4];
}
}
