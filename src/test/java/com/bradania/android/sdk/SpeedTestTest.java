package com.bradania.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bradania.android.sdk.Public.SpeedTestListener;
import com.bradania.android.sdk.Public.SpeedTestOptions;
import com.bradania.android.sdk.Public.SpeedTestResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The SDK's in-app speed test (BradaniaSDK.SpeedTest) against the stand-in speed-test and log
 * servers (stubs/sdk-servers): ping of 127.0.0.1 with the system ping, real downloads and uploads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedTestTest {

    /** Keeps every callback, in order, with its arguments. */
    static class RecordingListener implements SpeedTestListener {
        final List<String> calls = Collections.synchronizedList(new ArrayList<>());
        volatile SpeedTestResult result;
        volatile boolean ended;
        volatile double downloadMbps = -1, uploadMbps = -1;
        Runnable onFirstDownloadProgress;

        private void add(String call) {
            calls.add(call);
        }

        /** The callbacks without progress and warnings. */
        List<String> milestones() {
            synchronized (calls) {
                return calls.stream().map(c -> c.replaceAll("\\(.*", ""))
                        .filter(c -> !c.endsWith("Progress") && !c.equals("onTestWarning"))
                        .collect(Collectors.toList());
            }
        }

        boolean has(String name) {
            synchronized (calls) {
                return calls.stream().anyMatch(c -> c.startsWith(name));
            }
        }

        @Override public void onTestStarted() { add("onTestStarted"); }
        @Override public void onFindingBestServerStarted() { add("onFindingBestServerStarted"); }
        @Override public void onFetchServerFailed() { add("onFetchServerFailed"); ended = true; }
        @Override public void onPingStarted() { add("onPingStarted"); }
        @Override public void onPingFinished(Integer ping, Integer jitter) { add("onPingFinished(" + ping + "," + jitter + ")"); }
        @Override public void onDownloadTestStarted() { add("onDownloadTestStarted"); }

        @Override
        public void onDownloadTestProgress(int progress, double speedMbps, double transferredMb) {
            add("onDownloadTestProgress(" + progress + "," + speedMbps + "," + transferredMb + ")");
            if (onFirstDownloadProgress != null) {
                Runnable r = onFirstDownloadProgress;
                onFirstDownloadProgress = null;
                r.run();
            }
        }

        @Override public void onDownloadTestFinished(double speedMbps) { add("onDownloadTestFinished(" + speedMbps + ")"); downloadMbps = speedMbps; }
        @Override public void onUploadTestStarted() { add("onUploadTestStarted"); }

        @Override
        public void onUploadTestProgress(int progress, double speedMbps, double transferredMb) {
            add("onUploadTestProgress(" + progress + "," + speedMbps + "," + transferredMb + ")");
        }

        @Override public void onUploadTestFinished(double speedMbps) { add("onUploadTestFinished(" + speedMbps + ")"); uploadMbps = speedMbps; }
        @Override public void onTestFinished(SpeedTestResult r) { add("onTestFinished"); result = r; ended = true; }
        @Override public void onTestInterrupted(String reason) { add("onTestInterrupted(" + reason + ")"); ended = true; }
        @Override public void onTestFatalError(String error) { add("onTestFatalError(" + error + ")"); ended = true; }
        @Override public void onTestWarning(String warning) { add("onTestWarning(" + warning + ")"); }
    }

    private SdkTestHost host;
    private SdkTestHost.HostActivity activity;
    private RecordingListener listener;

    @Before
    public void setUp() {
        host = SdkTestHost.start();
        activity = Robolectric.buildActivity(SdkTestHost.HostActivity.class).setup().get();
        listener = new RecordingListener();
        BradaniaSDK.SpeedTest.setOnSpeedTestListener(listener);
    }

    @After
    public void tearDown() {
        BradaniaSDK.SpeedTest.setOnSpeedTestListener(null);
        BradaniaSDK.SpeedTest.setAfterTestUserInfoListener(null);
        host.close();
    }

    /** Mbps from bytes: MB of 2^20 bytes over the stage's time. */
    static double mbps(double transferredMb, long ms) {
        return transferredMb * 1024 * 1024 * 8 / 1e6 / (ms / 1000.0);
    }

    @Test
    public void speedTestReportsEachStageInOrder_withSpeedsFromTheBytesMoved_andLogsTheResult() {
        List<SpeedTestResult> afterTest = new ArrayList<>();
        BradaniaSDK.SpeedTest.setAfterTestUserInfoListener(afterTest::add);
        SpeedTestOptions options = new SpeedTestOptions().setDownloadTimeMs(2000).setUploadTimeMs(2000);

        BradaniaSDK.SpeedTest.startTest(activity, options);
        assertTrue(listener.calls.toString(), SdkTestHost.idleUntil(() -> listener.ended, 60000));

        assertEquals(Arrays.asList("onTestStarted", "onFindingBestServerStarted", "onPingStarted", "onPingFinished",
                "onDownloadTestStarted", "onDownloadTestFinished", "onUploadTestStarted", "onUploadTestFinished",
                "onTestFinished"), listener.milestones());
        assertTrue(listener.has("onDownloadTestProgress"));
        assertTrue(listener.has("onUploadTestProgress"));

        SpeedTestResult result = listener.result;
        assertNotNull(result);
        assertEquals(Arrays.asList(result), afterTest);
        assertEquals("127.0.0.1", result.getServer().Domain);
        assertTrue("ping of loopback answered: " + result.getPing(), result.getPing() >= 0);

        // the speeds are the bytes moved over the stage's time
        double download = mbps(result.getDownloadTransferredMb(), options.getDownloadTimeMs());
        double upload = mbps(result.getUploadTransferredMb(), options.getUploadTimeMs());
        assertTrue("downloaded " + result.getDownloadTransferredMb() + " MB", result.getDownloadTransferredMb() > 1);
        assertTrue("uploaded " + result.getUploadTransferredMb() + " MB", result.getUploadTransferredMb() > 1);
        assertEquals(download, listener.downloadMbps, download * 0.5);
        assertEquals(upload, listener.uploadMbps, upload * 0.5);
        assertEquals(listener.downloadMbps, result.getDownloadSpeed(), listener.downloadMbps * 0.001 + 0.01);
        // the server really sent and received at least what the SDK counted
        assertTrue(host.speedTestServer.downloadedBytes() >= result.getDownloadTransferredMb() * 1024 * 1024);
        assertTrue(host.speedTestServer.uploadedBytes() >= result.getUploadTransferredMb() * 1024 * 1024 * 0.99);

        // the result goes to the log server (on its own thread after onTestFinished)
        assertTrue(SdkTestHost.idleUntil(() -> !host.logServer.logs("/logs").isEmpty(), 20000));
        String log = host.logServer.logs("/logs").get(0);
        assertTrue(log, log.contains("127.0.0.1"));
        assertEquals(0, host.rows("logS"));
    }

    @Test
    public void interruptTestDuringTheDownloadEndsWithOnTestInterrupted() {
        listener.onFirstDownloadProgress = BradaniaSDK.SpeedTest::interruptTest;

        BradaniaSDK.SpeedTest.startTest(activity, new SpeedTestOptions().setDownloadTimeMs(10000));
        assertTrue(listener.calls.toString(), SdkTestHost.idleUntil(() -> listener.ended, 30000));

        List<String> milestones = listener.milestones();
        assertEquals("onTestInterrupted", milestones.get(milestones.size() - 1));
        assertTrue(milestones.contains("onDownloadTestStarted"));
        assertFalse(milestones.contains("onDownloadTestFinished"));
        assertFalse(milestones.contains("onUploadTestStarted"));
        assertFalse(milestones.contains("onTestFinished"));
        assertTrue(listener.calls.stream().anyMatch(c -> c.contains("'stop threads' action. DOWNLOAD stage")));
        assertTrue(host.logServer.logs("/logs").isEmpty());
    }

    @Test
    public void withNoServerReachableTheListenerGetsOnFetchServerFailed() {
        host.speedTestServer.down();

        BradaniaSDK.SpeedTest.startTest(activity);
        assertTrue(listener.calls.toString(), SdkTestHost.idleUntil(() -> listener.ended, 30000));

        assertEquals(Arrays.asList("onTestStarted", "onFindingBestServerStarted", "onFetchServerFailed"), listener.milestones());
        assertFalse(listener.has("onTestFatalError"));
        assertEquals(0, host.speedTestServer.downloads());
    }
}
