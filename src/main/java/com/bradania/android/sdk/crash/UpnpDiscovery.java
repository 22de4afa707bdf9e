package com.bradania.android.sdk.crash;

import android.content.Context;

import com.bradania.android.sdk.location.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the router's UPnP WAN interface (SSDP search, then its description) and reads the
 * router's byte counters on request. Events to the listener: 100 total bytes received, 200 total
 * bytes sent (both as Long), 300 an error text.
 */
public class UpnpDiscovery {

    public interface UpnpListener {
        void onEvent(int eventId, Object data);
    }

    private static final String WAN_COMMON = "urn:schemas-upnp-org:service:WANCommonInterfaceConfig:1";
    private static final int SEARCH_MS = 3000;

    private final Context context;
    private volatile UpnpListener listener;
    private volatile Thread thread;
    private volatile boolean finished = false;
    private volatile String controlUrl;

    public UpnpDiscovery(Context context, UpnpListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void setListener(UpnpListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the discovery on its own thread (about 3 s on Wi-Fi; without Wi-Fi it ends at once).
     */
    public void start() {
        finished = false;
        controlUrl = null;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The router's UPnP service is only reachable on its own LAN.
                    if (!NetworkUtils.isWifiConnected(context)) {
                        emit(300, "UPnP: Wi-Fi not connected");
                        return;
                    }
                    for (String location : search(WAN_COMMON, SEARCH_MS)) {
                        String url = findControlUrl(location);
                        if (url != null) {
                            controlUrl = url;
                            break;
                        }
                    }
                    if (controlUrl == null) emit(300, "UPnP: no gateway found");
                } catch (Exception e) {
                    emit(300, "UPnP: " + e.getMessage());
                } finally {
                    finished = true;
                }
            }
        }, "UpnpDiscovery");
        thread.start();
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isDone() {
        return isFinished();
    }

    public boolean isRunning() {
        Thread t = thread;
        return t != null && t.isAlive();
    }

    public boolean isActive() {
        return isRunning();
    }

    /**
     * Asks the router for its counters; the answers arrive as events 100 and 200 (or 300).
     */
    public void requestStats() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = controlUrl;
                if (url == null) {
                    emit(300, "UPnP: no gateway");
                    return;
                }
                try {
                    emit(100, Long.valueOf(soap(url, "GetTotalBytesReceived", "NewTotalBytesReceived")));
                    emit(200, Long.valueOf(soap(url, "GetTotalBytesSent", "NewTotalBytesSent")));
                } catch (Exception e) {
                    emit(300, "UPnP stats: " + e.getMessage());
                }
            }
        }, "UpnpStats").start();
    }

    private void emit(int eventId, Object data) {
        UpnpListener l = listener;
        if (l != null) {
            try {
                l.onEvent(eventId, data);
            } catch (Exception ignore) {
            }
        }
    }

    private static String findControlUrl(String location) {
        try {
            String xml = fetch(location);
            Matcher services = Pattern.compile("<service>(.*?)</service>", Pattern.DOTALL).matcher(xml);
            while (services.find()) {
                String service = services.group(1);
                if (WAN_COMMON.equals(tag(service, "serviceType"))) {
                    String control = tag(service, "controlURL");
                    return control != null ? new URL(new URL(location), control).toString() : null;
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    private static String soap(String url, String action, String field) throws IOException {
        String body = "<?xml version=\"1.0\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">"
                + "<s:Body><u:" + action + " xmlns:u=\"" + WAN_COMMON + "\"/></s:Body></s:Envelope>";
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPAction", "\"" + WAN_COMMON + "#" + action + "\"");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            String value = tag(read(connection.getInputStream()), field);
            if (value == null) throw new IOException(action + " without " + field);
            return value.trim();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * SSDP M-SEARCH for the search target; the LOCATION of every answer, without repeats.
     */
    static List<String> search(String searchTarget, int timeoutMs) throws IOException {
        List<String> locations = new ArrayList<>();
        String request = "M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: "
                + searchTarget + "\r\n\r\n";
        DatagramSocket socket = new DatagramSocket();
        try {
            byte[] data = request.getBytes("UTF-8");
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("239.255.255.250"), 1900));
            long end = System.currentTimeMillis() + timeoutMs;
            byte[] buffer = new byte[2048];
            while (System.currentTimeMillis() < end) {
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                String answer = new String(packet.getData(), 0, packet.getLength(), "UTF-8");
                for (String line : answer.split("\r\n")) {
                    if (line.toUpperCase().startsWith("LOCATION:")) {
                        String location = line.substring(9).trim();
                        if (!locations.contains(location)) locations.add(location);
                    }
                }
            }
        } finally {
            socket.close();
        }
        return locations;
    }

    static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Text of the first element of that name (any namespace prefix), or null.
     */
    static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<(?:\\w+:)?" + name + ">(.*?)</(?:\\w+:)?" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }
}
