package com.bradania.android.sdk.events.config;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * The config server's answer (Gson model). Absent values fall back to the defaults named in each
 * getter, so a partial config or none at all leaves the SDK working as shipped.
 */
public class ConfigResponse {

    private Settings settings;
    private Config config;
    private Integer passiveLimit;
    private List<ConfigTarget> targets;

    public Settings getSettings() {
        return settings;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Passive measurements allowed before the collection stops; 0 means no limit.
     */
    public int getPassiveLimit() {
        return passiveLimit != null ? passiveLimit : 0;
    }

    public List<ConfigTarget> getTargets() {
        return targets;
    }

    /**
     * What the vendor allows this installation to do.
     */
    public static class Settings {
        private Boolean allowed;
        private Boolean wifiOnly;
        private Boolean locationAllowed;
        private Boolean passiveAllowed;
        private Boolean passiveFeatureEnabled;
        private Boolean passiveRequiresNetwork;
        private Boolean backupOnMobileAllowed;
        private Boolean debug;
        private Boolean testCounting;
        private Boolean altFlag;
        private String logServerUrl;
        private List<String> restrictedCountries;
        private AppSettings appSettings;

        public boolean isAllowed() {
            return allowed == null || allowed;
        }

        public boolean isWifiOnly() {
            return wifiOnly != null && wifiOnly;
        }

        public boolean isLocationAllowed() {
            return locationAllowed == null || locationAllowed;
        }

        public boolean isPassiveAllowed() {
            return passiveAllowed == null || passiveAllowed;
        }

        public boolean isPassiveFeatureEnabled() {
            return passiveFeatureEnabled == null || passiveFeatureEnabled;
        }

        public boolean isPassiveRequiresNetwork() {
            return passiveRequiresNetwork != null && passiveRequiresNetwork;
        }

        public boolean isBackupOnMobileAllowed() {
            return backupOnMobileAllowed != null && backupOnMobileAllowed;
        }

        public boolean isDebug() {
            return debug != null && debug;
        }

        public boolean isTestCounting() {
            return testCounting != null && testCounting;
        }

        /**
         * Null when the config does not say.
         */
        public Boolean getAltFlag() {
            return altFlag;
        }

        /**
         * Log server given by the config, or null to keep the SDK's setting.
         */
        public String getLogServerUrl() {
            return logServerUrl;
        }

        public List<String> getRestrictedCountries() {
            return restrictedCountries;
        }

        public AppSettings getAppSettings() {
            return appSettings;
        }
    }

    /**
     * Settings per host package.
     */
    public static class AppSettings {
        private Map<String, ConfigItem> items;
        private List<String> blocked;

        public ConfigItem getItem(String packageName) {
            return items != null ? items.get(packageName) : null;
        }

        public boolean isBlocked(String packageName) {
            return blocked != null && blocked.contains(packageName);
        }
    }

    public static class Config {
        private CollectionSettings settings;

        public CollectionSettings getSettings() {
            return settings;
        }
    }

    /**
     * Timing of the passive collection, in seconds.
     */
    public static class CollectionSettings {
        private Integer deadlineSeconds;
        private Integer deadlineAltSeconds;
        private Integer pingIntervalSeconds;

        public int getDeadlineSeconds(Context context) {
            return deadlineSeconds != null ? deadlineSeconds : 540;
        }

        public int getDeadlineAltSeconds(Context context) {
            return deadlineAltSeconds != null ? deadlineAltSeconds : getDeadlineSeconds(context);
        }

        public int getPingIntervalSeconds(Context context) {
            return pingIntervalSeconds != null ? pingIntervalSeconds : 60;
        }
    }
}
