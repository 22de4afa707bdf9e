package com.bradania.android.sdk.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.gson.Gson;
import com.bradania.android.sdk.crash.HttpClient;
import com.bradania.android.sdk.events.config.ConfigResponse;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Fetches the SDK config from the config server (address from SdkPreferences) and keeps the last
 * good answer for getCachedConfig.
 */
public class ConfigLoader {

    private static final String FILE = "bradania_sdk_config";
    private static final String KEY = "config_json";

    /**
     * POSTs the device's identity, location and network state to {@code <config server>/config}.
     * Returns the parsed answer and caches it, or null when the server can't be reached or
     * answers otherwise than 200 with a config.
     */
    public static ConfigResponse load(Context context, Location location, String networkState) {
        String server = SdkPreferences.getInstance(context).getConfigServerUrl();
        if (server == null) return null;

        try {
            JSONObject body = new JSONObject();
            body.put("PackageName", context.getPackageName());
            body.put("UniqueID", SdkPreferences.getInstance(context).getUniqueId());
            if (networkState != null) body.put("NetworkState", networkState);
            if (location != null) body.put("Location", LocationHelper.locationToJson(location));

            Response response = HttpClient.post(server + "/config", body.toString());
            try {
                if (response.code() != 200 || response.body() == null) return null;
                String json = response.body().string();
                ConfigResponse config = new Gson().fromJson(json, ConfigResponse.class);
                if (config == null) return null;

                prefs(context).edit().putString(KEY, json).apply();
                return config;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static ConfigResponse loadConfig(Context context, Location location, String networkState) {
        return load(context, location, networkState);
    }

    /**
     * The last config load returned, or null when none was ever loaded.
     */
    public static ConfigResponse getCachedConfig(Context context) {
        try {
            String json = prefs(context).getString(KEY, null);
            return json != null ? new Gson().fromJson(json, ConfigResponse.class) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The log server the cached config names in place of the SDK's setting, or null for none.
     */
    public static String getServerUrl(Context context) {
        ConfigResponse config = getCachedConfig(context);
        if (config == null || config.getSettings() == null) return null;
        String url = config.getSettings().getLogServerUrl();
        return url != null && !url.isEmpty() ? url : null;
    }

    public static String getServerOverride(Context context) {
        return getServerUrl(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
