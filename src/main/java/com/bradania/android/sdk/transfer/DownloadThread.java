package com.bradania.android.sdk.transfer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download connection of the speed test: fetches the URL again and again, counting the bytes,
 * until cancelled or a request fails.
 */
public class DownloadThread extends Thread {

    private static final int TIMEOUT_MS = 10000;

    private final String url;
    private volatile long downloadedBytes = 0;
    private volatile boolean finished = false;
    public volatile boolean cancelled = false;

    public DownloadThread(int id, String url) {
        super("DownloadThread-" + id);
        this.url = url;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[64 * 1024];
        try {
            while (!cancelled) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setUseCaches(false);
                try {
                    if (connection.getResponseCode() != 200) break;
                    InputStream in = connection.getInputStream();
                    int n;
                    while (!cancelled && (n = in.read(buffer)) > 0) downloadedBytes += n;
                    in.close();
                } finally {
                    connection.disconnect();
                }
            }
        } catch (Exception ignore) {
        } finally {
            finished = true;
        }
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Speed of one connection in Mbps over at most one second of download (or the whole file
     * when shorter); -1 when the download fails.
     */
    public static double measureSpeed(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            if (connection.getResponseCode() != 200) return -1;
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[64 * 1024];
            long bytes = 0;
            long start = System.nanoTime();
            long end = start + 1000000000L;
            int n;
            while (System.nanoTime() < end && (n = in.read(buffer)) > 0) bytes += n;
            in.close();
            double seconds = Math.max(1, System.nanoTime() - start) / 1e9;
            return bytes * 8 / seconds / 1e6;
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
