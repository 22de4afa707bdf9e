package com.bradania.android.sdk.crash;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.DetectedActivity;
import com.bradania.android.sdk.events.ActiveTestResult;
import com.bradania.android.sdk.location.NetworkUtils;

/**
 * Estimates how likely the device is indoors, in percent, from the latest evidence: the quality
 * and source of the last location fix, the user's activity and whether Wi-Fi is connected.
 */
public class IndoorDetector {

    private static final IndoorDetector INSTANCE = new IndoorDetector();

    private volatile Context context;
    private volatile boolean running;
    private volatile Location lastLocation;
    private volatile ActiveTestResult lastActivity;

    public static IndoorDetector getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets earlier evidence.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        lastLocation = null;
        lastActivity = null;
    }

    /**
     * Starts a collection: evidence passed in from now on is kept until stop.
     */
    public void start(Context context) {
        init(context);
        running = true;
    }

    public void stop(Context context) {
        running = false;
    }

    public void onActiveTestResult(ActiveTestResult result, Location location, Context context) {
        if (!running) return;
        if (this.context == null) this.context = context.getApplicationContext();
        if (location != null) lastLocation = location;
        // An EXIT transition only says the activity ended.
        if (result != null && result.getTransitionType() != ActivityTransition.ACTIVITY_TRANSITION_EXIT)
            lastActivity = result;
    }

    /**
     * 0..100, or null without any evidence.
     */
    public Integer getIndoorProbability() {
        Location location = lastLocation;
        ActiveTestResult activity = lastActivity;
        Context ctx = context;
        boolean wifi = ctx != null && NetworkUtils.isWifiConnected(ctx);
        // Activities older than 10 minutes no longer count.
        if (activity != null && activity.getElapsedRealtimeNanos() > 0
                && SystemClock.elapsedRealtimeNanos() - activity.getElapsedRealtimeNanos() > 10 * 60 * 1000000000L)
            activity = null;
        if (location == null && activity == null && !wifi) return null;

        int score = 50;
        if (location != null) {
            // A precise satellite fix needs open sky; a coarse or network fix is typical indoors.
            if (LocationManager.GPS_PROVIDER.equals(location.getProvider()) && location.hasAccuracy() && location.getAccuracy() <= 10)
                score -= 30;
            else if (location.hasAccuracy() && location.getAccuracy() > 50)
                score += 20;
            else
                score += 10;
        }
        if (activity != null) {
            int type = activity.getActivityType();
            if (type == DetectedActivity.IN_VEHICLE || type == DetectedActivity.ON_BICYCLE || type == DetectedActivity.RUNNING)
                score -= 30;
            else if (type == DetectedActivity.STILL)
                score += 10;
        }
        if (wifi) score += 20;
        return Math.max(0, Math.min(100, score));
    }
}
