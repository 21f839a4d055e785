// Stand-in for the app's server and its IM service: one small HTTP server on 127.0.0.1 with its
// state in memory, seeded from stubs/server/seed.json. API calls are POSTs of form fields to
// /<method>; replies are {"code":0,"msg":"","data":..,"page":n}. The app reaches it through the
// JVM's proxy setting (http.proxyHost/http.proxyPort), which the launcher and the tests set.
// Run alone: mvn -q test-compile, then
//   java -cp "target/test-classes:$(mvn -q dependency:build-classpath -Dmdep.outputFile=/dev/stdout)" stubserver.StubServer 8080
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Each API class's register call fills two tables: one keyed by the method name after "/", and one
 * keyed by the op after "/im/". Every handler runs while holding the lock on state, so only one
 * request at a time reads or changes the shared maps. "/wl/master" is answered here with this
 * server's own base URL, or with a 503 when the Host, without its port, is in failingHosts. An
 * ApiError becomes an HTTP 200 reply with its code and message, and any other runtime error
 * becomes a 500. Form fields come from the query followed by the body, so a key in the body
 * overrides the same key in the query.
 */
public final class StubServer {

    /** An endpoint: computes the reply's data from the state and the request. */
    public interface Endpoint {
        Object handle(Request request);
    }

    /** A reply that carries the next page number. */
    public record Paged(Object data, int page) {
    }

    /** An error reply with the server's code. */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();

    public final State state;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Endpoint> imEndpoints = new HashMap<>();
    /** Hosts whose host-config lookup fails, to try the app's fallback. */
    public final Set<String> failingHosts = ConcurrentHashMap.newKeySet();

    private StubServer(int port, Path seed) throws IOException {
        state = new State(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        AccountApi.register(this);
        ImApi.register(this);
        AuthApi.register(this);
        RoomApi.register(this);
        HallApi.register(this);
        GameApi.register(this);
        DressApi.register(this);
        HomeApi.register(this);
        MineApi.register(this);
        RoomUiApi.register(this);
        PyqApi.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, Path.of(System.getProperty("stub.seed", "stubs/server/seed.json")));
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    void endpoint(String method, Endpoint endpoint) {
        endpoints.put(method, endpoint);
    }

    void imEndpoint(String op, Endpoint endpoint) {
        imEndpoints.put(op, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        try {
            Request request = new Request(this, exchange.getRequestHeaders().getFirst("token"), form(exchange));
            if (path.equals("/wl/master")) {
                if (host != null && failingHosts.contains(host.replaceAll(":\\d+$", ""))) {
                    send(exchange, 503, "unavailable");
                    return;
                }
                JsonObject config = new JsonObject();
                config.addProperty("yy", base());
                config.addProperty("h5", base() + "/h5");
                reply(exchange, config, 0);
                return;
            }
            Endpoint endpoint = path.startsWith("/im/") ? imEndpoints.get(path.substring(4)) : endpoints.get(path.substring(1));
            if (endpoint == null) {
                send(exchange, 404, "no such method: " + path);
                return;
            }
            Object data;
            synchronized (state) {
                data = endpoint.handle(request);
            }
            if (data instanceof Paged paged) reply(exchange, paged.data(), paged.page());
            else reply(exchange, data, 0);
        } catch (ApiError e) {
            JsonObject body = new JsonObject();
            body.addProperty("code", e.code);
            body.addProperty("msg", e.getMessage());
            send(exchange, 200, body.toString());
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e));
        }
    }

    private void reply(HttpExchange exchange, Object data, int page) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", 0);
        body.addProperty("msg", "");
        body.add("data", GSON.toJsonTree(data == null ? new JsonObject() : data));
        body.addProperty("page", page);
        send(exchange, 200, body.toString());
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.base()
                + " (point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.port() + ")");
    }
}
