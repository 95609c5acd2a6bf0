/*
 * Backend replacement (stand-in for the app's own backend, which can't be had here).
 * A small working HTTP server on this machine (JDK HttpServer + Gson) that serves the endpoints of
 * app/api/*.java that the app's jobs call, from the data files in stubs/server/data.
 * The app reaches it through its own LOCAL server environment (ServerEnvironment.LOCAL:
 * http://127.0.0.1:8080/ for the app path, :8082/ for the dictionary and chat paths).
 * Users are told apart by the sign-in stand-in's "Authorization: Bearer <unsigned JWT>" (UserRoutes.user).
 * A test's own set-up: purchases.accept(token, productId) (the only purchases validation accepts),
 * purchases.acceptRedeemCode(code, productId), users.setMembership(...), failing.put(pathRegex, true), log.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    /** The ports the app's LOCAL environment names: the app path, and the dictionary / chat path. */
    public static final int APP_PORT = 8080;
    public static final int GPT_PORT = 8082;

    /** One request as a route sees it: path groups, query, headers and the body parsed as JSON. */
    public static final class Request {
        public final String method;
        public final Matcher path;
        public final Map<String, String> query;
        public final HttpExchange exchange;
        public final String body;
        /** The body as sent (multipart uploads). */
        public final byte[] raw;

        Request(String method, Matcher path, Map<String, String> query, HttpExchange exchange, byte[] raw) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.exchange = exchange;
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
        }

        public String group(int i) {
            return path.group(i);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The base URL this request came in on (its port), for the absolute URLs in answers. */
        public String base() {
            String host = header("Host");
            return "http://" + (host == null ? "127.0.0.1:" + APP_PORT : host) + "/";
        }

        public String param(String name, String fallback) {
            String value = query.get(name);
            return value == null ? fallback : value;
        }

        public JsonObject json() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /** What a route answers: an HTTP status and a body (JSON, or bytes with a content type). */
    public static final class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }
    }

    private record Route(String method, Pattern pattern, Function<Request, Reply> handler) {
    }

    public static final Gson GSON = new Gson();
    private static final Path DATA = Paths.get("stubs", "server", "data");

    private final List<Route> routes = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();
    /** Requests seen, "METHOD path", so a test can tell that the app asked. */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** A path (regex) that answers 500 until cleared: lets a test try the app's error path. */
    public final Map<String, Boolean> failing = new ConcurrentHashMap<>();

    /** Per-user state (accounts, favourites, membership, chat) and the tests' own purchase set-up. */
    public final UserRoutes users = new UserRoutes();
    public final PurchaseRoutes purchases = new PurchaseRoutes(users);
    public final NewsRoutes news = new NewsRoutes(users);

    public BackendServer() {
        MetadataRoutes.register(this);
        news.register(this);
        new DetailRoutes(news, users).register(this);
        users.register(this, news);
        purchases.register(this);
        new ChatRoutes(users).register(this);
        new PodcastRoutes(news, users).register(this);
        new VideoRoutes().register(this);
        new NoticeRoutes().register(this);
        new MediaRoutes(news).register(this);
    }

    public void route(String method, String regex, Function<Request, Reply> handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    public static JsonElement data(String file) {
        try {
            return JsonParser.parseString(text(file));
        } catch (RuntimeException e) {
            throw new IllegalStateException("backend data " + file, e);
        }
    }

    /** The app's envelope: status 0 (ok), a timestamp and the result (none for a null result: Unit answers). */
    public static Reply ok(Object result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", 0);
        envelope.addProperty("timestamp", System.currentTimeMillis());
        if (result != null) {
            envelope.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        }
        return json(200, envelope);
    }

    /** The chat (gpt) envelope: status "ok" and the data. */
    public static Reply gptOk(Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", "ok");
        if (data != null) {
            envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return json(200, envelope);
    }

    /** The chat (gpt) error: status "error" with {code, msg}; HTTP 200 when the app asked to suppress the status code. */
    public static Reply gptError(Request r, int httpStatus, int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", "error");
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("msg", msg);
        envelope.add("error", error);
        return json("true".equals(r.header("x-suppress-status-code")) ? 200 : httpStatus, envelope);
    }

    /** The items [from, from + size) of a list (from is clamped into it). */
    public static <T> List<T> slice(List<T> all, int from, int size) {
        int start = Math.min(all.size(), Math.max(0, from));
        return all.subList(start, Math.min(all.size(), start + Math.max(0, size)));
    }

    public static String text(String file) {
        try {
            return Files.readString(DATA.resolve(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("backend data " + file, e);
        }
    }

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public static Reply error(int status, int code) {
        JsonObject body = new JsonObject();
        body.addProperty("status", code);
        body.addProperty("error", code);
        return json(status, body);
    }

    public static Reply bytes(byte[] body, String type) {
        return new Reply(200, body, type);
    }

    public BackendServer start() throws IOException {
        for (int port : new int[]{APP_PORT, GPT_PORT}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", this::handle);
            server.start();
            servers.add(server);
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        log.add(method + " " + path);
        Reply reply = null;
        for (String failingPath : failing.keySet()) {
            if (path.matches(failingPath)) {
                reply = error(500, 500);
            }
        }
        for (Route route : routes) {
            if (reply != null) {
                break;
            }
            Matcher m = route.pattern.matcher(path);
            if (route.method.equals(method) && m.matches()) {
                try {
                    reply = route.handler.apply(new Request(method, m, query(exchange.getRequestURI().getRawQuery()), exchange, body));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    reply = error(500, 500);
                }
            }
        }
        if (reply == null) {
            reply = error(404, 404);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new ConcurrentHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws Exception {
        new BackendServer().start();
        System.out.println("backend replacement on 127.0.0.1:" + APP_PORT + " and :" + GPT_PORT);
        Thread.currentThread().join();
    }
}
