package com.bradania.android.sdk.location;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the application context for the parts of the SDK that are called without one, and writes
 * the SDK's log lines.
 */
public class SdkInitializer {

    private static final String TAG = "BRADANIA_SDK_LOG";
    private static volatile Context appContext;

    /**
     * Stores the application context; repeated calls only replace it.
     */
    public static void initialize(Context context) {
        if (context == null) return;
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        initialize(context);
    }

    /**
     * The context stored by the last initialize, or null before the first one.
     */
    public static Context getContext() {
        return appContext;
    }

    /**
     * A key is confirmed by the vendor's licence server, reached through the config server
     * setting. Without a key, or when the server does not answer 200, this throws; callers catch
     * it and go on unlicensed.
     */
    public static void applyKey(String key) {
        if (key == null || key.isEmpty())
            throw new IllegalStateException("No SDK key set");

        Context context = appContext;
        String server = context != null ? SdkPreferences.getInstance(context).getConfigServerUrl() : null;
        if (server == null)
            throw new IllegalStateException("No licence server set");

        int code = -1;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server + "/licence").openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.getOutputStream().write(key.getBytes("UTF-8"));
            code = connection.getResponseCode();
        } catch (Exception e) {
            code = -1;
        } finally {
            if (connection != null) connection.disconnect();
        }

        if (code != 200)
            throw new SecurityException("SDK key refused (" + code + ")");
    }

    public static void log(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void logError(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }
}
