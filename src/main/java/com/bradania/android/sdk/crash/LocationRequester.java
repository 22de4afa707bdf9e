package com.bradania.android.sdk.crash;

import android.content.Context;
import android.location.Location;

import com.bradania.android.sdk.events.config.ConfigResponse;
import com.bradania.android.sdk.location.ConfigLoader;
import com.bradania.android.sdk.location.LocationHelper;
import com.bradania.android.sdk.location.NetworkUtils;

/**
 * The config worker's location cycle: a location (the given one, else a fresh fix, else the
 * stored one) is saved and sent with the config request; the callback fires once the config
 * server answered.
 */
public class LocationRequester {

    public interface LocationCallback {
        void onComplete();
    }

    private static final long LOCATION_TIMEOUT_MS = 20 * 1000;

    private LocationCallback callback;

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Blocks while it waits for a fix (up to 20 s per provider) and the config server.
     */
    public void request(Context context, Location location) {
        Location l = location;
        if (l == null) l = LocationHelper.getLocationWithTimeout(context, LOCATION_TIMEOUT_MS);
        if (l != null) LocationHelper.saveLocation(context, l);
        else l = LocationHelper.getLastKnownLocation(context);

        ConfigResponse config = ConfigLoader.load(context, l, NetworkUtils.getNetworkState());
        if (config != null && callback != null) callback.onComplete();
    }
}
