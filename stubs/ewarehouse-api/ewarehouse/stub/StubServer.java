// Stand-in for the eWarehouse Web API server (an outside backend, not part of this project): a small
// working replacement on a loopback port. It reads its data (tenants, users, configuration, companies,
// warehouses, parts, bins, stock, open orders, transactions, localisation rows) from data.json next to
// this file, answers every path of data/api/ApiService.kt, User/TestConnection, the eTools
// Connection/Test call and the ndt7 speed-test legs from that data, and updates the data on the
// confirm/process calls. Authorised calls need "Authorization: Bearer <token>" with a token this server
// issued (ValidateAppUser, generateJwtToken) that has not expired.
package ewarehouse.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.Inet6Address;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static ewarehouse.stub.JsonUtil.*;

/**
 * The eWarehouse Web API stand-in. {@code StubServer.start()} binds a free loopback port and loads
 * stubs/ewarehouse-api/data.json (or the file named by the system property / environment variable
 * {@code ewarehouse.stub.data} / {@code EWAREHOUSE_STUB_DATA}). Requests are routed by the last two
 * path segments (controller/action), so the stored service URL may be {@link #baseUrl()} with or
 * without a further "api/" segment.
 */
public final class StubServer {

    /** One handled call, as recorded for tests. */
    public record Call(String method, String route, String body, int status) {}

    /** A reply: status, body bytes (null for none) and content type. */
    record Reply(int status, byte[] body, String type) {
        static Reply json(JsonElement e) {
            return new Reply(200, GSON.toJson(e).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
        static Reply status(int status) {
            return new Reply(status, null, null);
        }
        static Reply noContent() {
            return status(204);
        }
    }

    /** A parsed request: route key ("controller/action", lower case), JSON body, query, token user. */
    static final class Request {
        final String route;
        final JsonObject body;
        final Map<String, String> query;
        final String token;
        JsonObject user;

        Request(String route, JsonObject body, Map<String, String> query, String token) {
            this.route = route;
            this.body = body;
            this.query = query;
            this.token = token;
        }
    }

    interface Route {
        Reply handle(StubServer server, Request request) throws Exception;
    }

    private record Token(String userName, String tenantCode, long expiresAt) {}

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String DATA_PROPERTY = "ewarehouse.stub.data";

    private final Path dataFile;
    private volatile JsonObject data;
    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Map<String, Route> routes = new HashMap<>();
    private final Set<String> openRoutes = new HashSet<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final Map<String, Integer> down = new ConcurrentHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    private StubServer(Path dataFile, int port) throws IOException {
        this.dataFile = dataFile;
        this.data = load(dataFile);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ewarehouse-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        String host = loopback instanceof Inet6Address ? "[" + loopback.getHostAddress() + "]" : loopback.getHostAddress();
        baseUrl = "http://" + host + ":" + http.getAddress().getPort() + "/";
        register();
        http.start();
    }

    /** Starts on a free loopback port with the default data file. */
    public static StubServer start() {
        return start(defaultDataFile(), 0);
    }

    /** Starts on the given port (0: a free one) with the given data file. */
    public static StubServer start(Path dataFile, int port) {
        try {
            return new StubServer(dataFile, port);
        } catch (IOException e) {
            throw new IllegalStateException("eWarehouse stub server did not start: " + e, e);
        }
    }

    /** The service URL the app stores (Settings): "http://127.0.0.1:PORT/". */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL of the ndt7 speed-test legs (…/ndt7/locate, /download, /upload), no trailing slash. */
    public String speedTestUrl() {
        return baseUrl + "ndt7";
    }

    /** The eTools connection-test URL (what the config key eToolsAPI holds). */
    public String eToolsUrl() {
        return baseUrl + "eToolsAPI/api/Connection/Test";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live data; the server changes it under {@code synchronized (server)}. */
    public JsonObject data() {
        return data;
    }

    /** Reloads the data file and forgets tokens, switched-off endpoints and recorded calls. */
    public synchronized void reset() {
        data = load(dataFile);
        tokens.clear();
        down.clear();
        calls.clear();
    }

    /** The user with that name (live object of data()), or null. */
    public synchronized JsonObject user(String userName) {
        for (JsonObject u : objects(arr(data, "users"))) if (eq(str(u, "userName"), userName)) return u;
        return null;
    }

    /**
     * Live rows of a top-level data array whose members equal the given name/value pairs (ignoring
     * case), e.g. rows("purchaseReceiptLines", "orderNo", "PO-4501", "positionNo", "10").
     */
    public synchronized List<JsonObject> rows(String array, String... pairs) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : objects(arr(data, array))) {
            boolean all = true;
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                String v = str(row, pairs[i]);
                all &= eq(v, pairs[i + 1]) || (!v.isEmpty() && isNumber(v) && isNumber(pairs[i + 1])
                        && Double.parseDouble(v) == Double.parseDouble(pairs[i + 1]));
            }
            if (all) found.add(row);
        }
        return found;
    }

