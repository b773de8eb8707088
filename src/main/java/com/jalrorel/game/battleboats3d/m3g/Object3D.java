package com.jalrorel.game.battleboats3d.m3g;

/**
 * Base of every node of the scene graph: an id, a parent, an enabled flag and a transform.
 * The local matrix is T x R x S x B (row-major), with the orientation as (angle in degrees, axis
 * x, y, z). util/NativeC.calculateMesh computes the same product.
 */
public abstract class Object3D extends SceneNode
{
  protected int id;
  protected Object3D parent;
  private boolean enabled = true;
  protected boolean transformDirty = true;
  protected float[] translation = { 0F, 0F, 0F };
  protected float[] orientation = { 0F, 0F, 0F, 1F };
  protected float[] scaling = { 1F, 1F, 1F };
  protected float[] baseTransform = { 1F, 0F, 0F, 0F, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };
  protected float[] resultMatrix = new float[16];
  private float[] productMatrix = new float[16];

  public SceneObject findById(int objectId)
  {
    if (id == objectId)
      return this;
    return null;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public final boolean isEnabled()
  {
    return enabled;
  }

  public void setParent(Object3D parent)
  {
    this.parent = parent;
  }

  /**
   * A node is active while its root is the current scene; only then do added children join the
   * render lists.
   */
  public boolean isActive()
  {
    return parent != null && parent.isActive();
  }

  public abstract void addToRenderQueue();

  public abstract void removeFromRenderQueue();

  public abstract Object3D copy();

  protected abstract void updateTransform(float[] parentMatrix);

  @Override
  public void getTransform(float[] matrix)
  {
    getLocalMatrix(matrix);
  }

  protected void getLocalMatrix(float[] out)
  {
    rotationMatrix(orientation[0], orientation[1], orientation[2], orientation[3], productMatrix);
    for (int row = 0; row < 3; row++)
    {
      for (int col = 0; col < 3; col++)
        productMatrix[row * 4 + col] *= scaling[col];
      productMatrix[row * 4 + 3] = translation[row];
    }
    multiply(productMatrix, baseTransform, out);
  }

  /**
   * resultMatrix = a x b.
   */
  protected void multiplyMatrices(float[] a, float[] b)
  {
    multiply(a, b, productMatrix);
    System.arraycopy(productMatrix, 0, resultMatrix, 0, 16);
  }

  /**
   * out = a x b; out must be a third array.
   */
  static void multiply(float[] a, float[] b, float[] out)
  {
    for (int row = 0; row < 4; row++)
      for (int col = 0; col < 4; col++)
      {
        float sum = 0F;
        for (int k = 0; k < 4; k++)
          sum += a[row * 4 + k] * b[k * 4 + col];
        out[row * 4 + col] = sum;
      }
  }

  /**
   * The rotation by angle degrees about the axis (x, y, z), row-major. A zero axis gives the
   * identity.
   */
  static void rotationMatrix(float angle, float x, float y, float z, float[] m)
  {
    GlMath.loadIdentity(m);
    float length = (float)Math.sqrt(x * x + y * y + z * z);
    if (length == 0F)
      return;
    x /= length;
    y /= length;
    z /= length;
    double radians = Math.toRadians(angle);
    float c = (float)Math.cos(radians);
    float s = (float)Math.sin(radians);
    float nc = 1F - c;
    m[0] = x * x * nc + c;
    m[1] = x * y * nc - z * s;
    m[2] = x * z * nc + y * s;
    m[4] = y * x * nc + z * s;
    m[5] = y * y * nc + c;
    m[6] = y * z * nc - x * s;
    m[8] = z * x * nc - y * s;
    m[9] = z * y * nc + x * s;
    m[10] = z * z * nc + c;
  }

  /**
   * out = Rz x Ry x Rx: the rotation by x, then y, then z degrees about the fixed axes. a and b
   * are scratch arrays.
   */
  static void eulerMatrix(float x, float y, float z, float[] out, float[] a, float[] b)
  {
    rotationMatrix(z, 0F, 0F, 1F, out);
    rotationMatrix(y, 0F, 1F, 0F, a);
    multiply(out, a, b);
    rotationMatrix(x, 1F, 0F, 0F, a);
    multiply(b, a, out);
  }

  public final void setId(int id)
  {
    this.id = id;
  }

  public final void setUserId(int id)
  {
    this.id = id;
  }

  public final void setObjectId(int id)
  {
    this.id = id;
  }

  public int getId()
  {
    return id;
  }

  public final int getNodeType()
  {
    return id;
  }

  public final void setTranslation(float x, float y, float z)
  {
    translation[0] = x;
    translation[1] = y;
    translation[2] = z;
    transformDirty = true;
  }

  public final void setOrientation(float angle, float x, float y, float z)
  {
    orientation[0] = angle;
    orientation[1] = x;
    orientation[2] = y;
    orientation[3] = z;
    transformDirty = true;
  }

  public final void setOrientation(float[] values)
  {
    System.arraycopy(values, 0, orientation, 0, 4);
    transformDirty = true;
  }

  public void setScale(float x, float y, float z)
  {
    scaling[0] = x;
    scaling[1] = y;
    scaling[2] = z;
    transformDirty = true;
  }

  public final void setScaling(float[] values)
  {
    System.arraycopy(values, 0, scaling, 0, 3);
    transformDirty = true;
  }
}
