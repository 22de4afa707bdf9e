package com.bradania.android.sdk.speedtest;

/**
 * Answer of ServerLoader.fetchBestServer: the chosen Server, or an error text.
 */
public interface ServerCallback {

    void onResult(Object server);

    void onError(String error);
}
