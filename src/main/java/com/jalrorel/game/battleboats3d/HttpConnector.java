package com.jalrorel.game.battleboats3d;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * J2ME Connector for http URLs.
 */
final class HttpConnector {
    static final int READ = 1;
    static final int WRITE = 2;
    static final int READ_WRITE = 3;

    static Object open(String url, int mode) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoInput((mode & READ) != 0);
        return new HttpConnectionAdapter(connection);
    }
}
