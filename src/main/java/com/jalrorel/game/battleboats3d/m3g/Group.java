/*
 * A scene node that holds child Object3D nodes and passes calls down to them. It passes on
 * transform updates, enabled state, render-queue membership, copying and lookup by id. childCount
 * is kept in step with the children list by addChild and removeChild, and findById and
 * TransformGroup iterate by it.
 */
package com.jalrorel.game.battleboats3d.m3g;

import java.util.ArrayList;
import java.util.List;

public class Group extends Object3D
{
  protected int childCount;
  List children;
  private float[] tmpMatrix;

  public Group()
  {
    children = new ArrayList();

    tmpMatrix = new float[16];
  }

  @Override
  public final SceneObject findById(int objectId)
  {
    // Searches depth-first: this node first, then each child subtree in order, returning the first
    // match.
    if (id == objectId)
    {
      return this;
    }

    for (int i = 0; i < childCount; ++i)
    {
      Object3D child = getChild(i);
      SceneObject found = child.findById(objectId);
      if (found == null)
      {
        continue;
      }
      return found;
    }

    return null;
  }

  public final void addChild(Object3D child)
  {
    children.add(child);

    child.setParent(this);

    childCount += 1;
    // A new child joins the render queue right away only if this group reports itself active.
    if (isActive())
    {
      child.addToRenderQueue();
    }
  }

  @Override
  protected final void updateTransform(float[] parentMatrix)
  {
    if (!isEnabled())
      return;
    getLocalMatrix(this.tmpMatrix);
    // Combines the parent matrix with this group's local matrix. The product is copied from
    // resultMatrix into tmpMatrix, which every child then receives as its parent matrix.
    multiplyMatrices(parentMatrix, this.tmpMatrix);

    System.arraycopy(resultMatrix, 0, this.tmpMatrix, 0, 16);
    for (Object3D child : (List<Object3D>) children)
      child.updateTransform(this.tmpMatrix);
  }

  public final Object3D getChild(int index)
  {
    return (Object3D) children.get(index);
  }

  public final void removeChild(Object3D child)
  {
    if (childCount <= 0)
    {
      return;
    }

    // childCount only drops when the child was actually in the list.
    if (children.remove(child))
    {
      child.setParent(null);

      if (isActive())
      {
        child.removeFromRenderQueue();
      }
      childCount -= 1;
    }
  }

  @Override
  public final void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    for (Object3D child : (List<Object3D>) children)
    {
      child.setEnabled(enabled);
    }
  }

  @Override
  public final void addToRenderQueue()
  {
    for (Object3D child : (List<Object3D>) children)
    {
      child.addToRenderQueue();
    }
  }

  @Override
  public final void removeFromRenderQueue()
  {
    for (Object3D child : (List<Object3D>) children)
    {
      child.removeFromRenderQueue();
    }
  }

  @Override
  public final Object3D copy()
  {
    // The copy holds deep copies of the children only. This group's own id and transform are not
    // carried over.
    Group groupCopy = new Group();

    for (Object3D child : (List<Object3D>) children)
    {
      groupCopy.addChild(child.copy());
    }
    return groupCopy;
  }
}
