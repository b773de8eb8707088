package com.jalrorel.game.battleboats3d;

import java.io.IOException;

public interface DataChannel extends Timestamped {
    public void writeLine(String line) throws IOException;
    public void writeEntry(String key, String value) throws IOException;
    public int readInt() throws IOException;
}
