package com.bradania.android.sdk.crash;

import android.net.wifi.ScanResult;

/**
 * Helpers for Wi-Fi names and scan results.
 */
public class WifiNameUtils {

    /**
     * Security of an access point: 0 open, 1 WEP, 2 WPA, 3 WPA2, 4 WPA3.
     */
    public static int getAuth(ScanResult result) {
        String caps = result != null && result.capabilities != null ? result.capabilities : "";
        if (caps.contains("SAE")) return 4;
        if (caps.contains("WPA2") || caps.contains("RSN")) return 3;
        if (caps.contains("WPA")) return 2;
        if (caps.contains("WEP")) return 1;
        return 0;
    }

    /**
     * Channel number from the centre frequency (2.4, 5 and 6 GHz bands); -1 when unknown.
     */
    public static int getChannel(ScanResult result) {
        if (result == null) return -1;
        int f = result.frequency;
        if (f == 2484) return 14;
        if (f >= 2412 && f <= 2472) return (f - 2407) / 5;
        if (f >= 5955 && f <= 7115) return (f - 5950) / 5;
        if (f >= 5000 && f <= 5900) return (f - 5000) / 5;
        return -1;
    }

    /**
     * An SSID without the quotes Android puts around it, a BSSID in lower case; null stays null.
     */
    public static String normalize(String name) {
        if (name == null) return null;
        String n = name.trim();
        if (n.length() >= 2 && n.startsWith("\"") && n.endsWith("\"")) return n.substring(1, n.length() - 1);
        if (n.matches("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}")) return n.toLowerCase();
        return n;
    }
}
