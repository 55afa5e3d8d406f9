/*
 * Stand-in for the app's API server (settings, experiment tracking, install referrers) and its
 * image CDN, which can't be had here. It listens on loopback; the JVM reaches it through the
 * standard proxy properties (-Dhttp.proxyHost / -Dhttp.proxyPort), so the app's *.example URLs
 * arrive here by path. It answers the settings request with settings.json beside it, takes track
 * and referrer calls, serves placeholder.png for any other path, and prints each call it gets.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApiServer {
    private final HttpServer server;
    private final List<String> calls = new CopyOnWriteArrayList<>();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/settings", exchange -> answer(exchange, "application/json", read("settings.json")));
        server.createContext("/track", exchange -> answer(exchange, "application/json", "{}".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/referrer", exchange -> answer(exchange, "application/json", "{}".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/", exchange -> answer(exchange, "image/png", read("placeholder.png")));
        server.start();
    }

    /**
     * Starts the server on the port (0: any free one) and points this JVM's HTTP proxy at it.
     */
    public static ApiServer start(int port) throws IOException {
        ApiServer apiServer = new ApiServer(port);
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(apiServer.server.getAddress().getPort()));
        return apiServer;
    }

    /**
     * Each call so far as "path body", in the order they came.
     */
    public List<String> getCalls() {
        return calls;
    }

    private void answer(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        String call = exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        calls.add(call);
        System.out.println("[api stand-in] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + call.substring(call.indexOf(' ') + 1));
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(String resource) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(resource)) {
            return in.readAllBytes();
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[api stand-in] listening on " + apiServer.server.getAddress());
    }
}
