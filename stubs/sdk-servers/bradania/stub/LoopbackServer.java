// Part of the stand-ins for the measurement SDK's outside servers (config, log and speed-test servers of
// the SDK's vendor, not part of this project): the shared plumbing, a JDK HTTP server on a free loopback
// port with a thread pool, that can be taken down (connections refused) and brought up again on the
// same port. The SDK reaches these servers only through its settings (SdkPreferences).
package bradania.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the three SDK server stand-ins: binds 127.0.0.1 on a free port (or the given one), serves
 * every path through {@link #handle}, and answers 500 when a handler throws.
 */
public abstract class LoopbackServer implements AutoCloseable {

    private final String name;
    private final ExecutorService pool;
    private volatile HttpServer http;
    private volatile int port;

    protected LoopbackServer(String name, int port) {
        this.name = name;
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
        this.port = port;
    }

    /** Listens (again) on the loopback port; the first call picks a free port unless one was given. */
    public synchronized void up() {
        if (http != null) return;
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            server.setExecutor(pool);
            server.createContext("/", this::serve);
            server.start();
            port = server.getAddress().getPort();
            http = server;
        } catch (IOException e) {
            throw new IllegalStateException(name + " did not start: " + e, e);
        }
    }

    /** Stops listening: requests get "connection refused" until {@link #up()}. The port is kept. */
    public synchronized void down() {
        if (http == null) return;
        http.stop(0);
        http = null;
    }

    public boolean isUp() {
        return http != null;
    }

    @Override
    public void close() {
        down();
        pool.shutdownNow();
    }

    public int port() {
        return port;
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            handle(exchange);
        } catch (Exception e) {
            try {
                reply(exchange, 500, "text/plain", String.valueOf(e));
            } catch (Exception ignore) {
            }
        } finally {
            exchange.close();
        }
    }

    /** Answers one request; the exchange is closed afterwards. */
    protected abstract void handle(HttpExchange exchange) throws Exception;

    protected static String readBody(HttpExchange exchange) throws IOException {
        return new String(readBytes(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    protected static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[64 * 1024];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    protected static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body != null ? body.getBytes(StandardCharsets.UTF_8) : new byte[0];
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
