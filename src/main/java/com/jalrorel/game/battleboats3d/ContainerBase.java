package com.jalrorel.game.battleboats3d;

/**
 * What a screen offers to code that only holds it: error reporting and its value.
 */
public interface ContainerBase {
    public void report(Exception e);

    public int getValue();
}
