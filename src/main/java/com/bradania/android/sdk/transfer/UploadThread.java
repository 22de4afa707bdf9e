package com.bradania.android.sdk.transfer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * One upload connection of the speed test: opens a chunked POST to the URL (then it is ready),
 * waits until uploading is enabled, and sends random data, counting the bytes, until stopped.
 * A connection that can't be opened still reports ready and finished, so the test's wait for
 * ready threads ends and its connection timeout applies.
 */
public class UploadThread extends Thread {

    private static final int TIMEOUT_MS = 10000;
    private static final int CHUNK = 64 * 1024;

    private final String url;
    private volatile boolean ready = false;
    private volatile boolean uploadEnabled = false;
    private volatile boolean stopped = false;
    private volatile boolean finished = false;
    private volatile long uploadedBytes = 0;

    public UploadThread(int id, String url) {
        super("UploadThread-" + id);
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            byte[] chunk = randomBytes(CHUNK);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setChunkedStreamingMode(CHUNK);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            ready = true;

            while (!uploadEnabled && !stopped) Thread.sleep(5);
            while (!stopped) {
                out.write(chunk);
                uploadedBytes += chunk.length;
            }
            out.close();
            connection.getResponseCode();
        } catch (Exception ignore) {
        } finally {
            if (connection != null) connection.disconnect();
            ready = true;
            finished = true;
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public boolean isFinished() {
        return finished;
    }

    public void stopUpload() {
        stopped = true;
    }

    /**
     * Speed of one connection in bits per second: POSTs the payload (null: 1 MB of random data)
     * and divides its bits by the time since startTimeMs; -1 when the upload fails.
     */
    public static double measureSpeed(String url, byte[] payload, long startTimeMs) {
        HttpURLConnection connection = null;
        try {
            byte[] data = payload != null ? payload : randomBytes(1024 * 1024);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(data.length);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            if (connection.getResponseCode() != 200) return -1;
            long ms = Math.max(1, System.currentTimeMillis() - startTimeMs);
            return data.length * 8.0 * 1000 / ms;
        } catch (Exception e) {
            return -1;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static byte[] randomBytes(int size) {
        byte[] data = new byte[size];
        new Random().nextBytes(data);
        return data;
    }
}
