package com.bradania.android.sdk.crash;

import android.content.Context;

/**
 * Sends stored connection-issue logs to {@code <log server>/logci}.
 */
public class ConnectionLogSender {

    private final Context context;

    public ConnectionLogSender(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Tries up to three more times after a failed attempt; true once the server took the log.
     */
    public boolean send(String data, int retry) {
        if (HttpClient.postLog(context, "/logci", data)) return true;
        return retry < 3 && send(data, retry + 1);
    }
}
