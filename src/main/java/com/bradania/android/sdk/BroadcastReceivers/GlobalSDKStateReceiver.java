/*
 * Stores the current wall-clock time as the config start time when a STATE broadcast carries a
 * state extra equal to CW_START; other states and incomplete intents are ignored.
 */
package com.bradania.android.sdk.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradania.android.sdk.location.SdkPreferences;

public class GlobalSDKStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Each null check guards the call after it, so the state value is compared only when
            // it is present.
            if (intent != null
                    && intent.getAction() != null
                    && intent.getAction().contentEquals("com.bradania.android.sdk.STATE")
                    && intent.getExtras() != null
                    && intent.getExtras().getString("state", null) != null) {

                if (intent.getExtras().getString("state", "").contentEquals("CW_START")) {
                    long time = System.currentTimeMillis();
                    SdkPreferences.getInstance(context.getApplicationContext()).setConfigStartTime(time);
                }
            }
        } catch (Exception ignore){}
    }
}
