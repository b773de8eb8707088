package com.jalrorel.game.battleboats3d;

import java.io.IOException;

public interface DataChannel extends Timestamped {
    public void setRequestMethod(String method) throws IOException;
    public void setRequestProperty(String key, String value) throws IOException;
    public int getResponseCode() throws IOException;
}
