// Stand-in for the game server of OnlineService (accounts, sessions, achievements, score tables): a small
// HTTP server on 127.0.0.1 that answers the client's requests as OnlineService builds and parses them,
// keeping accounts, scores and every request it was sent in memory.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GameServer {
    /** One account: its password, contact data, account id and 21 achievement flags. */
    public static final class Account {
        public String login, password, email, phone;
        public int id;
        public byte[] achievements = new byte[21];
    }

    /** One line of a score table. */
    public static final class Score {
        public int id, score;
        public String name;
    }

    /** A request as received: the path, its query as sent, and its decoded parameters (a bare key maps to ""). */
    public static final class Request {
        public String method, path, query;
        public Map<String, String> params = new HashMap<String, String>();
    }

    public final Map<String, Account> accounts = new HashMap<String, Account>();
    public final Map<String, List<String>> sessions = new HashMap<String, List<String>>();
    public final Map<String, List<Score>> tables = new HashMap<String, List<Score>>();
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final ServerSocket socket;
    private int nextId = 1;

    public GameServer() throws IOException {
        socket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(new Runnable() {
            public void run() {
                serve();
            }
        }, "game-server");
        t.setDaemon(true);
        t.start();
    }

    /** The users address (every action); the session address is usersUrl() + "/sess". */
    public String usersUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/users";
    }

    public String sessionUrl() {
        return usersUrl() + "/sess";
    }

    public void stop() throws IOException {
        socket.close();
    }

    public synchronized Request last() {
        return requests.isEmpty() ? null : requests.get(requests.size() - 1);
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                try {
                    handle(s);
                } finally {
                    s.close();
                }
            } catch (IOException e) {
                // closed, or a broken request: go on with the next one
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n')
            if (c != '\r') sb.append((char) c);
        return sb.toString();
    }

    private void handle(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        String[] first = readLine(in).split(" ");
        int length = 0;
        String line;
        while ((line = readLine(in)).length() > 0)
            if (line.toLowerCase().startsWith("content-length:"))
                length = Integer.parseInt(line.substring(15).trim());
        byte[] body = new byte[length];
        for (int n = 0; n < length; ) {
            int r = in.read(body, n, length - n);
            if (r < 0) break;
            n += r;
        }
        Request req = new Request();
        req.method = first[0];
        String target = first[1];
        int q = target.indexOf('?');
        req.path = q < 0 ? target : target.substring(0, q);
        req.query = q < 0 ? "" : target.substring(q + 1);
        if (q >= 0) parse(req.query, req.params);
        if (length > 0) parse(new String(body, "ISO-8859-1"), req.params);
        requests.add(req);

        byte[] reply;
        synchronized (this) {
            reply = req.path.endsWith("/sess") ? session(req) : users(req);
        }
        OutputStream out = s.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + reply.length
                + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(reply);
        out.flush();
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        for (String pair : query.split("&")) {
            if (pair.length() == 0) continue;
            int e = pair.indexOf('=');
            String k = e < 0 ? pair : pair.substring(0, e);
            String v = e < 0 ? "" : pair.substring(e + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** The session address answers a fresh token as plain text. */
    private byte[] session(Request req) throws IOException {
        String token = Long.toHexString(System.nanoTime()) + nextId++;
        String login = String.valueOf(req.params.get("login"));
        if (!sessions.containsKey(login)) sessions.put(login, new ArrayList<String>());
        sessions.get(login).add(token);
        return token.getBytes("UTF-8");
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data))
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static byte[] utf(String s) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        new DataOutputStream(b).writeUTF(s);
        byte[] a = b.toByteArray();
        byte[] r = new byte[a.length - 2];
        System.arraycopy(a, 2, r, 0, r.length);
        return r;
    }

    /** 0 when the password is the hash of a session given to the login and its password; 12 without a session, 1 else. */
    private int check(Request req, Account a) throws IOException {
        List<String> tokens = sessions.get(req.params.get("login"));
        if (tokens == null) return 12;
        for (String token : tokens)
            if (a != null && md5(utf(token + a.password)).equals(req.params.get("password"))) return 0;
        return 1;
    }

    private byte[] users(Request req) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        String action = req.params.get("action");
        String login = req.params.get("login");
        Account a = login == null ? null : accounts.get(login);
        int status = 0;
        if ("register".equals(action)) {
            if (login == null || login.length() == 0 || req.params.get("password") == null) status = 1;
            else if (a != null) status = 2;
            else {
                a = new Account();
                a.login = login;
                a.password = req.params.get("password");
                a.email = req.params.get("email");
                a.phone = req.params.get("phone");
                a.id = nextId++;
                accounts.put(login, a);
            }
            out.writeInt(status);
        } else if ("auth".equals(action) || "achievements".equals(action)) {
            status = check(req, a);
            out.writeInt(status);
            if (status == 0) {
                String up = req.params.get("achievements");
                if (up != null) {
                    byte[] flags = Base64.getDecoder().decode(up);
                    for (int i = 0; i < 21 && i < flags.length; i++)
                        a.achievements[i] |= flags[i];
                }
                out.writeInt(1);
                out.write(a.achievements);
            }
        } else if ("submit_scores".equals(action)) {
            if (login != null) status = check(req, a);
            out.writeInt(status);
            if (status == 0) {
                DataInputStream dat = new DataInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(req.params.get("dat"))));
                dat.readInt();
                dat.readInt();
                String table = dat.readUTF();
                String name = dat.readUTF();
                int value = dat.readInt();
                int recordId = dat.readInt();
                List<Score> list = table(table);
                Score line = null;
                for (Score sc : list)
                    if (sc.id == recordId) line = sc;
                if (line == null) {
                    line = new Score();
                    line.id = nextId++;
                    list.add(line);
                }
                line.name = name;
                line.score = Math.max(line.score, value);
                sort(list);
                out.writeUTF(line.id + "|" + (list.indexOf(line) + 1) + "|" + list.size() + "|" + list.get(0).score);
            }
        } else if ("get_scores".equals(action)) {
            if (login != null) status = check(req, a);
            out.writeInt(status);
            if (status == 0) {
                List<Score> list = table(req.params.get("table_id"));
                int offset = Integer.parseInt(req.params.get("top_offset"));
                int count = Integer.parseInt(req.params.get("top_count"));
                String own = String.valueOf(req.params.get("record_id"));
                int end = Math.min(list.size(), offset + count);
                out.writeInt(Math.max(0, end - offset));
                for (int i = offset; i < end; i++) {
                    Score sc = list.get(i);
                    out.writeUTF((i + 1) + "|" + sc.name + "|" + sc.score + "|" + (own.equals(String.valueOf(sc.id)) ? "1" : ""));
                }
            }
        } else {
            status = 3;
            out.writeInt(status);
        }
        if (status == 0)
            out.writeUTF(a != null ? "account:" + a.id : "");
        return bytes.toByteArray();
    }

    private List<Score> table(String name) {
        List<Score> list = tables.get(name);
        if (list == null) tables.put(name, list = new ArrayList<Score>());
        return list;
    }

    private static void sort(List<Score> list) {
        Collections.sort(list, new Comparator<Score>() {
            public int compare(Score x, Score y) {
                return y.score - x.score;
            }
        });
    }
}
