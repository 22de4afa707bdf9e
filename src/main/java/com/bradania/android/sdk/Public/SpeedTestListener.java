package com.bradania.android.sdk.Public;

/**
 * Progress and result of an in-app speed test. Every callback runs on the main thread.
 */
public interface SpeedTestListener {

    void onTestStarted();

    void onFindingBestServerStarted();

    /**
     * No test server could be found or reached; the test ends.
     */
    void onFetchServerFailed();

    void onPingStarted();

    /**
     * Minimum round trip and jitter in ms; -1 when no ping was answered.
     */
    void onPingFinished(Integer ping, Integer jitter);

    void onDownloadTestStarted();

    /**
     * @param progress    percent of the stage, 0..100
     * @param speedMbps   current speed
     * @param transferredMb data moved so far
     */
    void onDownloadTestProgress(int progress, double speedMbps, double transferredMb);

    void onDownloadTestFinished(double speedMbps);

    void onUploadTestStarted();

    void onUploadTestProgress(int progress, double speedMbps, double transferredMb);

    void onUploadTestFinished(double speedMbps);

    void onTestFinished(SpeedTestResult result);

    void onTestInterrupted(String reason);

    void onTestFatalError(String error);

    void onTestWarning(String warning);

    /**
     * Receives the finished test's result once more, after onTestFinished, for the host to ask
     * its user about the test.
     */
    interface AfterTestUserInfo {
        void onAfterTest(SpeedTestResult result);
    }
}
