package com.bradania.android.sdk.events.config;

/**
 * One measuring task of a config target (Gson model), for example "PING|host".
 */
public class PingTask {

    private String pattern;

    public String getPattern() {
        return pattern != null ? pattern : "";
    }
}
