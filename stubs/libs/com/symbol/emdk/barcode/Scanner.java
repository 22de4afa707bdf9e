// Stand-in for Zebra EMDK for Android (com.symbol.emdk, a device SDK not served by Maven Central),
// written from the project's calls. The scanner is a device: enable() reports IDLE, read() arms a read
// (WAITING), and a scan is handed in with Scanner.deliverScan(data) (tests; there is no imager): every
// enabled scanner with a read pending passes it to its DataListeners and reports IDLE again, as EMDK does.
// Status reports are posted to the main thread.
package com.symbol.emdk.barcode;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Scanner {
    public enum TriggerType { HARD, SOFT_ONCE, SOFT_ALWAYS }

    public interface DataListener {
        void onData(ScanDataCollection scanDataCollection);
    }

    public interface StatusListener {
        void onStatus(StatusData statusData);
    }

    /** Scanners enabled and not yet disabled or released, which deliverScan reaches. */
    private static final List<Scanner> ENABLED = new CopyOnWriteArrayList<>();

    public TriggerType triggerType = TriggerType.HARD;

    private final ScannerInfo info;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DataListener> dataListeners = new CopyOnWriteArrayList<>();
    private final List<StatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private ScannerConfig config = new ScannerConfig();
    private volatile boolean enabled;
    private volatile boolean readPending;
    private boolean released;

    Scanner(ScannerInfo info) {
        this.info = info;
    }

    public void addDataListener(DataListener listener) {
        dataListeners.add(listener);
    }

    public void addStatusListener(StatusListener listener) {
        statusListeners.add(listener);
    }

    public void enable() throws ScannerException {
        if (released) {
            throw new ScannerException(ScannerResults.FAILURE);
        }
        if (!enabled) {
            enabled = true;
            ENABLED.add(this);
            postStatus(StatusData.ScannerStates.IDLE);
        }
    }

    public void disable() throws ScannerException {
        if (enabled) {
            enabled = false;
            readPending = false;
            ENABLED.remove(this);
        }
    }

    public void release() throws ScannerException {
        enabled = false;
        readPending = false;
        released = true;
        ENABLED.remove(this);
        dataListeners.clear();
        statusListeners.clear();
    }

    /** Arms one read: the next scan goes to the DataListeners. */
    public void read() throws ScannerException {
        if (!enabled) {
            throw new ScannerException(ScannerResults.SCANNER_NOT_ENABLED);
        }
        if (readPending) {
            throw new ScannerException(ScannerResults.SCANNER_IN_USE);
        }
        readPending = true;
        postStatus(StatusData.ScannerStates.WAITING);
    }

    public void cancelRead() throws ScannerException {
        if (readPending) {
            readPending = false;
            postStatus(StatusData.ScannerStates.IDLE);
        }
    }

    public boolean isReadPending() {
        return readPending;
    }

    public ScannerConfig getConfig() throws ScannerException {
        return config.copy();
    }

    public void setConfig(ScannerConfig config) throws ScannerException {
        this.config = config.copy();
    }

    /**
     * The imager read {@code data} (device event; called by tests on the thread they run on): each enabled
     * scanner with a read pending gets it as a successful ScanDataCollection. Returns how many did.
     */
    public static int deliverScan(String data) {
        int delivered = 0;
        for (Scanner scanner : ENABLED) {
            if (scanner.readPending) {
                scanner.readPending = false;
                ArrayList<ScanDataCollection.ScanData> items = new ArrayList<>();
                items.add(new ScanDataCollection.ScanData(data));
                ScanDataCollection collection = new ScanDataCollection(ScannerResults.SUCCESS, items);
                for (DataListener listener : scanner.dataListeners) {
                    listener.onData(collection);
                }
                scanner.postStatus(StatusData.ScannerStates.IDLE);
                delivered++;
            }
        }
        return delivered;
    }

    private void postStatus(StatusData.ScannerStates state) {
        StatusData status = new StatusData(state, info.getFriendlyName());
        mainHandler.post(() -> {
            for (StatusListener listener : statusListeners) {
                listener.onStatus(status);
            }
        });
    }
}
