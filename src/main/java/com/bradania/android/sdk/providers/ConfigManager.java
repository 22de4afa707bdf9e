package com.bradania.android.sdk.providers;

import android.content.Context;

import com.bradania.android.sdk.core.ServerConfig;
import com.bradania.android.sdk.events.config.ConfigResponse;
import com.bradania.android.sdk.location.ConfigLoader;
import com.bradania.android.sdk.location.LocationHelper;
import com.bradania.android.sdk.location.SdkPreferences;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Read afresh on each call from the cached config, the counters and the permissions.
     */
    public ConfigState getConfigState(Context context) {
        ConfigState state = new ConfigState();
        state.active = MainHandlerThread.isWorking();

        ConfigResponse config = ConfigLoader.getCachedConfig(context);
        int limit = config != null ? config.getPassiveLimit() : 0;
        state.limitReached = limit > 0 && SdkPreferences.getInstance(context).getPassiveCount() >= limit;

        state.locationAllowed = ServerConfig.getInstance(context).hasLocationPermission()
                && LocationHelper.hasLocationPermission(context);
        return state;
    }

    public ConfigState getState(Context context) {
        return getConfigState(context);
    }
}
