package com.bradania.android.sdk.settings;

import android.content.Context;

/**
 * The SDK's one ServerConfig (core), under the name this package imports.
 */
public class ServerConfig extends com.bradania.android.sdk.core.ServerConfig {

    private ServerConfig(Context context) {
        super(context);
    }

    public static ServerConfig getInstance(Context context) {
        return new ServerConfig(context);
    }
}
