package com.jalrorel.game.battleboats3d;

public class GameBase {
  public GameBase() {
  }
}
