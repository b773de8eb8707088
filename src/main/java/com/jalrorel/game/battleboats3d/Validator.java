package com.jalrorel.game.battleboats3d;

import java.util.Hashtable;

/**
 * Start-up checks against the app's own configuration and descriptor.
 */
public final class Validator {
    // SignedItem's static block takes 30 off and then writes MessageLabel.KEY_BYTES[offset + 2]
    public static int offset = 30;

    private final String property;

    Validator(String property) {
        this.property = property;
    }

    /** The configuration value the key names, or null. */
    public static Object check(ValueKey key, Object values) {
        if (!(values instanceof Hashtable) || key.getKey() == null)
            return null;
        return ((Hashtable) values).get(key.getKey());
    }

    /** True when the loader's descriptor holds this validator's property. */
    public boolean accepts(Object loader) {
        return loader instanceof AssetLoader && ((AssetLoader) loader).lookup(property) != null;
    }
}
