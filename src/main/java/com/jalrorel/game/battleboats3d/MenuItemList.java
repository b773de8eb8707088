package com.jalrorel.game.battleboats3d;

import java.util.Vector;

/**
 * The country rows, one MenuItem per cfg.cfg country line, in the order of the lines.
 */
final class MenuItemList {
  public static Vector items = new Vector();
}
