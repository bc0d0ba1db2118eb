// Stand-in for the app's remote config endpoint (tests/runs only): serves one local JSON file on 127.0.0.1.
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A local HTTP server that answers every GET with the contents of one JSON
 * file (e.g. [{"value":"0"}]). The file is read on each request, so a test
 * may change it between requests. Binds to 127.0.0.1 only and makes no
 * outgoing connections. Port: system property config.server.port, default 0
 * (a free port chosen by the OS).
 */
public final class ConfigServer {

    private final HttpServer server;
    private final Path jsonFile;

    private ConfigServer(HttpServer server, Path jsonFile) {
        this.server = server;
        this.jsonFile = jsonFile;
    }

    public static ConfigServer start(Path jsonFile) throws IOException {
        int port = Integer.getInteger("config.server.port", 0);
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        HttpServer http = HttpServer.create(address, 0);
        ConfigServer config = new ConfigServer(http, jsonFile);
        http.createContext("/", config::handle);
        http.start();
        return config;
    }

    /** The address the app should fetch, e.g. http://127.0.0.1:PORT/config. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/config";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
                exchange.getResponseHeaders().set("Allow", "GET");
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            byte[] body;
            try {
                body = Files.readAllBytes(jsonFile);
            } catch (IOException e) {
                exchange.sendResponseHeaders(500, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
