package com.bradania.android.sdk.crash.location;

/**
 * A source of one location; implemented by crash.provider.LocationProvider.
 */
public interface LocationProvider {

    /**
     * Answers once, with onLocation or onError.
     */
    void requestLocation(LocationCallback callback);
}
