package com.bradania.android.sdk.crash;

import android.net.TrafficStats;
import android.os.Process;

/**
 * Detects the user's own traffic: over 3 s it measures the device's bytes minus this app's, and
 * reports whether they exceed 50 kB/s. The measurement starts when a listener is set.
 */
public class TrafficMonitor {

    private static final long DURATION_MS = 3000;
    private static final long THRESHOLD_BYTES_PER_S = 50 * 1024;

    public interface ResultListener {
        void onResult(TrafficSnapshot result);
    }

    public static class TrafficSnapshot {
        private final long bytes;
        private final long durationMs;

        TrafficSnapshot(long bytes, long durationMs) {
            this.bytes = bytes;
            this.durationMs = durationMs;
        }

        public boolean isDetected() {
            return durationMs > 0 && bytes * 1000 / durationMs > THRESHOLD_BYTES_PER_S;
        }
    }

    public long getDurationMs() {
        return DURATION_MS;
    }

    public void setListener(final ResultListener listener) {
        if (listener == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long before = otherAppsBytes();
                long start = System.currentTimeMillis();
                try {
                    Thread.sleep(DURATION_MS);
                } catch (InterruptedException e) {
                    return;
                }
                long after = otherAppsBytes();
                long bytes = before < 0 || after < 0 ? 0 : Math.max(0, after - before);
                listener.onResult(new TrafficSnapshot(bytes, System.currentTimeMillis() - start));
            }
        }, "TrafficMonitor").start();
    }

    /**
     * -1 when the counters are not supported.
     */
    private static long otherAppsBytes() {
        long total = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        long own = TrafficStats.getUidRxBytes(Process.myUid()) + TrafficStats.getUidTxBytes(Process.myUid());
        if (TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED) return -1;
        return total - Math.max(0, own);
    }
}
