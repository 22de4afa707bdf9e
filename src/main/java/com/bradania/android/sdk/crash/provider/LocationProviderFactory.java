package com.bradania.android.sdk.crash.provider;

import android.content.Context;

import com.bradania.android.sdk.location.LocationHelper;

public class LocationProviderFactory {

    /**
     * A provider of location updates, fused when Play services are available; the tag names its
     * thread.
     */
    public static LocationProvider create(Context context, String tag) {
        return new LocationProvider(context, tag, isFusedAvailable(context));
    }

    /**
     * Play services' check throws when the host's manifest lacks their version meta-data; that
     * counts as not available.
     */
    public static boolean isFusedAvailable(Context context) {
        try {
            return LocationHelper.isGooglePlayAvailable(context);
        } catch (Throwable t) {
            return false;
        }
    }
}
