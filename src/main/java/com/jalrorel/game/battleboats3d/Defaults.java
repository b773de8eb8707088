package com.jalrorel.game.battleboats3d;

/**
 * The default value MessageLabel falls back to (set by no code of the port).
 */
public final class Defaults {
    public static Object value = null;
}
