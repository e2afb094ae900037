/*
 * Serves every path on one local HTTP server by trying routes in the order they were added: the
 * first route whose regex matches the whole raw path and whose method is the request's (a GET
 * route also answers HEAD) gets a Call, and its Reply is written back. If the path matched only
 * under other methods the answer is 405, and if it matched nothing the answer is 404. Any
 * exception from reading or handling becomes a 500 error body. Each request line is appended to
 * requests before any route runs.
 */
package com.evvemex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local stand-in for the app's two backends, the gift-card API and the pays (card account) API, on 127.0.0.1.
 * Both are served by one HTTP server under /v2/ (their paths do not overlap), each from its own state seeded
 * by a data file beside it: {@link GiftCardBackend} and {@link PaysBackend}. Codes that the real backends send
 * by SMS are kept in an outbox, readable at {@code GET /stub/sms?to=<number or username>}; {@code GET /stub/page/<name>}
 * serves a plain web page.
 * Run on its own: {@code java ... com.evvemex.stub.StubServer [port]} (default 8089, or -Dstub.port).
 */
public final class StubServer {
    public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").serializeNulls().create();

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** One request, with the groups its route matched. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final String body;
        private final Matcher match;

        Call(String method, String path, Map<String, String> query, Map<String, List<String>> headers, String body,
             Matcher match) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            this.match = match;
        }

        public String group(int i) {
            return decode(match.group(i));
        }

        public JsonObject json() {
            return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        /** The token of an {@code Authorization: Bearer <token>} header, or null. */
        public String bearer() {
            String auth = header("Authorization");
            return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        }
    }

    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object body) {
            String text = body instanceof String ? (String) body : GSON.toJson(body);
            return new Reply(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply ok(Object body) {
            return json(200, body);
        }

        /** The error body the SDKs parse into ErrorModel. */
        public static Reply error(int status, String code, String description) {
            JsonObject error = new JsonObject();
            error.addProperty("code", code);
            error.addProperty("description", description);
            return json(status, error);
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, List<String>> outbox = new ConcurrentHashMap<>();
    /** Every request received, as "METHOD /path?query", in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final GiftCardBackend giftCard;
    public final PaysBackend pays;
    private HttpServer server;

    public StubServer() {
        giftCard = new GiftCardBackend(this);
        pays = new PaysBackend(this);
        route("GET", "/stub/sms", call -> {
            String text = lastSms(call.query.get("to"));
            return text == null ? Reply.error(404, "404", "No message") : Reply.ok(Map.of("to", call.query.get("to"), "text", text));
        });
        route("GET", "/stub/page/([^/]+)", call -> new Reply(200, "text/html; charset=utf-8",
                ("<html><body><h1>" + call.group(1) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    /** Adds a route; {@code pathRegex} must match the whole path and may hold groups. */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    /** Records a message as if sent by SMS to {@code to}. */
    public void sendSms(String to, String text) {
        outbox.computeIfAbsent(to, k -> new ArrayList<>()).add(text);
    }

    public String lastSms(String to) {
        List<String> messages = to == null ? null : outbox.get(to);
        return messages == null || messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The base URL to put in the {@code eml.api.url} setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Exception e) {
            reply = Reply.error(500, "500", String.valueOf(e));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) exchange.getResponseHeaders().add(h.getKey(), h.getValue());
        if (reply.contentType != null) exchange.getResponseHeaders().add("Content-Type", reply.contentType);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getRawPath();
        String method = exchange.getRequestMethod();
        requests.add(method + " " + exchange.getRequestURI());
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> query = new LinkedHashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) query.put(decode(pair), "");
                else query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        boolean pathFound = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (!m.matches()) continue;
            pathFound = true;
            if (route.method.equals(method) || (method.equals("HEAD") && route.method.equals("GET"))) {
                return route.handler.handle(new Call(method, path, query, exchange.getRequestHeaders(), body, m));
            }
        }
        return pathFound ? Reply.error(405, "405", "Method not allowed") : Reply.error(404, "404", "Not found: " + path);
    }

    static String decode(String s) {
        return s == null ? null : URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Reads a seed file that lies beside this class on the class path. */
    static <T> T seed(String name, Class<T> type) {
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8089);
        StubServer server = new StubServer().start(port);
        System.out.println("Stub server on " + server.url());
    }
}
