/*
 * Stand-in for the app's servers (the *.example hosts in the code), which can't be had here.
 * One small HTTP server on a loopback port, reached as an HTTP proxy: start() points the JVM's
 * http.proxyHost / http.proxyPort at it, so every HTTP client of the app that honours them ends here.
 * Each host is answered by a handler in this folder, computed from the request and the data it keeps.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class StandInServer {

    /** Answers one host. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A request as the handlers see it: host, path, query and form fields (decoded), raw body. */
    public static final class Request {
        public String method, host, path;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        public byte[] body = new byte[0];
        public Map<String, List<String>> headers;

        public String get(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public List<String> all(String name) {
            List<String> values = params.get(name);
            return values == null ? new ArrayList<>() : values;
        }
    }

    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object json) {
            return new Reply(200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Map<String, Handler> HOSTS = new HashMap<>();

    static {
        HOSTS.put("mobile2.location-service.example", new LocationHost());
        HOSTS.put("apk.example", new ApkHost());
        RecommendHost recommend = new RecommendHost();
        for (String host : new String[] {"r.recommend.example", "r.service.example", "res.m.example", "res.m.snyu.com"}) {
            HOSTS.put(host, recommend);
        }
        BookHost.register(HOSTS); // book API, chapter files, client API and pages, covers, pictures, help pages
        StoreHost.register(HOSTS); // BookStoreAPI: store lists, reviews, interaction panels, user centre
        GameHost.register(HOSTS); // game hosts and the ad server; keep last: it shares two hosts
    }

    private static HttpServer server;

    /** Starts the server once, points the JVM's proxy properties at it and returns its port. */
    public static synchronized int start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::serve);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        String port = String.valueOf(server.getAddress().getPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        return server.getAddress().getPort();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            Handler handler = HOSTS.get(request.host);
            reply = handler == null ? Reply.notFound() : handler.handle(request);
            if (reply == null) {
                reply = Reply.notFound();
            }
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request();
        URI uri = exchange.getRequestURI();
        request.method = exchange.getRequestMethod();
        request.headers = exchange.getRequestHeaders();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        request.host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        request.path = uri.getPath();
        addParams(request, uri.getRawQuery());
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        request.body = readAll(in);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            addParams(request, new String(request.body, StandardCharsets.UTF_8));
        }
        return request;
    }

    static void addParams(Request request, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            request.params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
