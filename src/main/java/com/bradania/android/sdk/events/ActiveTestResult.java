package com.bradania.android.sdk.events;

/**
 * One activity transition (Play services activity recognition): activity type, transition type
 * and its elapsed-realtime time in nanoseconds; -1 where unknown.
 */
public class ActiveTestResult {

    private final int activityType;
    private final int transitionType;
    private final long elapsedRealtimeNanos;

    public ActiveTestResult(int activityType, int transitionType, long elapsedRealtimeNanos) {
        this.activityType = activityType;
        this.transitionType = transitionType;
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
    }

    public int getActivityType() {
        return activityType;
    }

    public int getTransitionType() {
        return transitionType;
    }

    public long getElapsedRealtimeNanos() {
        return elapsedRealtimeNanos;
    }
}
