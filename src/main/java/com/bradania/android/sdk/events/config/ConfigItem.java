package com.bradania.android.sdk.events.config;

/**
 * Per-package settings from the config server (Gson model).
 */
public class ConfigItem {

    /**
     * Alarm interval in seconds; null keeps the SDK's default.
     */
    private Integer alarmInterval;

    public Integer getAlarmInterval() {
        return alarmInterval;
    }
}
