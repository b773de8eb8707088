package com.jalrorel.game.battleboats3d;

public interface Timestamped extends CompositeListener {
  long getTimestamp();
}
