package com.bradania.android.sdk.core;

import android.app.Activity;
import android.util.Log;

import com.bradania.android.sdk.Public.SpeedTestListener;
import com.bradania.android.sdk.Public.SpeedTestOptions;
import com.bradania.android.sdk.Public.SpeedTestResult;
import com.bradania.android.sdk.location.SdkInitializer;
import com.bradania.android.sdk.speedtest.SpeedTestTask;

/**
 * Runs the in-app speed test (one at a time) and passes its callbacks on to the listener set
 * last, so a listener set during a test receives the rest of it. After onTestFinished the
 * after-test listener gets the result too.
 */
public class SpeedTestRunner {

    private static volatile SpeedTestListener listener;
    private static volatile SpeedTestListener.AfterTestUserInfo afterTestInfoListener;
    private static SpeedTestTask task;
    private static boolean running = false;

    /**
     * @param testListener replaces the listener when not null
     */
    public static synchronized void runTest(Activity activity, SpeedTestListener testListener, SpeedTestOptions options) {
        if (testListener != null) listener = testListener;
        if (running) {
            Log.w("BRADANIA_SDK_LOG", "SpeedTest::startTest(): a test is already running");
            return;
        }
        SdkInitializer.init(activity);

        running = true;
        task = new SpeedTestTask();
        task.setOptions(options);
        task.setListener(forwarder);
        task.start3(activity);
    }

    public static void setListener(SpeedTestListener testListener) {
        listener = testListener;
    }

    public static void setAfterTestInfoListener(SpeedTestListener.AfterTestUserInfo afterTestListener) {
        afterTestInfoListener = afterTestListener;
    }

    /**
     * Asks the running test to stop; it ends with onTestInterrupted at its next check.
     */
    public static synchronized void interrupt() {
        if (task != null) task.stop();
    }

    private static synchronized void ended() {
        running = false;
        task = null;
    }

    private static final SpeedTestListener forwarder = new SpeedTestListener() {
        @Override
        public void onTestStarted() {
            SpeedTestListener l = listener;
            if (l != null) l.onTestStarted();
        }

        @Override
        public void onFindingBestServerStarted() {
            SpeedTestListener l = listener;
            if (l != null) l.onFindingBestServerStarted();
        }

        @Override
        public void onFetchServerFailed() {
            ended();
            SpeedTestListener l = listener;
            if (l != null) l.onFetchServerFailed();
        }

        @Override
        public void onPingStarted() {
            SpeedTestListener l = listener;
            if (l != null) l.onPingStarted();
        }

        @Override
        public void onPingFinished(Integer ping, Integer jitter) {
            SpeedTestListener l = listener;
            if (l != null) l.onPingFinished(ping, jitter);
        }

        @Override
        public void onDownloadTestStarted() {
            SpeedTestListener l = listener;
            if (l != null) l.onDownloadTestStarted();
        }

        @Override
        public void onDownloadTestProgress(int progress, double speedMbps, double transferredMb) {
            SpeedTestListener l = listener;
            if (l != null) l.onDownloadTestProgress(progress, speedMbps, transferredMb);
        }

        @Override
        public void onDownloadTestFinished(double speedMbps) {
            SpeedTestListener l = listener;
            if (l != null) l.onDownloadTestFinished(speedMbps);
        }

        @Override
        public void onUploadTestStarted() {
            SpeedTestListener l = listener;
            if (l != null) l.onUploadTestStarted();
        }

        @Override
        public void onUploadTestProgress(int progress, double speedMbps, double transferredMb) {
            SpeedTestListener l = listener;
            if (l != null) l.onUploadTestProgress(progress, speedMbps, transferredMb);
        }

        @Override
        public void onUploadTestFinished(double speedMbps) {
            SpeedTestListener l = listener;
            if (l != null) l.onUploadTestFinished(speedMbps);
        }

        @Override
        public void onTestFinished(SpeedTestResult result) {
            ended();
            SpeedTestListener l = listener;
            if (l != null) l.onTestFinished(result);
            SpeedTestListener.AfterTestUserInfo after = afterTestInfoListener;
            if (after != null) after.onAfterTest(result);
        }

        @Override
        public void onTestInterrupted(String reason) {
            ended();
            SpeedTestListener l = listener;
            if (l != null) l.onTestInterrupted(reason);
        }

        @Override
        public void onTestFatalError(String error) {
            ended();
            SpeedTestListener l = listener;
            if (l != null) l.onTestFatalError(error);
        }

        @Override
        public void onTestWarning(String warning) {
            SpeedTestListener l = listener;
            if (l != null) l.onTestWarning(warning);
        }
    };
}
