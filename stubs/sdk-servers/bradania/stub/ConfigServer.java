// Stand-in for the measurement SDK's config server and licence server (outside servers of the SDK's vendor,
// not part of this project): a small working replacement on a loopback port. POST /config answers the
// config the SDK parses (events.config.ConfigResponse, built below and changeable by tests); POST /licence
// always refuses (403), so SdkInitializer.applyKey never licenses anything. Reached through
// SdkPreferences.setConfigServerUrl(url()).
package bradania.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's config server: every POST /config is recorded (the device's PackageName, UniqueID,
 * NetworkState and Location) and answered with {@link #config()}.
 */
public final class ConfigServer extends LoopbackServer {

    /**
     * The config this server hands out, in ConfigResponse's field names. Everything is allowed;
     * backups may use mobile data (the test device has no Wi-Fi); the passive collection ends after
     * 60 s and measures every 10 s; no log server is named (the SDK's own setting applies).
     */
    public static final String DEFAULT_CONFIG = """
            {
              "settings": {
                "allowed": true,
                "wifiOnly": false,
                "locationAllowed": true,
                "passiveAllowed": true,
                "passiveFeatureEnabled": true,
                "passiveRequiresNetwork": false,
                "backupOnMobileAllowed": true,
                "debug": false,
                "testCounting": true,
                "restrictedCountries": [],
                "appSettings": {
                  "items": { "com.valleno.ewarehouse": { "alarmInterval": 1800 } },
                  "blocked": []
                }
              },
              "config": {
                "settings": { "deadlineSeconds": 60, "deadlineAltSeconds": 60, "pingIntervalSeconds": 10 }
              },
              "passiveLimit": 500,
              "targets": [
                { "packageNames": ["com.valleno.ewarehouse"], "pingTasks": [ { "pattern": "127.0.0.1" } ] }
              ]
            }
            """;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    private volatile JsonObject config = JsonParser.parseString(DEFAULT_CONFIG).getAsJsonObject();
    private final List<JsonObject> configRequests = Collections.synchronizedList(new ArrayList<>());
    private final List<String> licenceRequests = Collections.synchronizedList(new ArrayList<>());

    private ConfigServer(int port) {
        super("sdk-config-server", port);
    }

    /** Starts on a free loopback port. */
    public static ConfigServer start() {
        ConfigServer server = new ConfigServer(0);
        server.up();
        return server;
    }

    /** The live config tree (changes apply to the next request). */
    public JsonObject config() {
        return config;
    }

    /** Sets one entry of config.settings, e.g. ("backupOnMobileAllowed", false). */
    public ConfigServer setting(String name, Object value) {
        JsonObject settings = config.getAsJsonObject("settings");
        settings.add(name, GSON.toJsonTree(value));
        return this;
    }

    /** Names a log server in the config (it then replaces the SDK's own log server setting). */
    public ConfigServer logServer(String url) {
        return setting("logServerUrl", url);
    }

    /** The bodies of the POST /config calls received, oldest first. */
    public List<JsonObject> configRequests() {
        synchronized (configRequests) {
            return new ArrayList<>(configRequests);
        }
    }

    /** The keys sent to POST /licence (each one refused). */
    public List<String> licenceRequests() {
        synchronized (licenceRequests) {
            return new ArrayList<>(licenceRequests);
        }
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if ("POST".equals(method) && path.equals("/config")) {
            String body = readBody(exchange);
            JsonElement request;
            try {
                request = JsonParser.parseString(body);
            } catch (Exception e) {
                request = null;
            }
            if (request == null || !request.isJsonObject()) {
                reply(exchange, 400, "text/plain", "JSON object expected");
                return;
            }
            configRequests.add(request.getAsJsonObject());
            reply(exchange, 200, "application/json; charset=utf-8", GSON.toJson(config));
        } else if ("POST".equals(method) && path.equals("/licence")) {
            licenceRequests.add(readBody(exchange));
            reply(exchange, 403, "text/plain", "licence refused");
        } else {
            reply(exchange, 404, "text/plain", "not found");
        }
    }

    public static void main(String[] args) throws Exception {
        ConfigServer server = start();
        System.out.println("config server: " + server.url());
        Thread.currentThread().join();
    }
}
