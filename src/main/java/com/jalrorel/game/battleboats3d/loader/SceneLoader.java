package com.jalrorel.game.battleboats3d.loader;

import android.util.Log;

import com.jalrorel.game.battleboats3d.data.gl.BufferCache;
import com.jalrorel.game.battleboats3d.data.gl.RenderStateCache;
import com.jalrorel.game.battleboats3d.data.gl.Texture;
import com.jalrorel.game.battleboats3d.gamedata.EntityTable;
import com.jalrorel.game.battleboats3d.gamedata.MeshVertices;
import com.jalrorel.game.battleboats3d.importer.BoatImporter;
import com.jalrorel.game.battleboats3d.importer.GameObjectImporter;
import com.jalrorel.game.battleboats3d.importer.LevelImporter;
import com.jalrorel.game.battleboats3d.importer.LevelImporter2;
import com.jalrorel.game.battleboats3d.m3g.Group;
import com.jalrorel.game.battleboats3d.m3g.MeshNode;
import com.jalrorel.game.battleboats3d.m3g.Object3D;
import com.jalrorel.game.battleboats3d.m3g.Scene;
import com.jalrorel.game.battleboats3d.menu.MenuConfig;
import com.jalrorel.game.battleboats3d.menu.MenuScreen;
import com.jalrorel.game.battleboats3d.processors.InputProcessor;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * Builds the menu and game scenes and puts their meshes and textures on the GPU.
 */
public final class SceneLoader
{
  /** The level file of the menu board, under gl/data/level. */
  public static final String MENU_LEVEL = "menu";
  /** The mesh id of the backdrop that follows the menu camera (MenuScreen.scene). */
  public static final int BACKDROP_ID = 90;
  /** The scene the importers add to. */
  public static Scene scene;
  public static Scene menuScene;
  public static Scene gameScene;
  public static Group camera = new Group();
  /** Flat and untextured, for ColorPicker's pass; its key is no appearance's key. */
  public static RenderStateCache pickingState = new RenderStateCache();

  static
  {
    pickingState.setStateKey(-2);
    pickingState.setDepthTest(true);
    pickingState.setColorValue(new float[] { 1F, 1F, 1F, 1F });
  }

  /**
   * Reads the menu level into a new menuScene, points MenuScreen.scene at its backdrop and uploads
   * the meshes and textures.
   */
  public static void loadMenu(GL10 gl)
  {
    menuScene = new Scene();
    scene = menuScene;
    LevelImporter.load(MENU_LEVEL);
    MenuScreen.scene = (MeshNode)menuScene.findById(BACKDROP_ID);
    upload(gl);
  }

  /**
   * BufferCache.refresh then Texture.uploadAll for what the caches hold now.
   */
  public static void upload(GL10 gl)
  {
    BufferCache.refresh(gl);
    try
    {
      Texture.uploadAll(gl);
    }
    catch (IOException ex)
    {
      Log.v("MyLog", "class=SceneLoader\nmethod=upload\nexception=IOException", ex);
    }
  }

  /**
   * Builds gameScene from the level of the match (MenuConfig.sceneName), its objects and a boat
   * for each EntityTable entry (gl/data/boats/<label>), kept in EntityTable's nodes; the match is
   * then set up on them and everything uploaded.
   */
  public static void loadScene(GL10 gl)
  {
    gameScene = new Scene();
    scene = gameScene;
    LevelImporter2.loadLevel(MenuConfig.sceneName);
    MeshVertices.allocate(0);
    GameObjectImporter.loadGameObjects(MenuConfig.sceneLabel);
    for (int i = 0; i < EntityTable.getCapacity(); i++)
    {
      Object3D boat = BoatImporter.loadByName(EntityTable.getLabel(i));
      EntityTable.setNode(i, boat);
      if (boat != null)
        gameScene.addChild(boat);
    }
    InputProcessor.startMatch();
    upload(gl);
  }

  /**
   * Drops the old game scene.
   */
  public static void unloadScene()
  {
    gameScene = null;
    EntityTable.clearNodes();
  }

  /**
   * Leaves the game and makes the menu drawable again, with the camera looking ahead as the menu
   * expects.
   */
  public static void releaseScene(GL10 gl)
  {
    camera.setOrientation(0F, 0F, 0F, 1F);
    loadMenu(gl);
  }
}
