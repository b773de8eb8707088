package com.jalrorel.game.battleboats3d.m3g;

import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;

import javax.microedition.khronos.opengles.GL10;

/**
 * A menu mesh that ColorPicker can pick by its id.
 */
public class MeshNode2 extends MeshNode
  implements PickableMesh
{
  private float[] pickColor = { 0F, 0F, 0F, 1F };

  public MeshNode2(boolean isSortable)
  {
    super(isSortable);
  }

  /**
   * Sets the pick id and registers the mesh with ColorPicker.
   */
  public void setPickId(int id)
  {
    setId(id);
    ColorPicker.register(id, this);
  }

  public void moveTo(float x, float y, float z)
  {
    setTranslation(x, y, z);
  }

  /**
   * Draws the mesh flat in its pick color with the state ColorPicker.drawAll has applied.
   */
  public void drawPickable(GL10 gl)
  {
    if (!isEnabled())
      return;
    int[] color = ColorPicker.colorOf(getId());
    pickColor[0] = color[0] / 255F;
    pickColor[1] = color[1] / 255F;
    pickColor[2] = color[2] / 255F;
    RenderStateCache.setColor(gl, pickColor);
    drawElements(gl);
  }
}
