package com.bradania.android.sdk.probe;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;

import com.bradania.android.sdk.Room.AppDatabase;
import com.bradania.android.sdk.Room.LogEntity;
import com.bradania.android.sdk.crash.HttpClient;
import com.bradania.android.sdk.location.NetworkUtils;
import com.bradania.android.sdk.location.PingUtils;
import com.bradania.android.sdk.location.SdkPreferences;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * A remote test ordered through worker input: pings the host (and the router), downloads from
 * host:port for testDuration seconds over "tcp" (a raw socket) or "http", and reports the result
 * as a "logA" log, which is stored for the backup when it can't be sent.
 */
public class TestReporter {

    /**
     * @param failed true when the test could not run
     */
    public interface OnFinishedListener {
        void onResult(boolean failed);
    }

    private final OnFinishedListener listener;

    public TestReporter(OnFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on its own thread; the listener is called once at the end.
     */
    public void startTest(final Context context, final Bundle bundle) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean failed;
                try {
                    failed = !runTest(context.getApplicationContext(), bundle);
                } catch (Exception e) {
                    failed = true;
                }
                if (listener != null) listener.onResult(failed);
            }
        }, "TestReporter").start();
    }

    private boolean runTest(Context context, Bundle b) throws Exception {
        String host = b.getString("host");
        if (host == null || host.isEmpty()) return false;
        String protocol = b.getString("protocol", "tcp");
        int port = b.getInt("port", "http".equals(protocol) ? 80 : 5001);
        int durationS = b.getInt("testDuration", 10);

        if (b.getInt("sleep", 0) > 0) NetworkUtils.sleep(b.getInt("sleep", 0) * 1000L);

        JSONObject log = new JSONObject();
        int pingCount = b.getInt("pingCount", 5);
        int pingDeadline = b.getInt("pingDeadline", b.getInt("pingTimeout", 10));
        double pingSleep = b.getInt("pingSleep", 200) / 1000.0;
        log.put("Ping", PingUtils.ping(host, pingCount, pingDeadline, pingSleep).toString());
        if (b.getBoolean("routerPing", true) && NetworkUtils.isWifiConnected(context)) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String gateway = Formatter.formatIpAddress(wifi.getDhcpInfo().gateway);
            log.put("RouterPing", PingUtils.ping(gateway, pingCount, pingDeadline, pingSleep).toString());
        }

        long bytes = 0;
        long start = System.currentTimeMillis();
        long end = start + durationS * 1000L;
        byte[] buffer = new byte[64 * 1024];
        InputStream in;
        Socket socket = null;
        HttpURLConnection connection = null;
        if ("http".equals(protocol)) {
            connection = (HttpURLConnection) new URL("http://" + host + ":" + port + "/").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            in = connection.getInputStream();
        } else {
            socket = new Socket();
            socket.setTcpNoDelay(b.getBoolean("tcpNoDelay", true));
            socket.connect(new InetSocketAddress(host, port), 10000);
            socket.setSoTimeout(10000);
            in = socket.getInputStream();
        }
        try {
            int n;
            while (System.currentTimeMillis() < end && (n = in.read(buffer)) > 0) bytes += n;
        } finally {
            in.close();
            if (socket != null) socket.close();
            if (connection != null) connection.disconnect();
        }
        long elapsed = Math.max(1, System.currentTimeMillis() - start);

        log.put("Protocol", protocol);
        log.put("Host", host);
        log.put("Port", port);
        if (b.getString("city") != null) log.put("City", b.getString("city"));
        log.put("TransferredBytes", bytes);
        log.put("DurationMs", elapsed);
        log.put("SpeedMbps", NetworkUtils.round(bytes * 8.0 / elapsed / 1000.0, 3));
        log.put("ActiveConnection", NetworkUtils.getNetworkState());
        log.put("UniqueID", SdkPreferences.getInstance(context).getUniqueId());
        log.put("PackageName", context.getPackageName());
        log.put("DeviceInfo", Build.MANUFACTURER + "|" + Build.MODEL);
        log.put("Timestamp", System.currentTimeMillis());

        if (!sendLog(context, log.toString())) {
            LogEntity entity = new LogEntity();
            entity.timestamp = System.currentTimeMillis();
            entity.type = "logA";
            entity.data = log.toString();
            AppDatabase.getInstance(context).logDao().insert(entity);
        }
        return true;
    }

    /**
     * POSTs a remote-test log to {@code <log server>/loga}; true when the server took it.
     */
    public boolean sendLog(Context context, String data) {
        return HttpClient.postLog(context, "/loga", data);
    }
}
