package com.bradania.android.sdk.providers;

/**
 * The passive collection's state under the current config.
 */
public class ConfigState {

    /** A passive collection is running now. */
    public boolean active;
    /** The config's limit of passive measurements is reached. */
    public boolean limitReached;
    /** The config and the granted permissions allow asking for a location. */
    public boolean locationAllowed;
}
