// Stand-in for the app's backend web service, which can't be had here: a small HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver) that answers the app's calls from the state kept by
// Backend. Run it alone with main(); tests start it on a free port.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Listens on 127.0.0.1, takes the form-encoded POST body (a JSON object body too, as the UPI
 * callback sends) and the query of each call and hands them to {@link Backend}, which picks the
 * answer by the call's path.
 */
public class BackendServer {
    /** The port a person's run uses when no port is given (system property brirovo.port). */
    public static final int DEFAULT_PORT = 8085;

    private final HttpServer server;

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server with fresh state from the data files; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        final Backend backend = Backend.load();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> handle(backend, exchange));
        server.start();
        BackendServer started = new BackendServer(server);
        backend.setBaseUrl(started.getUrl());
        return started;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address the app's DOMAIN setting must hold to reach this server. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("brirovo.port", DEFAULT_PORT);
        BackendServer server = start(port);
        System.out.println("Stand-in backend listening on " + server.getUrl());
    }

    private static void handle(Backend backend, HttpExchange exchange) throws IOException {
        Backend.Reply reply;
        try {
            String method = exchange.getRequestMethod();
            if (!method.equals("POST") && !method.equals("GET")) {
                reply = new Backend.Reply(405, Backend.status("FAILED", "Only GET and POST are answered"));
            } else {
                Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
                String body = readBody(exchange.getRequestBody());
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                params.putAll(type != null && type.contains("json") ? parseJson(body) : parseForm(body));
                reply = backend.answer(exchange.getRequestURI().getPath(), params);
            }
        } catch (Exception e) {
            reply = new Backend.Reply(500, Backend.status("FAILED", "Server error: " + e));
        }
        byte[] body = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The fields of a JSON object body, each as text. */
    static Map<String, String> parseJson(String text) {
        Map<String, String> params = new HashMap<>();
        JsonElement parsed = JsonParser.parseString(text.isEmpty() ? "{}" : text);
        if (!parsed.isJsonObject()) return params;
        JsonObject object = parsed.getAsJsonObject();
        for (String key : object.keySet()) {
            JsonElement value = object.get(key);
            params.put(key, value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return params;
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> params = new HashMap<>();
        if (text == null || text.isEmpty()) return params;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
