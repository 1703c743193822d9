/*
 * Stand-in for the outside servers the apps talk to: one small HTTP server on this machine that
 * answers each request by its host and path, each host from a small data set of its own.
 * Requests reach it as a proxy (the JVM's http.proxyHost=127.0.0.1 and http.proxyPort), so the
 * request names the real host, or straight at localhost where the caller gives the URL (the
 * sign-in service's token URL). Start: java -cp target/classes standin.server.StandInServer PORT
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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

/**
 * Dispatches each request to the handler of its host. A new host is one line in {@link #HOSTS}
 * and a handler file of its own beside this one.
 */
public final class StandInServer implements HttpHandler {

    /** The handler of each host, by host name without port. */
    private static final Map<String, HttpHandler> HOSTS = new HashMap<>();

    static {
        HttpHandler signIn = new SignInService();
        HOSTS.put("localhost", signIn);
        HOSTS.put("127.0.0.1", signIn);
        HOSTS.put("articles-service.example", new ArticleOverviewService());
        HOSTS.put("articles-server.example", new ArticleService());
        HOSTS.put("articles-images.example", new ImageService());
        HOSTS.put("maps.google.com", new DirectionsService());
    }

    private StandInServer() {
    }

    /**
     * Starts the server on 127.0.0.1.
     *
     * @param port the port, 0 for any free one
     * @return the port it listens on
     */
    public static int start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new StandInServer());
        server.start();
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on 127.0.0.1:" + port + ", hosts " + HOSTS.keySet());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestURI().getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            }
            HttpHandler handler = HOSTS.get(host.toLowerCase());
            if (handler == null) {
                answer(exchange, 404, "text/plain", "No stand-in for host " + host);
            } else {
                handler.handle(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Sends an answer with the given status and body.
     */
    public static void answer(HttpExchange exchange, int status, String contentType, String body)
            throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Decodes URL-encoded parameters: a query string or a form body.
     */
    public static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    /**
     * Reads the request body as text.
     */
    public static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
