package com.jalrorel.game.battleboats3d;

/**
 * Holds the key a checked item is looked up under.
 */
final class KeyHolder {
    final String key;

    KeyHolder(String key) {
        this.key = key;
    }
}
