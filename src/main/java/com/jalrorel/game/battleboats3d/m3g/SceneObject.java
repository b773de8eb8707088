package com.jalrorel.game.battleboats3d.m3g;

/**
 * Anything that can be looked up by id in the scene graph.
 */
public interface SceneObject
{
  /**
   * Returns the first object with this id, depth-first, or null.
   */
  SceneObject findById(int id);
}
