// Stand-in for Zebra EMDK for Android (com.symbol.emdk, a device SDK not served by Maven Central),
// written from the project's calls: the barcode feature, offering the device's one built-in 2D imager.
package com.symbol.emdk.barcode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarcodeManager {
    public enum ConnectionState { CONNECTED, DISCONNECTED }

    public interface ScannerConnectionListener {
        void onConnectionChange(ScannerInfo scannerInfo, ConnectionState connectionState);
    }

    private static final ScannerInfo INTERNAL_IMAGER = new ScannerInfo("2D Barcode Imager", true);

    private final List<ScannerConnectionListener> connectionListeners = new ArrayList<>();
    private final List<Scanner> scanners = new ArrayList<>();

    public List<ScannerInfo> getSupportedDevicesInfo() {
        return Collections.singletonList(INTERNAL_IMAGER);
    }

    public synchronized Scanner getDevice(ScannerInfo scannerInfo) {
        Scanner scanner = new Scanner(scannerInfo);
        scanners.add(scanner);
        return scanner;
    }

    public synchronized void addConnectionListener(ScannerConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** EMDKManager.release(BARCODE): every scanner handed out is released. */
    public synchronized void release() {
        for (Scanner scanner : scanners) {
            try {
                scanner.release();
            } catch (ScannerException ignored) {
                // a scanner that cannot be released is dropped all the same
            }
        }
        scanners.clear();
        connectionListeners.clear();
    }
}
