package com.bradania.android.sdk.crash.provider;

/**
 * The SDK's location callback (crash.callback) under the name this package uses.
 */
public interface LocationCallback extends com.bradania.android.sdk.crash.callback.LocationCallback {
}
