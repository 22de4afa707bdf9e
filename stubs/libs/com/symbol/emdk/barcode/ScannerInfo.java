// Stand-in for Zebra EMDK for Android (com.symbol.emdk, a device SDK not served by Maven Central),
// written from the project's calls: one scanner device the BarcodeManager offers.
package com.symbol.emdk.barcode;

public class ScannerInfo {
    private final String friendlyName;
    private final boolean defaultScanner;

    public ScannerInfo(String friendlyName, boolean defaultScanner) {
        this.friendlyName = friendlyName;
        this.defaultScanner = defaultScanner;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public boolean isDefaultScanner() {
        return defaultScanner;
    }
}
