// Replacement for the app's backend server (the real one can't be had here): a small HTTP server on
// 127.0.0.1 built on the JDK's com.sun.net.httpserver and Gson. It answers only the endpoints the app
// calls, in the JSON shapes its models read, from data kept in memory (Store, seeded from
// stubs/server/seed.json). One server plays every host the app derives from its server setting: main
// API, log, short-URL, incident page, image/upload host, the live quiz server (LiveApi) and the live
// content chat's websocket (ChatSocket, which listens on the port and passes HTTP on to this server).
// Start: BackendServer.startOnFreePort() (returns the base URL, idempotent) or main [port] (default 8088).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static BackendServer running;

    private final HttpServer http;
    private final ChatSocket front;
    private final String baseUrl;
    final Store store;
    private final List<Route> routes = new ArrayList<>();

    /** Starts the server once on a free port of 127.0.0.1 and returns its base URL (no trailing slash). */
    public static synchronized String startOnFreePort() {
        return start(0);
    }

    /** Starts the server once on the given port (0 = any free one); later calls return the running one's URL. */
    public static synchronized String start(int port) {
        if (running == null) {
            try {
                running = new BackendServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start on port " + port, e);
            }
        }
        return running.baseUrl;
    }

    /** The running server's base URL, or null when it has not been started. */
    public static synchronized String baseUrl() {
        return running == null ? null : running.baseUrl;
    }

    /** The running server's data (for tests), or null. */
    public static synchronized Store store() {
        return running == null ? null : running.store;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.front.close();
            running.http.stop(0);
            running = null;
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        System.out.println("backend stand-in listening on " + start(port));
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        front = new ChatSocket(port, http.getAddress().getPort()); // the port's listener (the chat websocket is served there)
        baseUrl = "http://127.0.0.1:" + front.port();
        store = new Store(baseUrl);
        new MiscApi(store).register(this);
        new AccountApi(store).register(this);
        new HomeApi(store).register(this);
        new ContentApi(store).register(this);
        new CommentApi(store).register(this);
        new SocialApi(store).register(this);
        new PointApi(store).register(this);
        new LiveApi(store).register(this);
        new AdsApi(store).register(this);
        new ShopApi(store).register(this);
        new VideoApi(store).register(this);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    // ---- routing -------------------------------------------------------------------------------

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    /** Adds a route; "{name}" in the template matches one path segment. */
    public void on(String method, String template, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{([a-zA-Z]+)\\}").matcher(template.replace(".", "\\.").replace("@", "\\@"));
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(sb, "([^/]+)");
        }
        m.appendTail(sb);
        routes.add(new Route(method, Pattern.compile(sb.toString()), names, handler));
    }

    public void get(String t, Handler h) { on("GET", t, h); }
    public void post(String t, Handler h) { on("POST", t, h); }
    public void put(String t, Handler h) { on("PUT", t, h); }
    public void delete(String t, Handler h) { on("DELETE", t, h); }
    public void patch(String t, Handler h) { on("PATCH", t, h); }

    private static final Pattern HOST_PREFIX = Pattern.compile("/(?:ad|l|r|cdn|ds|vc|sbs|coocha|live|live-web)(/.*)");

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/socket.io")) {
            LiveApi.socket(ex);
            return;
        }
        try {
            // a path starting "//" (the app's PUT //notifications/adPushAgreement) parses as an authority
            URI uri = ex.getRequestURI();
            String path = ((uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath()).replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String method = ex.getRequestMethod();
            Req req = null;
            Object out;
            try {
                Route found = null;
                Matcher fm = null;
                for (int pass = 0; pass < 2 && found == null; pass++) {
                    if (pass == 1) {
                        // the app reaches each other host under a path of its server setting (ServerManager): /l, /r, /cdn...
                        Matcher host = HOST_PREFIX.matcher(path);
                        if (!host.matches()) break;
                        path = host.group(1);
                    }
                    for (Route r : routes) {
                        if (!r.method.equals(method)) continue;
                        Matcher m = r.pattern.matcher(path);
                        if (m.matches()) { found = r; fm = m; break; }
                    }
                }
                if (found == null) throw new ApiError(404, "NOT_FOUND", "no such endpoint: " + method + " " + path);
                req = new Req(ex, path, store);
                for (int i = 0; i < found.names.size(); i++) {
                    req.pathParams.put(found.names.get(i), URLDecoder.decode(fm.group(i + 1), "UTF-8"));
                }
                synchronized (store) {
                    out = found.handler.handle(req);
                }
            } catch (ApiError e) {
                out = e.toRes();
            } catch (Exception e) {
                e.printStackTrace();
                out = new ApiError(500, "SERVER_ERROR", String.valueOf(e)).toRes();
            }
            Res res = out instanceof Res ? (Res) out : Res.result(out);
            // the session's token goes back when it is new to the client (a login, a cookie-only call), not on a call that sent it
            if (req != null && req.session != null && !req.session.equals(req.header("x-fentano-token"))) {
                ex.getResponseHeaders().set("x-fentano-token", req.session);
            }
            for (Map.Entry<String, String> h : res.headers.entrySet()) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            ex.getResponseHeaders().set("Content-Type", res.contentType);
            boolean head = "HEAD".equals(method);
            ex.sendResponseHeaders(res.status, head || res.body.length == 0 ? -1 : res.body.length);
            if (!head && res.body.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(res.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    // ---- request / response --------------------------------------------------------------------

    /** One request: path parameters, query and form fields, JSON body, and the caller's session. */
    public static final class Req {
        public final HttpExchange ex;
        public final String path;
        public final Map<String, String> pathParams = new HashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final byte[] body;
        public final String contentType;
        /** The session token sent (x-fentano-token header or SESSION cookie) when it is a live one. */
        public String session;
        public JsonObject user;

        Req(HttpExchange ex, String path, Store store) throws IOException {
            this.ex = ex;
            this.path = path;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) parseForm(q, params);
            body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = ct == null ? "" : ct;
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String token = ex.getRequestHeaders().getFirst("x-fentano-token");
            if (token == null || store.userForToken(token) == null) {
                token = cookie("SESSION");
            }
            if (token != null && store.userForToken(token) != null) {
                session = token;
                user = store.userForToken(token);
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String cookie(String name) {
            List<String> all = ex.getRequestHeaders().get("Cookie");
            if (all == null) return null;
            for (String line : all) {
                for (String part : line.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) return kv[1];
                }
            }
            return null;
        }

        public String path(String name) {
            return pathParams.get(name);
        }

        public int pathInt(String name) {
            return Integer.parseInt(pathParams.get(name));
        }

        public String str(String name) {
            return params.get(name);
        }

        public String str(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public Integer integer(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty() || "null".equals(v)) return null;
            try {
                return Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                return (int) Double.parseDouble(v.trim());
            }
        }

        public int integer(String name, int def) {
            Integer v = integer(name);
            return v == null ? def : v;
        }

        public boolean bool(String name) {
            String v = params.get(name);
            return "true".equalsIgnoreCase(v) || "Y".equalsIgnoreCase(v) || "1".equals(v);
        }

        public JsonObject json() {
            if (body.length == 0) return new JsonObject();
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** The signed-in user, or a 403 (the app's interceptor then refreshes the session and retries). */
        public JsonObject requireUser() {
            if (user == null) throw new ApiError(403, "NEED_LOGIN", "login required");
            return user;
        }

        public int uid() {
            return requireUser().get("uid").getAsInt();
        }

        /** uid of the signed-in user, or 0 for a guest. */
        public int uidOrZero() {
            return user == null ? 0 : user.get("uid").getAsInt();
        }

        private static void parseForm(String s, Map<String, String> into) {
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                String[] kv = pair.split("=", 2);
                try {
                    into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (Exception ignore) {
                }
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    /** A response: status, content type, body bytes and extra headers. */
    public static final class Res {
        public int status = 200;
        public String contentType = "application/json; charset=UTF-8";
        public byte[] body = new byte[0];
        public final Map<String, String> headers = new LinkedHashMap<>();

        /** The app's converter reads the first member, so every payload goes under one key. */
        public static Res wrapped(String key, Object payload) {
            JsonObject o = new JsonObject();
            o.add(key, payload instanceof JsonElement ? (JsonElement) payload : GSON.toJsonTree(payload));
            return json(o);
        }

        public static Res result(Object payload) {
            return wrapped("result", payload);
        }

        public static Res json(JsonElement e) {
            Res r = new Res();
            r.body = GSON.toJson(e).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Res bytes(String contentType, byte[] body) {
            Res r = new Res();
            r.contentType = contentType;
            r.body = body;
            return r;
        }

        public static Res text(String contentType, String body) {
            return bytes(contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public Res header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /** The app's Success model: {"Success":{"code":"1","message":...}} (also read as BaseResult by EasyHttp callers). */
    public static Res success(String message) {
        JsonObject s = new JsonObject();
        s.addProperty("code", "1");
        s.addProperty("message", message == null ? "success" : message);
        return Res.wrapped("Success", s);
    }

    public static Res success() {
        return success(null);
    }

    /** An error answer, read by RetrofitErrorHandler as a FailureException (first member unwrapped). */
    public static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        public ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        Res toRes() {
            JsonObject e = new JsonObject();
            e.addProperty("status", status);
            e.addProperty("code", code);
            e.addProperty("message", getMessage());
            e.addProperty("errorMessage", getMessage());
            Res r = Res.wrapped("error", e);
            r.status = status;
            return r;
        }
    }
}
