package com.jalrorel.game.battleboats3d;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The output side of a connection (J2ME OutputConnection).
 */
public interface MenuListener {
    public DataOutputStream openOutput() throws IOException;

    public void close() throws IOException;
}
