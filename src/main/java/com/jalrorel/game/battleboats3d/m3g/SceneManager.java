package com.jalrorel.game.battleboats3d.m3g;

/**
 * Holds the scene that SceneRenderer draws.
 */
public final class SceneManager
{
  private static Scene current;

  /**
   * The old scene leaves the render lists and the new one joins them.
   */
  public static void setScene(Scene scene)
  {
    if (current != null && current != scene)
    {
      current.setActive(false);
      current.removeFromRenderQueue();
    }
    current = scene;
    if (scene != null)
    {
      scene.setActive(true);
      scene.addToRenderQueue();
    }
  }

  public static Scene getScene()
  {
    return current;
  }
}
