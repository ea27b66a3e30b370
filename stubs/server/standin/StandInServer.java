// Stand-in for the app's servers (analytics sync, key-event and alive reports, cut-out, templates,
// update, customer-service token, news, RTB, activation tracker), which can't be had here. It runs
// on this machine (127.0.0.1) on the JDK's HttpServer and does the work from its own data folder
// (stubs/server/data); each part of the work is one handler class in this package. The app finds
// it through the manifest's server settings, which point at http://127.0.0.1:18080.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInServer implements AutoCloseable {
    public static final int PORT = 18080;

    private final HttpServer server;
    private final File dataDir;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> answered = Collections.synchronizedList(new ArrayList<>());

    public StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
    }

    /**
     * Serves path (and everything below it) with the handler.
     */
    public StandInServer handle(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                answered.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getResponseCode());
                exchange.close();
            }
        });
        return this;
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public File dataDir() {
        return dataDir;
    }

    /**
     * The requests served so far, as "METHOD /path?query".
     */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /**
     * The requests served so far with the status each was answered with, as "METHOD /path?query
     * status" (-1 when no answer was sent).
     */
    public List<String> answered() {
        synchronized (answered) {
            return new ArrayList<>(answered);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
