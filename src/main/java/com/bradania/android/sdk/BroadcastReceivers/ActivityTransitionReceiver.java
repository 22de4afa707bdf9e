/*
 * Receives activity-transition broadcasts from the Play services location API and forwards each
 * transition event to NetworkUtils.logActivityEvent.
 */
package com.bradania.android.sdk.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.bradania.android.sdk.location.NetworkUtils;

public class ActivityTransitionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Intents without a transition result are ignored, and any exception from extraction
            // or logging is swallowed.
            if (ActivityTransitionResult.hasResult(intent)) {
                ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
                for (ActivityTransitionEvent event : result.getTransitionEvents()) {
                    // Each event gets its own Bundle marked with state ARE, carrying activity
                    // type, transition type and the elapsed-realtime timestamp in nanoseconds.
                    Bundle b = new Bundle();
                    b.putString("state", "ARE");
                    b.putInt("at", event.getActivityType());
                    b.putInt("tt", event.getTransitionType());
                    b.putLong("ertn", event.getElapsedRealTimeNanos());

                    NetworkUtils.logActivityEvent(context.getApplicationContext(), b);
                }
            }
        } catch (Exception ignore){}
    }
}
