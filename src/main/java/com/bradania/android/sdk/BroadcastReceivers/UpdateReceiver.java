/*
 * Re-runs SDK initialization on each broadcast it gets; an exception from init does not propagate
 * out of onReceive.
 */
package com.bradania.android.sdk.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradania.android.sdk.BradaniaSDK;

public class UpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            BradaniaSDK.init(context);
        } catch (Exception ignore){}
    }
}