    private static boolean isNumber(String s) {
        return s.matches("-?[0-9]+(\\.[0-9]+)?");
    }

    /** The live transactions array. */
    public JsonArray transactions() {
        return arr(data, "transactions");
    }

    /** Stock quantity of a part (any suffix) at a bin of a warehouse. */
    public synchronized double stock(String warehouse, String location, String part) {
        return Inventory.stockQty(this, warehouse, location, part);
    }

    /** Calls handled so far, oldest first. */
    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The JSON body of the last call to a route such as "PurchaseReceiving/ConfirmRcptLines", or null. */
    public JsonObject lastRequest(String route) {
        String key = routeKey(route);
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).route().equals(key)) return parse(calls.get(i).body());
            }
        }
        return null;
    }

    // ---- tokens -------------------------------------------------------------------------------

    /** Issues a valid token for a user of the data (what ValidateAppUser hands out). */
    public String issueToken(String userName) {
        JsonObject u = user(userName);
        if (u == null) throw new IllegalArgumentException("no user " + userName);
        return issueToken(u);
    }

    String issueToken(JsonObject user) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        String token = "ewh." + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        double minutes = num(data, "tokenLifetimeMinutes");
        long life = (long) ((minutes > 0 ? minutes : 60) * 60_000);
        tokens.put(token, new Token(str(user, "userName"), str(user, "tenantCode"), System.currentTimeMillis() + life));
        return token;
    }

    /** Makes a token expired: authorised calls with it get 401. */
    public void expireToken(String token) {
        tokens.computeIfPresent(token, (k, t) -> new Token(t.userName(), t.tenantCode(), 0));
    }

    /** Expires every token issued to that user. */
    public void expireTokensOf(String userName) {
        tokens.replaceAll((k, t) -> eq(t.userName(), userName) ? new Token(t.userName(), t.tenantCode(), 0) : t);
    }

    public void expireAllTokens() {
        tokens.replaceAll((k, t) -> new Token(t.userName(), t.tenantCode(), 0));
    }

    public boolean isTokenValid(String token) {
        Token t = token == null ? null : tokens.get(token);
        return t != null && t.expiresAt() > System.currentTimeMillis();
    }

    // ---- switching endpoints off ----------------------------------------------------------------

    /** Takes an endpoint down (503). A route ("User/ValidateAppUser") or a controller ("ndt7"). */
    public void down(String route) {
        down(route, 503);
    }

    /** Takes an endpoint down with that status; status 0 drops the connection without an answer. */
    public void down(String route, int status) {
        down.put(routeKey(route), status);
    }

    public void up(String route) {
        down.remove(routeKey(route));
    }

    public void allUp() {
        down.clear();
    }

    boolean isDown(String route) {
        return downStatus(route) != null;
    }

    private Integer downStatus(String route) {
        for (Map.Entry<String, Integer> e : down.entrySet()) {
            String k = e.getKey();
            if (route.equals(k) || route.startsWith(k + "/") || route.endsWith("/" + k)) return e.getValue();
        }
        return null;
    }

    // ---- routing ------------------------------------------------------------------------------

    private void register() {
        open("user/getadenvironment", Account::adEnvironment);
        open("user/validateappuser", Account::validateAppUser);
        open("user/generatejwttoken", Account::generateJwtToken);
        open("appconfig/getappversions", Account::appVersions);
        open("localization/getlocalizationdata", Account::localization);
        open("user/generatelinkforgotpassword", Account::forgotPassword);
        open("user/testconnection", Account::testConnection);
        open("connection/test", Account::eToolsConnectionTest);
        open("ndt7/locate", Account::speedTestLocate);
        authorised("appconfig/getappconfigforcomp", Account::companyAppConfig);
        authorised("comservcentr/getcompanybyuser", Account::companies);
        authorised("comservcentr/getwarehousebyuser", Account::warehouses);
        authorised("user/setdevicetoken", Account::setDeviceToken);

        authorised("transactions/getdashboarddata", Transactions::dashboard);
        authorised("transactions/gettransactionshistory", Transactions::history);
        authorised("transactions/refreshinprogresstrns", Transactions::refresh);
        authorised("transactions/getfailedtransactiondetails", Transactions::failedDetails);
        authorised("purchasereceiving/deletetransactionentry", Transactions::delete);
        authorised("purchasereceiving/getreceivingtransactionhistorylist", Transactions::receivingHistory);

        authorised("purchasereceiving/getpartcodelist", Inventory::partCodeList);
        authorised("purchasereceiving/getmasterpartsforvendormapping", Inventory::masterParts);
        authorised("purchasereceiving/getbinlocationlist", Inventory::binLocations);
        authorised("purchasereceiving/retrievereceiptlines", Inventory::retrievePurchaseReceipt);
        authorised("purchasereceiving/confirmrcptlines", Inventory::confirmPurchaseReceipt);
        authorised("branchtransferreceipt/getpartcodelist", Inventory::partCodeList);
        authorised("branchtransferreceipt/getbinlocationlist", Inventory::binLocations);
        authorised("branchtransferreceipt/retrievebranchtransferreceiptlines", Inventory::retrieveTransferReceipt);
        authorised("branchtransferreceipt/confirmbranchtransferrcptlines", Inventory::confirmTransferReceipt);
        authorised("shipment/getshipmentorders", Inventory::shipmentOrders);
        authorised("shipment/getpartcodelist", Inventory::partCodeList);
        authorised("shipment/getshipmentorderdetails", Inventory::shipmentOrderDetails);
        authorised("shipment/confirmshipmentlines", Inventory::confirmShipment);
        authorised("branchtransferissue/getbranchtransferissueorders", Inventory::issueOrders);
        authorised("branchtransferissue/getpartcodelist", Inventory::partCodeList);
        authorised("branchtransferissue/getbranchtransferissueorderdetails", Inventory::issueOrderDetails);
        authorised("branchtransferissue/confirmbranchtransferissuelines", Inventory::confirmIssue);
        authorised("cyclecount/getpartsforcyclecount", Inventory::partCodeList);
        authorised("cyclecount/retrievecyclecountorderdetails", Inventory::retrieveCycleCount);
        authorised("cyclecount/processcyclecountorderlines", Inventory::processCycleCount);
        authorised("locationtransfer/getbinlocationlist", Inventory::binLocations);
        authorised("locationtransfer/getpartcodelist", Inventory::partCodeList);
        authorised("locationtransfer/retrievelocationtransferdetails", Inventory::retrieveLocationTransfer);
        authorised("locationtransfer/confirmprocesslocationtransfer", Inventory::confirmLocationTransfer);
    }

    private void open(String route, Route handler) {
        routes.put(route, handler);
        openRoutes.add(route);
    }

    private void authorised(String route, Route handler) {
        routes.put(route, handler);
    }

    /** "/api/User/ValidateAppUser" or "User/ValidateAppUser" → "user/validateappuser". */
    static String routeKey(String path) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) segments.add(s.toLowerCase(Locale.ROOT));
        if (segments.isEmpty()) return "";
        if (segments.size() == 1) return segments.get(0);
        return segments.get(segments.size() - 2) + "/" + segments.get(segments.size() - 1);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String route = routeKey(exchange.getRequestURI().getPath());
        int status = 500;
        String bodyText = "";
        try {
            Integer downStatus = downStatus(route);
            if (downStatus != null && downStatus <= 0) {
                status = 0;
                exchange.getRequestBody().close();
                return;
            }
            if (route.equals("ndt7/download") || route.equals("ndt7/upload")) {
                if (downStatus != null) {
                    status = downStatus;
                    send(exchange, Reply.status(status));
                } else {
                    status = 200;
                    if (route.endsWith("download")) speedDownload(exchange);
                    else speedUpload(exchange);
                }
                return;
            }
            byte[] raw;
            try (InputStream in = exchange.getRequestBody()) {
                raw = in.readAllBytes();
            }
            bodyText = new String(raw, StandardCharsets.UTF_8);
            Reply reply;
            Route handler = routes.get(route);
            if (downStatus != null) {
                reply = Reply.status(downStatus);
            } else if (handler == null) {
                reply = Reply.status(404);
            } else {
                Request request = new Request(route, parse(bodyText), query(exchange.getRequestURI().getRawQuery()),
                        bearer(exchange.getRequestHeaders().getFirst("Authorization")));
                synchronized (this) {
                    request.user = tokenUser(request.token);
                    boolean allowed = request.user != null || openRoutes.contains(route);
                    reply = allowed ? handler.handle(this, request) : Reply.status(401);
                }
            }
            status = reply.status();
            send(exchange, reply);
        } catch (Exception e) {
            System.err.println("ewarehouse stub: " + route + " failed: " + e);
            e.printStackTrace();
            status = 500;
            JsonObject error = o("message", String.valueOf(e.getMessage()));
            send(exchange, new Reply(500, GSON.toJson(error).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8"));
        } finally {
            calls.add(new Call(exchange.getRequestMethod(), route, bodyText, status));
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        if (reply.body() == null) {
            exchange.sendResponseHeaders(reply.status(), -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private JsonObject tokenUser(String token) {
        if (!isTokenValid(token)) return null;
        return user(tokens.get(token).userName());
    }

    private static String bearer(String header) {
        if (header == null) return null;
        String h = header.trim();
        return h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    static JsonObject parse(String text) {
        if (text == null || text.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : o("value", e);
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    // ---- speed test (ndt7 legs) ---------------------------------------------------------------

    /** GET …/ndt7/download[?bytes=N]: N bytes (speedTest.downloadBytes by default). */
    private void speedDownload(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().close();
        String asked = query(exchange.getRequestURI().getRawQuery()).get("bytes");
        long bytes = asked != null ? Long.parseLong(asked) : (long) num(obj(data, "speedTest"), "downloadBytes");
        if (bytes <= 0) bytes = 8L * 1024 * 1024;
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes);
        byte[] chunk = new byte[64 * 1024];
        RANDOM.nextBytes(chunk);
        long start = System.nanoTime();
        try (OutputStream out = exchange.getResponseBody()) {
            for (long left = bytes; left > 0; left -= chunk.length) {
                pace(start, bytes - left + Math.min(chunk.length, left));
                out.write(chunk, 0, (int) Math.min(chunk.length, left));
            }
        } catch (IOException stoppedByClient) {
            // the client ends a leg after its test duration
        }
    }

    /** Sleeps so that {@code done} bytes since {@code start} keep to speedTest.bytesPerSecond (the link the stub simulates; 0 = unthrottled). */
    private void pace(long start, long done) {
        double rate = num(obj(data, "speedTest"), "bytesPerSecond");
        long wait = rate > 0 ? start + (long) (done / rate * 1e9) - System.nanoTime() : 0;
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** POST …/ndt7/upload: counts the bytes and answers an ndt7 Measurement of what arrived. */
    private void speedUpload(HttpExchange exchange) throws IOException {
        long start = System.nanoTime();
        long count = 0;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) >= 0; ) pace(start, count += n);
        }
        long micros = (System.nanoTime() - start) / 1000;
        JsonObject measurement = o("AppInfo", o("ElapsedTime", micros, "NumBytes", (double) count),
                "Origin", "server", "Test", "upload");
        synchronized (this) {
            JsonObject speed = obj(data, "speedTest");
            if (speed != null) speed.addProperty("lastUploadBytes", count);
        }
        send(exchange, Reply.json(measurement));
    }

    // ---- data file ----------------------------------------------------------------------------

    private static JsonObject load(Path file) {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonObject d = JsonParser.parseReader(r).getAsJsonObject();
            Transactions.normalise(d);
            return d;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read stub data " + file + ": " + e, e);
        }
    }

    /** The data file: property/env ewarehouse.stub.data, else stubs/ewarehouse-api/data.json above the working directory. */
    public static Path defaultDataFile() {
        String named = System.getProperty(DATA_PROPERTY, System.getenv("EWAREHOUSE_STUB_DATA"));
        if (named != null && !named.isBlank()) return Paths.get(named);
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/ewarehouse-api/data.json");
            if (Files.isRegularFile(candidate)) return candidate;
        }
        throw new IllegalStateException("stubs/ewarehouse-api/data.json not found above " + Paths.get("").toAbsolutePath()
                + "; set -D" + DATA_PROPERTY + "=<file>");
    }

    /** Start command: [--port N] [--data FILE]; prints the base URL and serves until stopped. */
    public static void main(String[] args) throws InterruptedException {
        int port = 0;
        Path file = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            else if (args[i].equals("--data")) file = Paths.get(args[i + 1]);
        }
        StubServer server = start(file != null ? file : defaultDataFile(), port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
