package com.jalrorel.game.battleboats3d;

/**
 * One row of the country list: the title of a cfg.cfg country line.
 */
final class MenuItem {
  private String title;

  public MenuItem(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
}
