package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's API server (the real one is not available): a JDK HTTP server on
 * 127.0.0.1 at a free port, answering from an in-memory store seeded from
 * stubs/server/store.json (on the class path) in the {code,message,data,currentTime} envelope.
 *
 * start() starts it once and points the app at it: it sets the system property
 * "bumblebee.host" to its base URL (read by AppConstants, EnvConfig and the feed host) and
 * AppConstants.HOST, in case that class was already loaded.
 *
 * A part adds its paths with register(path, route); a path ending in '/' matches every path
 * under it. start() also calls the static register() of each class stubs.server.<Part>Paths
 * named in PARTS that is in the build. Handlers run one at a time, so they may change store()
 * freely. Request params are the query, the form or JSON body and the decoded qdata, merged.
 */
public class StubServer {
    /** Envelope code that sends the user to log in again. */
    public static final int NEED_LOGIN = -126;

    private static final String[] PARTS = {"Start", "Ring", "Discover", "Video", "Feed", "Task", "Personal",
            "Publish", "Album", "Login", "Upgrade", "Flags", "Plugin", "Common"};
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static String baseUrl;
    private static JsonObject store;

    public interface Route {
        /**
         * Returns the envelope's data (a JsonElement or any object Gson writes), or a Raw body;
         * throws ApiError for an error envelope.
         */
        Object handle(Request request) throws Exception;
    }

    /** An error envelope: {code, message, data:null}. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A body sent as is, outside the envelope (files, pages). */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        /** The JSON body, or null. */
        public JsonObject json;
        /** The body as sent (uploads). */
        public byte[] body;

        Request(String method, String path, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.headers = headers;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user whose token the request carries (as a parameter or a "token" header), or null. */
        public JsonObject user() {
            String token = param("token", headers.get("token") == null ? null : headers.get("token").get(0));
            if (token == null || token.isEmpty()) {
                return null;
            }
            for (JsonElement u : store.getAsJsonArray("users")) {
                if (token.equals(u.getAsJsonObject().get("token").getAsString())) {
                    return u.getAsJsonObject();
                }
            }
            return null;
        }

        /** The user, or a NEED_LOGIN error envelope. */
        public JsonObject requireUser() {
            JsonObject user = user();
            if (user == null) {
                throw new ApiError(NEED_LOGIN, "请先登录");
            }
            return user;
        }
    }

    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubs/server/store.json")) {
            store = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
        server.createContext("/", StubServer::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String part : PARTS) {
            try {
                Class.forName("stubs.server." + part + "Paths").getMethod("register").invoke(null);
            } catch (ClassNotFoundException e) {
                // that part adds no paths
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part + "Paths.register failed", e);
            }
        }
        System.setProperty("bumblebee.host", baseUrl);
        com.fenlano.bumblebee.common.config.AppConstants.HOST = baseUrl;
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void register(String path, Route route) {
        ROUTES.put(path, route);
    }

    public static String baseUrl() {
        return baseUrl;
    }

    public static JsonObject store() {
        return store;
    }

    /** Reverses the InnoSecureUtils stand-in: key bytes, a 0 byte, then the XOR-ed text. */
    public static String unsecure(byte[] data) {
        int split = 0;
        while (data[split] != 0) {
            split++;
        }
        byte[] out = new byte[data.length - split - 1];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) (split == 0 ? data[split + 1 + i] : data[split + 1 + i] ^ data[i % split]);
        }
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Route find(String path) {
        Route route = ROUTES.get(path);
        String best = null;
        for (String p : ROUTES.keySet()) {
            if (route == null && p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return route != null ? route : best == null ? null : ROUTES.get(best);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Object result;
        int status = 200;
        try {
            Request request = read(exchange);
            Route route = find(request.path);
            if (route == null) {
                status = 404;
                result = envelope(404, "no such path: " + request.path, null);
            } else {
                Object data = route.handle(request);
                result = data instanceof Raw ? data : envelope(0, "success", data);
            }
        } catch (ApiError e) {
            result = envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            status = 500;
            result = envelope(500, String.valueOf(e), null);
        }
        Raw raw = result instanceof Raw ? (Raw) result
                : new Raw(status, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private static JsonObject envelope(int code, String message, Object data) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("message", message);
        env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        env.addProperty("currentTime", System.currentTimeMillis());
        return env;
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestHeaders());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
        }
        request.body = body.toByteArray();
        String text = body.toString("UTF-8");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !text.isEmpty() && text.trim().startsWith("{")) {
            request.json = new JsonParser().parse(text).getAsJsonObject();
            putAll(request.json, request.params);
        } else if (!text.isEmpty() && (type == null || type.contains("form"))) {
            parseForm(text, request.params);
        }
        String qdata = request.params.remove("qdata");
        if (qdata != null && !qdata.isEmpty()) {
            putAll(new JsonParser().parse(unsecure(Base64.getDecoder().decode(qdata))).getAsJsonObject(), request.params);
        }
        return request;
    }

    private static void putAll(JsonObject json, Map<String, String> params) {
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                params.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
