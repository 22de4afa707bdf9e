package com.bradania.android.sdk.providers;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.bradania.android.sdk.Room.AppDatabase;
import com.bradania.android.sdk.Room.LogEntity;
import com.bradania.android.sdk.location.LocationHelper;
import com.bradania.android.sdk.location.NetworkUtils;
import com.bradania.android.sdk.location.SdkPreferences;

import org.json.JSONObject;

/**
 * The passive service's measuring thread. While it has a location (state 2) it stores one
 * passive measurement ("logPassive" row) per ping interval, and one more on each notifyUpdate;
 * while it waits for a location (state 1) it measures nothing.
 */
public class MainHandlerThread extends HandlerThread {

    public static final int STATE_WAITING_LOCATION = 1;
    public static final int STATE_HAS_LOCATION = 2;

    private static MainHandlerThread instance;
    private static volatile boolean working = false;

    private Context context;
    private Handler handler;
    private volatile boolean ready = false;
    private volatile int state = STATE_WAITING_LOCATION;
    private volatile Location location;
    private volatile String uniqueId, customerTag, customerId;
    private long intervalMs = 60 * 1000L;

    private final Runnable periodic = new Runnable() {
        @Override
        public void run() {
            measure();
            handler.postDelayed(this, intervalMs);
        }
    };

    private MainHandlerThread() {
        super("MainHandlerThread");
    }

    /**
     * The current thread, or a new one when the last has ended.
     */
    public static synchronized MainHandlerThread getInstance() {
        if (instance == null || instance.getState() == Thread.State.TERMINATED)
            instance = new MainHandlerThread();
        return instance;
    }

    /**
     * True from the thread's start until stopWork or quit.
     */
    public static boolean isWorking() {
        return working;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        long interval = SdkPreferences.getInstance(this.context).getPingIntervalMs();
        if (interval > 0) intervalMs = interval;
    }

    @Override
    protected void onLooperPrepared() {
        handler = new Handler(getLooper());
        working = true;
        handler.postDelayed(periodic, intervalMs);
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setCustomerTag(String customerTag) {
        this.customerTag = customerTag;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Measures at once (on this thread) when a location is set.
     */
    public void notifyUpdate() {
        if (handler != null && working) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    measure();
                }
            });
        }
    }

    public void stopWork() {
        working = false;
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean quit() {
        stopWork();
        return super.quit();
    }

    private void measure() {
        if (!working || state != STATE_HAS_LOCATION || context == null) return;
        storeMeasurement(context, location, uniqueId, customerTag, customerId);
    }

    /**
     * Stores one passive measurement: time, location, connection, charging and the state of every
     * subscription. Null ids fall back to the SDK's settings. Counts it and sets the last passive
     * time; false when it could not be stored.
     */
    public static boolean storeMeasurement(Context context, Location location, String uniqueId, String customerTag, String customerId) {
        try {
            SdkPreferences prefs = SdkPreferences.getInstance(context);
            JSONObject json = new JSONObject();
            json.put("Timestamp", System.currentTimeMillis());
            if (location != null) json.put("Location", LocationHelper.locationToJson(location));
            json.put("ActiveConnection", NetworkUtils.getActiveConnection(context, TelephonyProvider.getInstance().getTelephonyManager(context)));
            Boolean charging = NetworkUtils.isCharging(context);
            if (charging != null) json.put("Charging", charging ? 1 : 0);
            JSONObject subscriptions = TelephonyProvider.getSubscriptionsJson(context);
            if (subscriptions.length() > 0) json.put("Subscriptions", subscriptions);
            json.put("UniqueID", uniqueId != null ? uniqueId : prefs.getUniqueId());
            String tag = customerTag != null ? customerTag : prefs.getCustomerTag();
            if (tag != null) json.put("CustomerTag", tag);
            String id = customerId != null ? customerId : prefs.getCustomerId();
            if (id != null) json.put("CustomerID", id);
            json.put("PackageName", context.getPackageName());
            json.put("DeviceInfo", Build.MANUFACTURER + "|" + Build.MODEL);
            json.put("OSVersion", Build.VERSION.SDK_INT + "|" + Build.VERSION.RELEASE);

            LogEntity entity = new LogEntity();
            entity.timestamp = System.currentTimeMillis();
            entity.type = "logPassive";
            entity.data = json.toString();
            AppDatabase.getInstance(context).logDao().insert(entity);

            prefs.setPassiveCount(prefs.getPassiveCount() + 1);
            prefs.setLastPassiveTime(System.currentTimeMillis());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
