package com.bradania.android.sdk.speedtest2;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bradania.android.sdk.crash.WifiNameUtils;
import com.bradania.android.sdk.events.ping.PingTestResult;
import com.bradania.android.sdk.location.NetworkUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

/**
 * Wi-Fi and ping helpers of the speed tests.
 */
public class SpeedTestRunner {

    /**
     * Text for the log's "CF" field (a CDN trace of the test's path); reset to "" when a test
     * starts and sent only when not empty. No part of this build fills it.
     */
    public static String cloudFlareInfo = "";

    /**
     * Link speed of the connected Wi-Fi in Mbps, or null off Wi-Fi or when unknown.
     */
    public static Integer getLinkSpeed2(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null || info.getLinkSpeed() <= 0) return null;
        return info.getLinkSpeed();
    }

    /**
     * BSSID of the connected access point, "" off Wi-Fi or when hidden.
     */
    public static String getDeviceInfo(Context context) {
        WifiInfo info = wifiInfo(context);
        String bssid = info != null ? WifiNameUtils.normalize(info.getBSSID()) : null;
        if (bssid == null || bssid.equals("02:00:00:00:00:00")) return "";
        return bssid;
    }

    private static WifiInfo wifiInfo(Context context) {
        if (!NetworkUtils.isWifiConnected(context)) return null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Pings count times. With useSystemPing the system ping binary runs (ping6 for ipv6) with the
     * given ttl, packet size, interval and timeouts; when it can't run or gives no output, each
     * packet is instead an InetAddress reachability probe of timeoutMs, timed, interval apart, all
     * within deadlineMs.
     */
    public static PingTestResult pingAddress(String host, InetAddress address, int count, int timeoutMs, int deadlineMs,
                                             int intervalMs, int ttl, int packetSize, boolean useSystemPing, boolean ipv6) {
        PingTestResult result = new PingTestResult();
        if (useSystemPing && systemPing(result, host, count, timeoutMs, deadlineMs, intervalMs, ttl, packetSize, ipv6))
            return result;

        result.pingTimes.clear();
        result.packetsSent = 0;
        result.packetsReceived = 0;
        long deadline = System.currentTimeMillis() + deadlineMs;
        for (int i = 0; i < count && System.currentTimeMillis() < deadline; i++) {
            if (i > 0) NetworkUtils.sleep(intervalMs);
            result.packetsSent++;
            try {
                long start = System.nanoTime();
                if (address.isReachable(timeoutMs)) {
                    result.pingTimes.add((System.nanoTime() - start) / 1000000f);
                    result.packetsReceived++;
                }
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    private static boolean systemPing(PingTestResult result, String host, int count, int timeoutMs, int deadlineMs,
                                      int intervalMs, int ttl, int packetSize, boolean ipv6) {
        try {
            String cmd = (ipv6 ? "ping6" : "ping") + " -n -c " + count + " -i " + (intervalMs / 1000.0)
                    + " -W " + Math.max(1, timeoutMs / 1000) + " -w " + Math.max(1, deadlineMs / 1000)
                    + " -t " + ttl + " -s " + packetSize + " " + host;
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            boolean output = false;
            for (String line; (line = reader.readLine()) != null; ) {
                output = true;
                int at = line.indexOf("time=");
                if (at >= 0) {
                    int ms = line.indexOf("ms", at);
                    try {
                        result.pingTimes.add(Float.parseFloat(line.substring(at + 5, ms).trim()));
                    } catch (Exception ignore) {
                    }
                }
                if (line.contains("packets transmitted")) {
                    try {
                        result.packetsSent = Integer.parseInt(line.substring(0, line.indexOf("packets transmitted")).trim());
                        int begin = line.indexOf("packets transmitted,") + 20;
                        result.packetsReceived = Integer.parseInt(line.substring(begin, line.indexOf("received", begin)).trim());
                    } catch (Exception ignore) {
                    }
                }
            }
            reader.close();
            process.waitFor();
            return output && result.packetsSent > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
