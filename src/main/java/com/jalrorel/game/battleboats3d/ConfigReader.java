package com.jalrorel.game.battleboats3d;

/**
 * Reads a saved value from the given sources: data is the sources, when a source mode is set.
 */
final class ConfigReader {
    static Object sourceMode = null;
    private final Object[] sources;
    Object data = null;

    ConfigReader(Object[] sources) {
        this.sources = sources;
    }

    void load() {
        data = (sourceMode != null && sources != null && sources.length > 2) ? sources : null;
    }
}
