package com.jalrorel.game.battleboats3d;

/**
 * The key of the default record table (set by no code of the port).
 */
public final class KeyRegistry {
    public static Object defaultKey = null;
}
