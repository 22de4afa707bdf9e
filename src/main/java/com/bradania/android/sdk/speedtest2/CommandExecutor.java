package com.bradania.android.sdk.speedtest2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.bradania.android.sdk.crash.HttpClient;
import com.bradania.android.sdk.location.NetworkUtils;

public class CommandExecutor {

    /**
     * POSTs a stored command log to {@code <log server>/logc}; true when the server took it.
     */
    public static boolean sendLog(Context context, String data) {
        return HttpClient.postLog(context, "/logc", data);
    }

    /**
     * The host app's "versionName|versionCode", or "unknown".
     */
    @SuppressWarnings("deprecation")
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long code = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
            return info.versionName + "|" + code;
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * RSSI (dBm) of the connected Wi-Fi as text, or null off Wi-Fi.
     */
    public static String getWifiRssi(Context context) {
        if (!NetworkUtils.isWifiConnected(context)) return null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return String.valueOf(wifi.getConnectionInfo().getRssi());
        } catch (Exception e) {
            return null;
        }
    }
}
