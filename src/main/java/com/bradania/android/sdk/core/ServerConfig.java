package com.bradania.android.sdk.core;

import android.content.Context;

import com.bradania.android.sdk.events.config.ConfigResponse;
import com.bradania.android.sdk.location.ConfigLoader;
import com.bradania.android.sdk.location.SdkPreferences;

/**
 * What the vendor's config allows, and the server addresses from the SDK's settings. The
 * ServerConfig classes of the settings, speedtest and wifi packages extend this one. Each call
 * reads the current cached config, so a new config applies at once; with no config everything is
 * allowed except the optional extras (wifi only, network required, backup on mobile).
 */
public class ServerConfig {

    private final Context context;

    protected ServerConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ServerConfig getInstance(Context context) {
        return new ServerConfig(context);
    }

    private ConfigResponse.Settings settings() {
        ConfigResponse config = ConfigLoader.getCachedConfig(context);
        return config != null && config.getSettings() != null ? config.getSettings() : new ConfigResponse.Settings();
    }

    public boolean hasLocationPermission() {
        return settings().isLocationAllowed();
    }

    public boolean hasPassivePermission() {
        return settings().isPassiveAllowed();
    }

    public boolean isPassiveFeatureEnabled() {
        return settings().isPassiveFeatureEnabled();
    }

    public boolean requiresNetwork() {
        return settings().isPassiveRequiresNetwork();
    }

    public boolean isAllowed() {
        return settings().isAllowed();
    }

    public boolean isWifiOnly() {
        return settings().isWifiOnly();
    }

    public boolean isBackupOnMobileAllowed() {
        return settings().isBackupOnMobileAllowed();
    }

    /**
     * The log server from the SDK's settings (null when unset).
     */
    public String getLogServerUrl() {
        return SdkPreferences.getInstance(context).getLogServerUrl();
    }

    public String getServerUrl() {
        return getLogServerUrl();
    }
}
