// Stand-in for the app store's server, from which the store gate (MobirooActivity) downloads the
// store's library. It answers every request "402 Payment Required" (unpaid); only a test's own
// call to setLibrary makes it serve a library.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class AppStoreServer implements Runnable {
    private final ServerSocket server;
    private volatile byte[] library;

    private AppStoreServer(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
    }

    public static AppStoreServer start(int port) throws IOException {
        AppStoreServer s = new AppStoreServer(port);
        Thread t = new Thread(s, "app store stand-in");
        t.setDaemon(true);
        t.start();
        return s;
    }

    public void setLibrary(byte[] data) {
        library = data;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
        }
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket c = server.accept();
                try {
                    answer(c);
                } finally {
                    c.close();
                }
            } catch (IOException e) {
            }
        }
    }

    private void answer(Socket c) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), "ISO-8859-1"));
        String line;
        while ((line = in.readLine()) != null && line.length() > 0) {
        }
        byte[] body = library;
        String head = body != null ? "HTTP/1.0 200 OK\r\nContent-Type: application/vnd.android.package-archive\r\n"
                : "HTTP/1.0 402 Payment Required\r\nContent-Type: text/plain\r\n";
        if (body == null)
            body = "Not paid\n".getBytes("ISO-8859-1");
        OutputStream out = c.getOutputStream();
        out.write((head + "Content-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }
}
