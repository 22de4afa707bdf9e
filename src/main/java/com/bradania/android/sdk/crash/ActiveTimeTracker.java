package com.bradania.android.sdk.crash;

import android.content.Context;
import android.os.SystemClock;

import com.bradania.android.sdk.location.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long named activities of the SDK run (start to stop) and logs each span.
 */
public class ActiveTimeTracker {

    private static final ActiveTimeTracker INSTANCE = new ActiveTimeTracker();
    private final Map<String, Long> started = new HashMap<>();

    public static ActiveTimeTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start(String name) {
        started.put(name, SystemClock.elapsedRealtime());
    }

    /**
     * Logs "name=ms" for a started span; a name never started is ignored.
     */
    public void stop(Context context, String name) {
        Long start;
        synchronized (this) {
            start = started.remove(name);
        }
        if (start != null)
            NetworkUtils.logEvent(context, name + "=" + (SystemClock.elapsedRealtime() - start));
    }
}
