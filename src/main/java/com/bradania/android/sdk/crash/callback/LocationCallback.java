package com.bradania.android.sdk.crash.callback;

import android.location.Location;

/**
 * Receives one location result. The LocationCallback types of the crash.location and
 * crash.provider packages extend this one.
 */
public interface LocationCallback {

    void onLocation(Location location);

    void onError(String message);
}
