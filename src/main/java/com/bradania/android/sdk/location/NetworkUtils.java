package com.bradania.android.sdk.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bradania.android.sdk.cellstate.CellInfo2;
import com.bradania.android.sdk.events.config.ConfigResponse;
import com.bradania.android.sdk.crash.WifiNameUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Network, state-broadcast and small helper functions shared by the SDK.
 */
public class NetworkUtils {

    private static final String TAG = "BRADANIA_SDK_LOG";
    private static final String STATE_ACTION = "com.bradania.android.sdk.STATE";

    /**
     * Codes used for 5G non-standalone in place of a TelephonyManager network type.
     */
    private static final int NETWORK_TYPE_NR_NSA = 100;
    private static final int NETWORK_TYPE_NR_NSA_MMWAVE = 101;

    public interface ServiceStateListener {
        void onServiceStateChanged(ServiceState serviceState);
    }

    // --- logging and state broadcasts

    public static void logEvent(Context context, String event) {
        Log.d(TAG, event);
    }

    /**
     * Logs a state bundle and broadcasts it like reportState.
     */
    public static void logEvent(Context context, Bundle bundle) {
        Log.d(TAG, String.valueOf(bundle));
        reportState(context, bundle);
    }

    public static void logActivityEvent(Context context, Bundle bundle) {
        logEvent(context, bundle);
    }

