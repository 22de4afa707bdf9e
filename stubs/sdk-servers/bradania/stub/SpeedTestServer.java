// Stand-in for the measurement SDK's speed-test servers and their server list (outside servers of the
// SDK's vendor, not part of this project): a small working replacement on a loopback port. GET /st/servers
// gives the server list the SDK reads (a JSON array of Public.Server naming this server), GET
// /st/image31.jpg sends a file of real bytes, POST /st/upload.php reads and counts what is uploaded.
// Reached through SdkPreferences.setServerListUrl(serverListUrl()).
package bradania.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The speed-test server. The listed server has Domain "127.0.0.1" (also the SDK's ping target) and
 * carries the port in its folder paths (":PORT/st/"), because the SDK builds its addresses as
 * Scheme + "://" + Domain + DownloadFolderPath + "image31.jpg" and
 * Scheme + "://" + Domain + UploadFolderPath + "upload." + Script. Counts the bytes it really sent
 * and received.
 */
public final class SpeedTestServer extends LoopbackServer {

    /** Size of the download file. */
    public static final int FILE_SIZE = 4 * 1024 * 1024;

    private final byte[] file;
    private final AtomicLong downloadedBytes = new AtomicLong();
    private final AtomicLong uploadedBytes = new AtomicLong();
    private final AtomicInteger downloads = new AtomicInteger();
    private final AtomicInteger uploads = new AtomicInteger();
    private final AtomicInteger listRequests = new AtomicInteger();

    private SpeedTestServer(int port) {
        super("sdk-speedtest-server", port);
        file = new byte[FILE_SIZE];
        new Random(31).nextBytes(file);
        // a JPEG start and end marker around the random bytes, as the file name promises
        file[0] = (byte) 0xFF;
        file[1] = (byte) 0xD8;
        file[FILE_SIZE - 2] = (byte) 0xFF;
        file[FILE_SIZE - 1] = (byte) 0xD9;
    }

    /** Starts on a free loopback port. */
    public static SpeedTestServer start() {
        SpeedTestServer server = new SpeedTestServer(0);
        server.up();
        return server;
    }

    /** The address of the server list, for SdkPreferences.setServerListUrl. */
    public String serverListUrl() {
        return url() + "/st/servers";
    }

    /** The server list: this server, as a JSON array of Public.Server. */
    public String serverListJson() {
        return "[{\"Id\":1,\"Domain\":\"127.0.0.1\",\"Scheme\":\"http\","
                + "\"DownloadFolderPath\":\":" + port() + "/st/\",\"UploadFolderPath\":\":" + port() + "/st/\","
                + "\"Script\":\"php\"}]";
    }

    /** Bytes of the download file written to clients so far. */
    public long downloadedBytes() {
        return downloadedBytes.get();
    }

    /** Bytes read from upload bodies so far. */
    public long uploadedBytes() {
        return uploadedBytes.get();
    }

    public int downloads() {
        return downloads.get();
    }

    public int uploads() {
        return uploads.get();
    }

    public int listRequests() {
        return listRequests.get();
    }

    public void resetCounters() {
        downloadedBytes.set(0);
        uploadedBytes.set(0);
        downloads.set(0);
        uploads.set(0);
        listRequests.set(0);
    }

    @Override
    protected void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if ("GET".equals(method) && path.equals("/st/servers")) {
            listRequests.incrementAndGet();
            reply(exchange, 200, "application/json; charset=utf-8", serverListJson());
        } else if ("GET".equals(method) && path.equals("/st/image31.jpg")) {
            downloads.incrementAndGet();
            sendFile(exchange);
        } else if ("POST".equals(method) && path.startsWith("/st/upload.")) {
            uploads.incrementAndGet();
            long n = countUpload(exchange.getRequestBody());
            reply(exchange, 200, "text/plain", "size=" + n);
        } else {
            reply(exchange, 404, "text/plain", "not found");
        }
    }

    private void sendFile(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        exchange.sendResponseHeaders(200, file.length);
        OutputStream out = exchange.getResponseBody();
        int chunk = 64 * 1024;
        // counts what was handed to the connection; a client that stops reading ends the loop
        for (int offset = 0; offset < file.length; offset += chunk) {
            int n = Math.min(chunk, file.length - offset);
            out.write(file, offset, n);
            downloadedBytes.addAndGet(n);
        }
        out.close();
    }

    private long countUpload(InputStream in) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) > 0) {
            total += n;
            uploadedBytes.addAndGet(n);
        }
        return total;
    }

    public static void main(String[] args) throws Exception {
        SpeedTestServer server = start();
        System.out.println("speed-test server list: " + server.serverListUrl());
        Thread.currentThread().join();
    }
}
