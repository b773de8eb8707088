package com.jalrorel.game.battleboats3d;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The input side of a connection (J2ME InputConnection), with its content length.
 */
public interface TouchListener {
    public DataInputStream openInput() throws IOException;

    public long getLength();

    public void close() throws IOException;
}
