package com.jalrorel.game.battleboats3d;

/**
 * Element types of the typed array streams, by type code.
 */
public interface DataWritable {
    public static final Class[] ARRAY_TYPES = new Class[] { boolean.class, int.class, long.class, float.class, SerializableItem.class };
}
