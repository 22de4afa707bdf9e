// Stand-in for Zebra EMDK for Android (com.symbol.emdk, a device SDK not served by Maven Central),
// written from the project's calls. The scanner is a device: this opens at once (onOpened is posted to
// the main thread, as EMDK opens asynchronously) and serves the barcode feature of the stand-in
// com.symbol.emdk.barcode classes, where a scan can be handed in (Scanner.deliverScan).
package com.symbol.emdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.symbol.emdk.barcode.BarcodeManager;

public final class EMDKManager {
    public enum FEATURE_TYPE { BARCODE }

    public interface EMDKListener {
        void onOpened(EMDKManager emdkManager);

        void onClosed();
    }

    private BarcodeManager barcodeManager;

    private EMDKManager() {
    }

    /** Opens the EMDK; the listener's onOpened follows on the main thread. */
    public static EMDKResults getEMDKManager(Context context, EMDKListener listener) {
        EMDKManager manager = new EMDKManager();
        new Handler(Looper.getMainLooper()).post(() -> listener.onOpened(manager));
        return new EMDKResults(EMDKResults.STATUS_CODE.SUCCESS);
    }

    /** The feature's manager: a BarcodeManager for BARCODE, the same one until the feature is released. */
    public synchronized Object getInstance(FEATURE_TYPE featureType) {
        if (barcodeManager == null) {
            barcodeManager = new BarcodeManager();
        }
        return barcodeManager;
    }

    /** Releases one feature: its scanners are disabled and released. */
    public synchronized void release(FEATURE_TYPE featureType) {
        if (barcodeManager != null) {
            barcodeManager.release();
            barcodeManager = null;
        }
    }

    /** Releases every feature. */
    public void release() {
        release(FEATURE_TYPE.BARCODE);
    }
}
