// Stand-in for the measurement SDK's log server (an outside server of the SDK's vendor, not part of this
// project): a small working replacement on a loopback port that stores every log POSTed to it, per
// endpoint (/logs speed test, /logw Wi-Fi test, /logp passive measurements, /loga remote test,
// /logc commands, /logci connection issues, /logd debug), answers 200, and can be taken down (connections
// refused) to test the SDK's keep-for-later paths. Reached through SdkPreferences.setLogServerUrl(url()).
package bradania.stub;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's log server: {@link #logs(String)} holds the bodies received on one endpoint, oldest
 * first.
 */
public final class LogServer extends LoopbackServer {

    private final Map<String, List<String>> logs = new LinkedHashMap<>();

    private LogServer(int port) {
        super("sdk-log-server", port);
    }

    /** Starts on a free loopback port. */
    public static LogServer start() {
        LogServer server = new LogServer(0);
        server.up();
        return server;
    }

    /** The bodies POSTed to this endpoint ("/logs", "/logp", ...). */
    public List<String> logs(String endpoint) {
        synchronized (logs) {
            List<String> list = logs.get(endpoint);
            return list != null ? new ArrayList<>(list) : new ArrayList<>();
        }
    }

    /** Everything held: endpoint → bodies. */
    public Map<String, List<String>> all() {
        synchronized (logs) {
            Map<String, List<String>> copy = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : logs.entrySet()) copy.put(e.getKey(), new ArrayList<>(e.getValue()));
            return copy;
        }
    }

    public void clear() {
        synchronized (logs) {
            logs.clear();
        }
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod()) || !path.matches("/log[a-z]*")) {
            reply(exchange, 404, "text/plain", "not found");
            return;
        }
        String body = readBody(exchange);
        synchronized (logs) {
            logs.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        }
        reply(exchange, 200, "text/plain", "OK");
    }

    public static void main(String[] args) throws Exception {
        LogServer server = start();
        System.out.println("log server: " + server.url());
        Thread.currentThread().join();
    }
}