    /**
     * Broadcasts the bundle on action com.bradania.android.sdk.STATE within this app.
     */
    public static void reportState(Context context, Bundle bundle) {
        if (context == null || bundle == null) return;
        Intent intent = new Intent(STATE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public static void broadcastState(Context context, Bundle bundle) {
        reportState(context, bundle);
    }

    public static void sendStateBroadcast(Context context, Bundle bundle) {
        reportState(context, bundle);
    }

    public static void publishResult(Context context, Bundle bundle) {
        reportState(context, bundle);
    }

    /**
     * Tells the passive service that an active test starts or ends.
     */
    public static void setTestRunning(Context context, boolean running) {
        if (context == null) return;
        Intent intent = new Intent(running
                ? "com.bradania.android.sdk.ACTIVE_TEST_IS_WORKING_ACTION"
                : "com.bradania.android.sdk.ACTIVE_TEST_FINISHED_ACTION");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    // --- config switches

    private static ConfigResponse.Settings settings(Context context) {
        ConfigResponse config = ConfigLoader.getCachedConfig(context);
        return config != null ? config.getSettings() : null;
    }

    public static boolean isDebugEnabled(Context context) {
        ConfigResponse.Settings settings = settings(context);
        return settings != null && settings.isDebug();
    }

    public static boolean isTestCountingEnabled(Context context) {
        ConfigResponse.Settings settings = settings(context);
        return settings != null && settings.isTestCounting();
    }

    /**
     * The config's choice of the alternative collection deadline; null when it makes none.
     */
    public static Boolean getAltFlag(Context context) {
        ConfigResponse.Settings settings = settings(context);
        return settings != null ? settings.getAltFlag() : null;
    }

    // --- connectivity

    public static boolean isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * "WIFI", "MOBILE" or "NONE" for the active connection of the SDK's context.
     */
    public static String getNetworkState() {
        Context context = SdkInitializer.getContext();
        if (context == null || !isConnected(context)) return "NONE";
        return isWifiConnected(context) ? "WIFI" : "MOBILE";
    }

    /**
     * "WIFI" on Wi-Fi, the mobile network type name otherwise, "NONE" without a connection.
     */
    public static String getActiveConnection(Context context, TelephonyManager telephony) {
        if (!isConnected(context)) return "NONE";
        if (isWifiConnected(context)) return "WIFI";
        Integer type = getSystemNetworkType(context, telephony);
        return getNetworkTypeName(type != null ? type : TelephonyManager.NETWORK_TYPE_UNKNOWN);
    }

    /**
     * Binds the process to the Wi-Fi network (true) or releases the binding (false).
     */
    public static void forceWifiNetwork(Context context, boolean force) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (!force) {
                cm.bindProcessToNetwork(null);
                return;
            }
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    cm.bindProcessToNetwork(network);
                    return;
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * A slow (2G) mobile connection can't carry several parallel transfers.
     */
    public static boolean isSingleThreadRequired(Context context, TelephonyManager telephony) {
        if (isWifiConnected(context)) return false;
        Integer type = getSystemNetworkType(context, telephony);
        return type != null && is2gNetworkType(type);
    }

    public static boolean isRoaming(Context context, TelephonyManager telephony) {
        try {
            return telephony != null && telephony.isNetworkRoaming();
        } catch (Exception e) {
            return false;
        }
    }

    public static Boolean isCharging(Context context) {
        try {
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (battery == null) return null;
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            if (status == -1) return null;
            return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Key under which the place of the current access point (Wi-Fi BSSID) or serving cell is
     * stored; null when neither is known.
     */
    @SuppressLint("MissingPermission")
    public static String getLocationKey(Context context) {
        try {
            if (isWifiConnected(context)) {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                String bssid = info != null ? WifiNameUtils.normalize(info.getBSSID()) : null;
                if (bssid != null && !bssid.isEmpty() && !bssid.equals("02:00:00:00:00:00"))
                    return "W_" + bssid;
            }
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            CellInfo2 cell = CellInfo2.getServingCell(CellInfo2.getAllCellInfo(context, telephony));
            if (cell != null && cell.getCellId() != Integer.MAX_VALUE && cell.getCellId() != Long.MAX_VALUE)
                return "C_" + cell.getTechnology() + "_" + cell.getMcc() + "_" + cell.getMnc() + "_" + cell.getCellId();
        } catch (Exception ignore) {
        }
        return null;
    }

    // --- work manager

    /**
     * True while work of this unique name is running. Periodic work waits in ENQUEUED between
     * runs, so only RUNNING counts.
     */
    public static boolean isWorkRunning(Context context, String uniqueWorkName) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueWorkName).get();
            for (WorkInfo info : infos) {
                if (info.getState() == WorkInfo.State.RUNNING) return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public static boolean isWorkerScheduled(Context context, String uniqueWorkName) {
        return isWorkRunning(context, uniqueWorkName);
    }

    // --- telephony types

    /**
     * The data network type, or 100 / 101 for 5G NSA (mmWave) on an LTE anchor; null when it
     * can't be read.
     */
    @SuppressLint("MissingPermission")
    public static Integer getSystemNetworkType(Context context, TelephonyManager telephony) {
        if (telephony == null) return null;
        try {
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? telephony.getDataNetworkType() : telephony.getNetworkType();
            if (isLteNetworkType(type)) {
                Integer nsa = getDataNetworkType(context, telephony);
                if (nsa != null) return nsa;
            }
            return type;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 100 (5G NSA) or 101 (5G NSA mmWave) when the service state shows an NR connection on the
     * LTE anchor, null otherwise.
     */
    @SuppressLint("MissingPermission")
    public static Integer getDataNetworkType(Context context, TelephonyManager telephony) {
        if (telephony == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null;
        try {
            ServiceState state = telephony.getServiceState();
            if (state == null) return null;
            String text = state.toString();
            if (!text.contains("nrState=CONNECTED")) return null;
            return text.contains("FREQUENCY_RANGE_MMWAVE") || text.contains("mNrFrequencyRange=4")
                    ? NETWORK_TYPE_NR_NSA_MMWAVE : NETWORK_TYPE_NR_NSA;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFiveGMode(int networkType) {
        if (networkType == NETWORK_TYPE_NR_NSA) return "NSA";
        if (networkType == NETWORK_TYPE_NR_NSA_MMWAVE) return "NSA_MMWAVE";
        if (networkType == TelephonyManager.NETWORK_TYPE_NR) return "SA";
        return null;
    }

    /**
     * Never null: "UNKNOWN" for types it does not know.
     */
    public static String getNetworkTypeName(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS: return "GPRS";
            case TelephonyManager.NETWORK_TYPE_EDGE: return "EDGE";
            case TelephonyManager.NETWORK_TYPE_CDMA: return "CDMA";
            case TelephonyManager.NETWORK_TYPE_1xRTT: return "1xRTT";
            case TelephonyManager.NETWORK_TYPE_IDEN: return "IDEN";
            case TelephonyManager.NETWORK_TYPE_GSM: return "GSM";
            case TelephonyManager.NETWORK_TYPE_UMTS: return "UMTS";
            case TelephonyManager.NETWORK_TYPE_EVDO_0: return "EVDO_0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A: return "EVDO_A";
            case TelephonyManager.NETWORK_TYPE_EVDO_B: return "EVDO_B";
            case TelephonyManager.NETWORK_TYPE_HSDPA: return "HSDPA";
            case TelephonyManager.NETWORK_TYPE_HSUPA: return "HSUPA";
            case TelephonyManager.NETWORK_TYPE_HSPA: return "HSPA";
            case TelephonyManager.NETWORK_TYPE_HSPAP: return "HSPAP";
            case TelephonyManager.NETWORK_TYPE_EHRPD: return "EHRPD";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA: return "TD_SCDMA";
            case TelephonyManager.NETWORK_TYPE_LTE: return "LTE";
            case TelephonyManager.NETWORK_TYPE_IWLAN: return "IWLAN";
            case TelephonyManager.NETWORK_TYPE_NR: return "NR";
            case NETWORK_TYPE_NR_NSA: return "NR_NSA";
            case NETWORK_TYPE_NR_NSA_MMWAVE: return "NR_NSA_MMWAVE";
            default: return "UNKNOWN";
        }
    }

    public static boolean is2gNetworkType(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return true;
            default:
                return false;
        }
    }

    public static boolean isWcdmaNetworkType(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            default:
                return false;
        }
    }

    public static boolean isLteNetworkType(int networkType) {
        return networkType == TelephonyManager.NETWORK_TYPE_LTE;
    }

    /**
     * Reads the current service state once and hands it to the listener (API 26+, needs the
     * phone-state permission; nothing is reported without it).
     */
    @SuppressLint("MissingPermission")
    public static void listenServiceState(Context context, ServiceStateListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || listener == null) return;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ServiceState state = telephony.getServiceState();
            if (state != null) listener.onServiceStateChanged(state);
        } catch (Exception ignore) {
        }
    }

    // --- small helpers

    /**
     * Sleeps; an interrupt ends the sleep early and is kept on the thread.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void sleepQuietly(long millis) {
        sleep(millis);
    }

    public static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return new BigDecimal(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    public static float round(float value, int places) {
        return (float) round((double) value, places);
    }

    /**
     * Hex SHA-256 of the text.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }

    public static JSONObject toJson(SparseIntArray array) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < array.size(); i++) {
                json.put(String.valueOf(array.keyAt(i)), array.valueAt(i));
            }
        } catch (Exception ignore) {
        }
        return json;
    }

    public static JSONObject toJson(HashMap<Long, String> map) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Long, String> entry : map.entrySet()) {
                json.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } catch (Exception ignore) {
        }
        return json;
    }

    /**
     * Population standard deviation; 0 for an empty list.
     */
    public static double calculateDeviation(List<? extends Number> values) {
        if (values == null || values.isEmpty()) return 0;
        double sum = 0;
        for (Number v : values) sum += v.doubleValue();
        double mean = sum / values.size();
        double squares = 0;
        for (Number v : values) squares += (v.doubleValue() - mean) * (v.doubleValue() - mean);
        return Math.sqrt(squares / values.size());
    }

    public static double standardDeviation(List<? extends Number> values) {
        return calculateDeviation(values);
    }

    /**
     * Escapes every character outside printable ASCII in the log's texts as \\uXXXX, so the
     * sender's writeBytes (one byte per char) loses nothing; the sender turns the doubled
     * backslash of the JSON text back into one.
     */
    public static JSONObject prepareForSending(JSONObject json) {
        try {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                json.put(key, escapeValue(json.get(key)));
            }
        } catch (Exception ignore) {
        }
        return json;
    }

    public static JSONObject prepareLog(JSONObject json) {
        return prepareForSending(json);
    }

    private static Object escapeValue(Object value) throws Exception {
        if (value instanceof String) return escape((String) value);
        if (value instanceof JSONObject) return prepareForSending((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) array.put(i, escapeValue(array.get(i)));
        }
        return value;
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c > 0x7e) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Drops accents and keeps letters, digits, spaces and dashes, e.g. "São Paulo" gives
     * "Sao Paulo".
     */
    public static String normalize(String text) {
        if (text == null) return null;
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.replaceAll("[^\\p{L}\\p{N} \\-]", "").trim();
    }

    /**
     * Removes control characters and the log's separators ("|", ";") from a text.
     */
    public static String sanitize(String text) {
        if (text == null) return null;
        return text.replaceAll("[\\p{Cntrl}|;]", "").trim();
    }
}
