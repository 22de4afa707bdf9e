package com.bradania.android.sdk.events;

/**
 * A UPnP device on the local network, from its description document.
 */
public class RouterInfo {

    private final String host;
    private final String friendlyName;
    private final String manufacturer;
    private final String modelName;
    private final String modelNumber;

    public RouterInfo(String host, String friendlyName, String manufacturer, String modelName, String modelNumber) {
        this.host = host;
        this.friendlyName = friendlyName;
        this.manufacturer = manufacturer;
        this.modelName = modelName;
        this.modelNumber = modelNumber;
    }

    public String getHost() {
        return host;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNumber() {
        return modelNumber;
    }
}
