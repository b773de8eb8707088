package com.jalrorel.game.battleboats3d.m3g;

import android.opengl.Matrix;

import com.jalrorel.game.battleboats3d.data.gl.BufferCache;
import com.jalrorel.game.battleboats3d.gamedata.LightSetup;
import com.jalrorel.game.battleboats3d.loader.SceneLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the current scene of SceneManager as seen from SceneLoader.camera.
 */
public final class SceneRenderer
{
  /**
   * The view (the inverse of the camera's transform), row-major, as of the last render.
   */
  static float[] viewMatrix = { 1F, 0F, 0F, 0F, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };
  private static float[] cameraMatrix = new float[16];
  private static float[] glMatrix = new float[16];
  private static List layerKeys = new ArrayList();

  /**
   * Clears, loads the view and the lights, updates every world matrix, then draws the untextured
   * meshes, the textured layers and last the layers of the menu textures 3 and 4.
   */
  public static void render(GL10 gl)
  {
    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    Scene scene = SceneManager.getScene();
    if (scene == null)
      return;
    SceneLoader.camera.getTransform(cameraMatrix);
    Matrix.invertM(viewMatrix, 0, cameraMatrix, 0);
    GlMath.transpose(glMatrix, viewMatrix);
    gl.glLoadMatrixf(glMatrix, 0);
    LightSetup.applyLights(gl);

    scene.updateTransform(viewMatrix);
    for (int i = 0; i < scene.groups.size(); i++)
      ((TransformGroup)scene.groups.get(i)).update();

    drawList(gl, BufferCache.untexturedMeshes);
    drawLayers(gl, BufferCache.textureLayers);
    drawLayers(gl, BufferCache.menuTextureLayers);
  }

  private static void drawLayers(GL10 gl, Map layers)
  {
    layerKeys.clear();
    layerKeys.addAll(layers.keySet());
    Collections.sort(layerKeys);
    for (int i = 0; i < layerKeys.size(); i++)
      drawList(gl, (List)layers.get(layerKeys.get(i)));
  }

  private static void drawList(GL10 gl, List meshes)
  {
    for (int i = 0; i < meshes.size(); i++)
      ((MeshNode)meshes.get(i)).render(gl);
  }
}
