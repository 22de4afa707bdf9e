package com.bradania.android.sdk.location;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Keeps the device's advertising id in the SDK's settings. Must run off the main thread.
 */
public class AdIdProvider {

    /**
     * Stores the current advertising id, or clears it when the user limits ad tracking. Without
     * Play services nothing changes.
     */
    public static void refresh(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
            SdkPreferences.getInstance(context).setAdId(info.isLimitAdTrackingEnabled() ? null : info.getId());
        } catch (Throwable ignore) {
        }
    }
}
