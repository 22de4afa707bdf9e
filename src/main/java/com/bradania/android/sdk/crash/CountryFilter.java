package com.bradania.android.sdk.crash;

import android.content.Context;

import com.bradania.android.sdk.events.config.ConfigResponse;
import com.bradania.android.sdk.location.ConfigLoader;

import java.util.List;

/**
 * Countries (ISO codes listed by the config) where logs must not carry the device's id.
 */
public class CountryFilter {

    public static boolean isRestricted(Context context, String countryCode) {
        if (countryCode == null || countryCode.isEmpty()) return false;
        ConfigResponse config = ConfigLoader.getCachedConfig(context);
        if (config == null || config.getSettings() == null) return false;
        List<String> restricted = config.getSettings().getRestrictedCountries();
        if (restricted == null) return false;
        for (String code : restricted) {
            if (code != null && code.equalsIgnoreCase(countryCode)) return true;
        }
        return false;
    }

    public static boolean isRestrictedCountry(Context context, String countryCode) {
        return isRestricted(context, countryCode);
    }
}
