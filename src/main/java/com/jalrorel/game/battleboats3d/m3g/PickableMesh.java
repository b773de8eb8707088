package com.jalrorel.game.battleboats3d.m3g;

import javax.microedition.khronos.opengles.GL10;

/**
 * A mesh that ColorPicker can show, hide, move, scale and draw in its pick color.
 */
public interface PickableMesh
{
  int getId();

  void setScale(float x, float y, float z);

  void moveTo(float x, float y, float z);

  void setEnabled(boolean enabled);

  void drawPickable(GL10 gl);
}
