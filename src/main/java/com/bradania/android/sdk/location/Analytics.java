package com.bradania.android.sdk.location;

import android.content.Context;
import android.util.Log;

import com.bradania.android.sdk.Room.AppDatabase;
import com.bradania.android.sdk.Room.LogEntity;
import com.bradania.android.sdk.crash.HttpClient;
import com.bradania.android.sdk.events.EventType;

import org.json.JSONObject;

/**
 * The SDK's own usage events. Each event is written to the log; when the config turns debugging
 * on it is also stored as a "logSdkDebug" row, which the backup worker sends with sendDebugLog.
 */
public class Analytics {

    private static final String TAG = "BRADANIA_SDK_LOG";
    private static final Analytics INSTANCE = new Analytics();

    public enum AnalyticsEvent {
        INIT_SDK,
        GEOFENCE_ON_RECEIVE_EVENT,
        GEOFENCE_REQUEST_START_CONFIG_WORKER,
        PASSIVE_SERVICE_START,
        PASSIVE_SERVICE_ON_DESTROY,
        PASSIVE_SERVICE_REACH_MAX_COLLECTION_TIME,
        PASSIVE_SERVICE_FORCE_REQUEST_LOCATION,
        ALARM_RECEIVER_START,
        BACKUP_WORKER_START,
        CONFIG_WORKER_START,
        LOG_S_SENT_RESULT,
        LOG_S_BACKUP_RESULT,
        LOG_S_SENT_RESULT_FROM_DB,
        LOG_W_SENT_RESULT,
        LOG_W_BACKUP_RESULT
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void sendEvent(Context context, AnalyticsEvent event) {
        sendEventWithData(context, event, null);
    }

    public void trackEvent(Context context, AnalyticsEvent event) {
        sendEventWithData(context, event, null);
    }

    public void record(Context context, AnalyticsEvent event) {
        sendEventWithData(context, event, null);
    }

    public void logEvent(Context context, AnalyticsEvent event) {
        sendEventWithData(context, event, null);
    }

    public void sendEventWithData(Context context, AnalyticsEvent event, String data) {
        store(context, event.name(), data);
    }

    public void trackDbClear(Context context, EventType.DbClearReason reason) {
        store(context, "DB_CLEAR", reason.name());
    }

    public void trackDbClearReason(Context context, EventType.DbClearReason reason) {
        trackDbClear(context, reason);
    }

    private void store(Context context, String event, String data) {
        Log.d(TAG, "event " + event + (data != null ? " " + data : ""));
        if (context == null || !NetworkUtils.isDebugEnabled(context)) return;
        try {
            JSONObject json = new JSONObject();
            json.put("Event", event);
            if (data != null) json.put("Data", data);
            json.put("Timestamp", System.currentTimeMillis());
            json.put("UniqueID", SdkPreferences.getInstance(context).getUniqueId());

            LogEntity entity = new LogEntity();
            entity.timestamp = System.currentTimeMillis();
            entity.type = "logSdkDebug";
            entity.data = json.toString();
            AppDatabase.getInstance(context).logDao().insert(entity);
        } catch (Exception ignore) {
        }
    }

    /**
     * POSTs one stored debug row to {@code <log server>/logd}; true when the server took it.
     */
    public static boolean sendDebugLog(String data) {
        Context context = SdkInitializer.getContext();
        return context != null && HttpClient.postLog(context, "/logd", data);
    }
}
