/*
 * Picks objects by color. register gives each id a distinct RGB color by stepping the components
 * in units of 25, and drawAll renders every pickable mesh with a positive id in the picking state.
 * pickIdAt then reads pixels back around a screen point and matches them against the registered
 * colors with a tolerance of 10 per channel. All state is static and shared, and clear resets it,
 * including the color counter.
 */
package com.jalrorel.game.battleboats3d.m3g;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import com.jalrorel.game.battleboats3d.loader.SceneLoader;

import javax.microedition.khronos.opengles.GL10;

public final class ColorPicker
{
  private static HashMap idToColor;
  private static Vector pickables;
  public static int[] nextColor;

  static
  {
    nextColor = new int[] { 25, 0, 0 };
    idToColor = new HashMap();
    pickables = new Vector();
  }

  // Reads a 50x50 block around (x, y) and looks for a registered color, starting at the
  // center and scanning right, left, up and down.
  public static int pickIdAt(GL10 gl, int x, int y)
  {
    // 50 x 50 pixels at 4 bytes each gives 10000.
    byte[] pixels = new byte[10000];
    // The block is clamped to 0 only at the low edges, so near the left or bottom edge the point
    // is no longer at the block's center.
    int left = x - 25;
    int bottom = y - 25;
    if (left < 0)
      left = 0;
    if (bottom < 0)
      bottom = 0;
    ByteBuffer buffer = ByteBuffer.wrap(pixels);
    ((Buffer) buffer).position(0);
    // Rows come back bottom-up.
    gl.glReadPixels(left, bottom, 50, 50, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);

    // Index 1275 is row 25, column 25 (25 * 50 + 25), which is the block's center. This pass scans
    // right to the row's end at 1299.
    for (int i = 1275; i < 1300; ++i)
    {
      Iterator iterator = idToColor.keySet().iterator();
      while (iterator.hasNext())
      {
        Integer id = (Integer) iterator.next();
        int[] color = (int[]) idToColor.get(id);
        // A color matches when each of R, G and B differs by less than 11; alpha is ignored. The
        // first id found wins, so when two colors are close the HashMap's order decides.
        if ((Math.abs(color[0] - (pixels[i * 4] & 0xff)) < 11) && (Math.abs(color[1] - (pixels[i * 4 + 1] & 0xff)) < 11)
            && (Math.abs(color[2] - (pixels[i * 4 + 2] & 0xff)) < 11))
          return id;
      }
    }

    // Left to the start of the center row, 1250.
    for (int i = 1274; i >= 1250; --i)
    {
      Iterator iterator = idToColor.keySet().iterator();
      while (iterator.hasNext())
      {
        Integer id = (Integer) iterator.next();
        int[] color = (int[]) idToColor.get(id);
        if ((Math.abs(color[0] - (pixels[i * 4] & 0xff)) < 11) && (Math.abs(color[1] - (pixels[i * 4 + 1] & 0xff)) < 11)
            && (Math.abs(color[2] - (pixels[i * 4 + 2] & 0xff)) < 11))
          return id;
      }
    }

    // Starts at row 25, column 24, and steps one row up (+50) through column 24 to index 2474.
    for (int i = 1274; i < 2500; i += 50)
    {
      Iterator iterator = idToColor.keySet().iterator();
      while (iterator.hasNext())
      {
        Integer id = (Integer) iterator.next();
        int[] color = (int[]) idToColor.get(id);
        if ((Math.abs(color[0] - (pixels[i * 4] & 0xff)) < 11) && (Math.abs(color[1] - (pixels[i * 4 + 1] & 0xff)) < 11)
            && (Math.abs(color[2] - (pixels[i * 4 + 2] & 0xff)) < 11))
          return id;
      }
    }

    // Steps down column 24 from 1274 to index 24, the bottom row.
    for (int i = 1274; i > 0; i -= 50)
    {
      Iterator iterator = idToColor.keySet().iterator();
      while (iterator.hasNext())
      {
        Integer id = (Integer) iterator.next();
        int[] color = (int[]) idToColor.get(id);
        if ((Math.abs(color[0] - (pixels[i * 4] & 0xff)) < 11) && (Math.abs(color[1] - (pixels[i * 4 + 1] & 0xff)) < 11)
            && (Math.abs(color[2] - (pixels[i * 4 + 2] & 0xff)) < 11))
          return id;
      }
    }

    // -1 means no registered color was found in any of the four scans.
    return -1;
  }

  public static void clear()
  {
    // After a reset, the next register call yields {25, 0, 25}.
    nextColor = new int[] { 25, 0, 0 };
    idToColor.clear();
    pickables.clear();
    System.gc();
  }

  public static void scaleById(int id, float scale)
  {
    for (int i = 0; i < pickables.size(); ++i)
    {
      PickableMesh mesh = (PickableMesh)pickables.elementAt(i);
      if (mesh.getId() == id)
        mesh.setScale(scale, scale, scale);
    }
  }

  public static void moveById(int id, float x, float y)
  {
    for (int i = 0; i < pickables.size(); ++i)
    {
      PickableMesh mesh = (PickableMesh)pickables.elementAt(i);
      if (mesh.getId() != id)
        continue;
      // Moves the mesh to a fixed depth of -37, and only the first mesh with this id.
      mesh.moveTo(x, y, -37.0F);
      break;
    }
  }

  public static void register(int id, PickableMesh mesh)
  {
    // The color is advanced before use, so the first id gets {25, 0, 25}. Blue runs up to 250,
    // then carries into green, and green carries into red. For example, {25, 0, 250} is followed
    // by {25, 25, 0}.
    if (nextColor[2] < 230)
    {
      nextColor[2] += 25;
    }
    else if (nextColor[1] < 230)
    {
      nextColor[1] += 25;

      nextColor[2] = 0;
    }
    else
    {
      nextColor[0] += 25;

      nextColor[1] = 0;

      nextColor[2] = 0;
    }
    int[] color = { nextColor[0], nextColor[1], nextColor[2] };
    // Registering an id a second time replaces its color but adds the mesh to pickables again.
    idToColor.put(new Integer(id), color);
    pickables.add(mesh);
  }

  public static void setEnabledById(int id, boolean enabled)
  {
    for (int i = 0; i < pickables.size(); ++i)
    {
      PickableMesh mesh = (PickableMesh)pickables.elementAt(i);
      if (mesh.getId() != id)
        continue;
      mesh.setEnabled(enabled);
    }
  }

  public static void drawAll(GL10 gl)
  {
    // The picking state is applied with vertex colors and textures both off.
    SceneLoader.pickingState.apply(gl, false, false);

    for (int i = 0; i < pickables.size(); ++i)
    {
      PickableMesh mesh = (PickableMesh)pickables.elementAt(i);
      // Meshes with an id of 0 or less are never drawn for picking.
      if (mesh.getId() <= 0)
        continue;
      mesh.drawPickable(gl);
    }
  }

  public static int[] colorOf(int id)
  {
    return ((int[])idToColor.get(new Integer(id)));
  }

  public static void enableAll()
  {
    for (int i = 0; i < pickables.size(); ++i)
    {
      PickableMesh mesh = (PickableMesh)pickables.elementAt(i);
      mesh.setEnabled(true);
    }
  }
}
