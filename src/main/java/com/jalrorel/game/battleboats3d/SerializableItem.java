package com.jalrorel.game.battleboats3d;

import java.io.IOException;

/**
 * An object that writes itself to a typed stream.
 */
public interface SerializableItem {
    public void writeTo(TypedDataWriter out) throws IOException;
}
