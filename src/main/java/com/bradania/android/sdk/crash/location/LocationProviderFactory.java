package com.bradania.android.sdk.crash.location;

import android.content.Context;

/**
 * Primary provider: Play services' fused location when available, else the platform's
 * LocationManager. Secondary: the platform provider behind a fused primary, otherwise none.
 */
public class LocationProviderFactory {

    public static LocationProvider getPrimaryProvider(Context context) {
        return com.bradania.android.sdk.crash.provider.LocationProviderFactory.create(context, "PRIMARY");
    }

    public static LocationProvider getSecondaryProvider(Context context) {
        if (!com.bradania.android.sdk.crash.provider.LocationProviderFactory.isFusedAvailable(context)) return null;
        return new com.bradania.android.sdk.crash.provider.LocationProvider(context, "SECONDARY", false);
    }
}
