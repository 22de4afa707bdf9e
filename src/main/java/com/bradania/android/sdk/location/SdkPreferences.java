package com.bradania.android.sdk.location;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The SDK's stored settings and counters, kept in one private SharedPreferences file. The server
 * addresses have no default: a host (or a test) sets them, and until then every request to that
 * server fails and its data stays stored.
 */
public class SdkPreferences {

    private static final String FILE = "bradania_sdk_prefs";

    private final SharedPreferences prefs;

    private SdkPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper: all state lives in the preferences file, so a new wrapper per call sees the
     * same values.
     */
    public static SdkPreferences getInstance(Context context) {
        return new SdkPreferences(context);
    }

    // --- servers

    public String getConfigServerUrl() {
        return prefs.getString("config_server_url", null);
    }

    public void setConfigServerUrl(String url) {
        prefs.edit().putString("config_server_url", url).apply();
    }

    public String getLogServerUrl() {
        return prefs.getString("log_server_url", null);
    }

    public void setLogServerUrl(String url) {
        prefs.edit().putString("log_server_url", url).apply();
    }

    /**
     * Address of the speed-test server list (a JSON array of servers).
     */
    public String getServerListUrl() {
        return prefs.getString("server_list_url", null);
    }

    public void setServerListUrl(String url) {
        prefs.edit().putString("server_list_url", url).apply();
    }

    // --- identity

    /**
     * No key ships with the SDK; null until a host stores one.
     */
    public String getSdkKey() {
        return prefs.getString("sdk_key", null);
    }

    public String getCustomerId() {
        return prefs.getString("customer_id", null);
    }

    public String getCustomerTag() {
        return prefs.getString("customer_tag", null);
    }

    /**
     * Made once, on first use, and kept.
     */
    public String getUniqueId() {
        synchronized (SdkPreferences.class) {
            String id = prefs.getString("unique_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("unique_id", id).commit();
            }
            return id;
        }
    }

    public void setAdId(String adId) {
        prefs.edit().putString("ad_id", adId).apply();
    }

    // --- switches

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", true);
    }

    public boolean isPassiveEnabled() {
        return prefs.getBoolean("passive_enabled", true);
    }

    public int getPingCount() {
        return prefs.getInt("ping_count", 10);
    }

    public long getPingIntervalMs() {
        return prefs.getLong("ping_interval_ms", 60 * 1000L);
    }

    public int getMaxLocationAccuracy() {
        return prefs.getInt("max_location_accuracy", 100);
    }

    // --- counters and times

    public int getTestCount() {
        return prefs.getInt("test_count", 0);
    }

    public void setTestCount(int count) {
        prefs.edit().putInt("test_count", count).apply();
    }

    public String getTestPoints() {
        return prefs.getString("test_points", null);
    }

    public void setTestPoints(String points) {
        prefs.edit().putString("test_points", points).apply();
    }

    public void setConfigStartTime(long time) {
        prefs.edit().putLong("config_start_time", time).apply();
    }

    public int getConfigRunCount() {
        return prefs.getInt("config_run_count", 0);
    }

    public void setConfigRunCount(int count) {
        prefs.edit().putInt("config_run_count", count).apply();
    }

    public int getPassiveCount() {
        return prefs.getInt("passive_count", 0);
    }

    public void setPassiveCount(int count) {
        prefs.edit().putInt("passive_count", count).apply();
    }

    public long getLastBackupTime() {
        return prefs.getLong("last_backup_time", 0);
    }

    public void setLastBackupTime(long time) {
        prefs.edit().putLong("last_backup_time", time).apply();
    }

    public long getLastConfigTime() {
        return prefs.getLong("last_config_time", 0);
    }

    public void setLastConfigTime(long time) {
        prefs.edit().putLong("last_config_time", time).apply();
    }

    public long getLastPassiveTime() {
        return prefs.getLong("last_passive_time", 0);
    }

    public void setLastPassiveTime(long time) {
        prefs.edit().putLong("last_passive_time", time).apply();
    }

    public String getLastWifiLocation() {
        return prefs.getString("last_wifi_location", null);
    }

    public void setLastWifiLocation(String location) {
        prefs.edit().putString("last_wifi_location", location).apply();
    }
}
