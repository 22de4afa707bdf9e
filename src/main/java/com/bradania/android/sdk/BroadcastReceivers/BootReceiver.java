package com.bradania.android.sdk.BroadcastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bradania.android.sdk.BradaniaSDK;

/**
 * After a reboot the alarm is gone: initialising the SDK again arms it and re-registers the
 * workers (KEEP leaves existing ones as they are).
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;
        try {
            BradaniaSDK.init(context);
        } catch (Exception ignore) {
        }
    }
}
