// Stand-in for the push SDK's server (it can't be had): on 127.0.0.1, an HTTP side (socket address, acks, alias,
// user channel) and the TCP push socket (frames: 4-byte length = 12 + body, 8-byte request id, 1 byte 0,
// 3-byte command, body). Login (cmd 0) is answered with cmd 1 and the guid's queued offline messages, acks
// (cmd 6) with cmd 7, heartbeats (cmd 9) with cmd 10; push() sends cmd 4 to a connected guid or queues it.
package standin.push;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServerStandIn {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final HttpServer http;
    private final ServerSocket tcp;
    private final Map<String, Socket> online = new ConcurrentHashMap<>();
    private final Map<String, List<String>> offline = new ConcurrentHashMap<>();
    /** Every HTTP request body by path, and every socket ack body, oldest first. */
    public final Map<String, List<String>> httpBodies = new ConcurrentHashMap<>();
    public final List<String> socketAcks = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> logins = Collections.synchronizedList(new ArrayList<String>());

    public PushServerStandIn() throws IOException {
        tcp = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/push/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                String body = new String(readAll(ex.getRequestBody()), UTF8);
                record(path, body);
                String reply = path.endsWith("/socket/address") ? "127.0.0.1:" + tcp.getLocalPort() : "{\"code\":0}";
                byte[] out = reply.getBytes(UTF8);
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
    }

    /** Starts both sides; returns the base URL to set as the push SDK's server host. */
    public String start() {
        http.start();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!tcp.isClosed()) {
                    try {
                        final Socket s = tcp.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(s);
                            }
                        }, "push-standin-conn").start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }, "push-standin-accept");
        t.setDaemon(true);
        t.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            tcp.close();
            for (Socket s : online.values()) s.close();
        } catch (IOException ignored) {
        }
    }

    /** Drops every open push connection (the client is expected to reconnect). */
    public void dropConnections() throws IOException {
        for (Socket s : online.values()) s.close();
        online.clear();
    }

    public boolean isOnline(String guid) {
        return online.containsKey(guid);
    }

    /** Sends a message {msg_id,title,content,extra,pass_through} to guid, or keeps it for its next login. */
    public void push(String guid, JSONObject message) throws IOException {
        Socket s = online.get(guid);
        if (s != null) {
            write(s, 4, message.toString());
            return;
        }
        List<String> q = offline.get(guid);
        if (q == null) offline.put(guid, q = Collections.synchronizedList(new ArrayList<String>()));
        q.add(message.toString());
    }

    private void record(String path, String body) {
        List<String> l = httpBodies.get(path);
        if (l == null) httpBodies.put(path, l = Collections.synchronizedList(new ArrayList<String>()));
        l.add(body);
    }

    private void serve(Socket s) {
        String guid = null;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] head = new byte[16];
                in.readFully(head);
                ByteBuffer b = ByteBuffer.wrap(head);
                int len = b.getInt();
                int cmd = b.getInt(12) & 0xFFFFFF;
                byte[] body = new byte[len - 12];
                in.readFully(body);
                String json = new String(body, UTF8);
                if (cmd == 0) {
                    guid = new JSONObject(json).getString("guid");
                    logins.add(json);
                    online.put(guid, s);
                    JSONArray arr = new JSONArray();
                    List<String> q = offline.remove(guid);
                    if (q != null) for (String m : q) arr.put(new JSONObject(m));
                    write(s, 1, arr.toString());
                } else if (cmd == 6) {
                    socketAcks.add(json);
                    write(s, 7, "");
                } else if (cmd == 9) {
                    write(s, 10, "");
                }
            }
        } catch (Exception e) {
            if (guid != null) online.remove(guid, s);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static synchronized void write(Socket s, int cmd, String json) throws IOException {
        byte[] body = json.getBytes(UTF8);
        ByteBuffer b = ByteBuffer.allocate(16 + body.length);
        b.putInt(12 + body.length).putLong(System.nanoTime()).putInt(cmd & 0xFFFFFF).put(body);
        OutputStream out = s.getOutputStream();
        out.write(b.array());
        out.flush();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
