package com.bradania.android.sdk.Public;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Settings of an in-app speed test. Times in ms, speeds in Mbps.
 */
public class SpeedTestOptions implements Serializable {

    private static final long serialVersionUID = 0L;

    private int downloadThreadsCount = 4;
    private int uploadThreadsCount = 4;
    /** Threads a stage may add on top when the speed per thread exceeds the limit below. */
    private int additionalThreadsCount = 2;
    private double speedLimitForAdditionalThreadsMbps = 20.0;
    private int downloadTimeMs = 10000;
    private int uploadTimeMs = 10000;
    private int connectionTimeoutMs = 5000;
    private int downloadSampleTimeMs = 100;
    private int uploadSampleTimeMs = 100;
    /** Report the average of the last samples (the window) instead of the whole stage's. */
    private boolean validSlidingWindow = false;
    private int downloadValidSlidingWindowTimeMs = 3000;
    private int uploadValidSlidingWindowTimeMs = 3000;

    public SpeedTestOptions() {
    }

    public SpeedTestOptions(SpeedTestOptions other) {
        copy(other);
    }

    public void copy(SpeedTestOptions other) {
        if (other == null) return;
        downloadThreadsCount = other.downloadThreadsCount;
        uploadThreadsCount = other.uploadThreadsCount;
        additionalThreadsCount = other.additionalThreadsCount;
        speedLimitForAdditionalThreadsMbps = other.speedLimitForAdditionalThreadsMbps;
        downloadTimeMs = other.downloadTimeMs;
        uploadTimeMs = other.uploadTimeMs;
        connectionTimeoutMs = other.connectionTimeoutMs;
        downloadSampleTimeMs = other.downloadSampleTimeMs;
        uploadSampleTimeMs = other.uploadSampleTimeMs;
        validSlidingWindow = other.validSlidingWindow;
        downloadValidSlidingWindowTimeMs = other.downloadValidSlidingWindowTimeMs;
        uploadValidSlidingWindowTimeMs = other.uploadValidSlidingWindowTimeMs;
    }

    public int getDownloadThreadsCount() {
        return downloadThreadsCount;
    }

    public SpeedTestOptions setDownloadThreadsCount(int count) {
        downloadThreadsCount = count;
        return this;
    }

    public int getUploadThreadsCount() {
        return uploadThreadsCount;
    }

    public SpeedTestOptions setUploadThreadsCount(int count) {
        uploadThreadsCount = count;
        return this;
    }

    public int getAdditionalThreadsCount() {
        return additionalThreadsCount;
    }

    public double getSpeedLimitForAdditionalThreadsMbps() {
        return speedLimitForAdditionalThreadsMbps;
    }

    public int getDownloadTimeMs() {
        return downloadTimeMs;
    }

    public SpeedTestOptions setDownloadTimeMs(int ms) {
        downloadTimeMs = ms;
        return this;
    }

    public int getUploadTimeMs() {
        return uploadTimeMs;
    }

    public SpeedTestOptions setUploadTimeMs(int ms) {
        uploadTimeMs = ms;
        return this;
    }

    public int getConnectionTimeoutMs() {
        return connectionTimeoutMs;
    }

    public int getDownloadSampleTimeMs() {
        return downloadSampleTimeMs;
    }

    public int getUploadSampleTimeMs() {
        return uploadSampleTimeMs;
    }

    public boolean isValidSlidingWindow() {
        return validSlidingWindow;
    }

    public int getDownloadValidSlidingWindowTimeMs() {
        return downloadValidSlidingWindowTimeMs;
    }

    public int getUploadValidSlidingWindowTimeMs() {
        return uploadValidSlidingWindowTimeMs;
    }

    public JSONObject getJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("DownloadThreads", downloadThreadsCount);
            json.put("UploadThreads", uploadThreadsCount);
            json.put("AdditionalThreads", additionalThreadsCount);
            json.put("SpeedLimitForAdditionalThreadsMbps", speedLimitForAdditionalThreadsMbps);
            json.put("DownloadTimeMs", downloadTimeMs);
            json.put("UploadTimeMs", uploadTimeMs);
            json.put("ConnectionTimeoutMs", connectionTimeoutMs);
            json.put("DownloadSampleTimeMs", downloadSampleTimeMs);
            json.put("UploadSampleTimeMs", uploadSampleTimeMs);
            json.put("ValidSlidingWindow", validSlidingWindow);
            if (validSlidingWindow) {
                json.put("DownloadValidSlidingWindowTimeMs", downloadValidSlidingWindowTimeMs);
                json.put("UploadValidSlidingWindowTimeMs", uploadValidSlidingWindowTimeMs);
            }
        } catch (Exception ignore) {
        }
        return json;
    }

    @Override
    public String toString() {
        return "SpeedTestOptions" + getJsonObject();
    }
}
