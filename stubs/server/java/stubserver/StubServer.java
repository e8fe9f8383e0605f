package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in backend for the app's own servers (not the real services): one program on the JDK's
 * HTTP server, listening on 127.0.0.1, with real state in memory and seed data in JSON files
 * (stubs/server/data, or the folder the system property stubserver.data names).
 *
 * Port: system property stubserver.port, default {@link #DEFAULT_PORT}, the port of the app's
 * settings (res/values/settings.xml, stub_server_port and the base URLs).
 *
 * Adding a module's endpoints: write a class in this package that implements {@link Endpoints}
 * and registers its routes in register(server) with server.route("GET", "/rest/things/{id}", handler),
 * then add one line for it to {@link #ENDPOINTS} below. Helpers for handlers: Request (path
 * variables, query, headers, JSON body), Reply.json/Reply.status, server.seed("name") for
 * data/name.json, server.checkBasic(request, "app"), and server.tokens for the access tokens the
 * token service issued (Tokens.uuidOf(request) checks X-token).
 *
 * Start: main() (the start command), or in tests StubServer.shared(), which starts it once per JVM.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8089;

    /** One line per module. */
    private static final List<Endpoints> ENDPOINTS = List.of(
            new CoreEndpoints(),
            new EventsInfoEndpoints(),
            new UserEndpoints(),
            new MessagesEndpoints(),
            new QueueingEndpoints(),
            new CommerceEndpoints(),
            new PassesTicketsEndpoints(),
            new MapsEndpoints(),
            new DefaultsEndpoints(),
            new ShellEndpoints()
    );

    public interface Endpoints {
        void register(StubServer server);
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static StubServer shared;

    private final HttpServer http;
    private final Path dataDir;
    private final List<Route> routes = new ArrayList<>();
    public final Tokens tokens = new Tokens();
    /**
     * Further grants of the token service, by credentialType: each maps a credential to the uuid it
     * signs in, or null when it is not valid (a module's endpoints add theirs).
     */
    public final Map<String, java.util.function.Function<String, String>> grants =
            new java.util.concurrent.ConcurrentHashMap<>();

    public StubServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::dispatch);
        for (Endpoints endpoints : ENDPOINTS) endpoints.register(this);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start();
        System.out.println("stub server on http://127.0.0.1:" + server.port());
    }

    /** Started once per JVM, on the setting's port; tests share it. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = start();
            } catch (IOException e) {
                throw new IllegalStateException("stub server could not start", e);
            }
        }
        return shared;
    }

    private static StubServer start() throws IOException {
        int port = Integer.getInteger("stubserver.port", DEFAULT_PORT);
        Path data = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
        StubServer server = new StubServer(port, data);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    /** The parsed seed file data/NAME.json. */
    public Object seed(String name) {
        try {
            return Json.parse(new String(Files.readAllBytes(dataDir.resolve(name + ".json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    /**
     * True when the request's Basic credentials are those of the client NAME in data/clients.json.
     */
    @SuppressWarnings("unchecked")
    public boolean checkBasic(Request request, String client) {
        Map<String, Object> credentials = (Map<String, Object>) ((Map<String, Object>) seed("clients")).get(client);
        String expected = credentials.get("username") + ":" + credentials.get("password");
        String header = request.header("Authorization");
        if (header == null || !header.startsWith("Basic ")) return false;
        String given = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        return given.equals(expected);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = Reply.status(404, "no such endpoint");
            String[] path = exchange.getRequestURI().getPath().split("/");
            for (Route route : routes) {
                Map<String, String> variables = route.match(exchange.getRequestMethod(), path);
                if (variables != null) {
                    reply = route.handler.handle(new Request(exchange, variables));
                    break;
                }
            }
        } catch (Exception e) {
            reply = Reply.status(500, e.toString());
        }
        byte[] body = reply.body instanceof byte[] ? (byte[]) reply.body
                : reply.body == null ? new byte[0] : Json.write(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String[] pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }

        Map<String, String> match(String requestMethod, String[] path) {
            if (!method.equals(requestMethod) || path.length != pattern.length) return null;
            Map<String, String> variables = new LinkedHashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) variables.put(pattern[i].substring(1, pattern[i].length() - 1), path[i]);
                else if (!pattern[i].equals(path[i])) return null;
            }
            return variables;
        }
    }

    /** One call: path variables, query parameters, headers and body. */
    public static final class Request {
        public final String method;
        public final Map<String, String> path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final String body;
        private final HttpExchange exchange;

        Request(HttpExchange exchange, Map<String, String> path) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The body as JSON (an empty body reads as an empty object). */
        @SuppressWarnings("unchecked")
        public Map<String, Object> json() {
            return body.isBlank() ? new LinkedHashMap<>() : (Map<String, Object>) Json.parse(body);
        }
    }

    /** An answer: a status code and a JSON body. */
    public static final class Reply {
        public final int code;
        public final Object body;
        public final String contentType;

        private Reply(int code, Object body) {
            this(code, body, "application/json; charset=utf-8");
        }

        private Reply(int code, Object body, String contentType) {
            this.code = code;
            this.body = body;
            this.contentType = contentType;
        }

        /** A binary answer (e.g. an image). */
        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, body, contentType);
        }

        public static Reply json(Object body) {
            return new Reply(200, body);
        }

        public static Reply json(int code, Object body) {
            return new Reply(code, body);
        }

        /** An error answer with {"message": message}. */
        public static Reply status(int code, String message) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("message", message);
            return new Reply(code, body);
        }
    }
}
