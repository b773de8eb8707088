package com.jalrorel.game.battleboats3d;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * The stream part of an HTTP connection; subclasses say how it is let go.
 */
abstract class ConnectionBase {
    private final HttpURLConnection conn;

    protected ConnectionBase(HttpURLConnection conn) {
        this.conn = conn;
    }

    public abstract void disconnect() throws IOException;

    public final DataInputStream openInput() throws IOException {
        return new DataInputStream(conn.getInputStream());
    }

    public final DataOutputStream openOutput() throws IOException {
        conn.setDoOutput(true);
        return new DataOutputStream(conn.getOutputStream());
    }

    public final long getLength() {
        return conn.getContentLength();
    }

    public final long getTimestamp() {
        return conn.getDate();
    }

    public final void close() throws IOException {
        disconnect();
    }
}
