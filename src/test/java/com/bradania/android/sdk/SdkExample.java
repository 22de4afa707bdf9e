package com.bradania.android.sdk;

import android.app.Application;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.work.WorkInfo;

import com.bradania.android.sdk.Public.SpeedTestListener;
import com.bradania.android.sdk.Public.SpeedTestOptions;
import com.bradania.android.sdk.Public.SpeedTestResult;
import com.bradania.android.sdk.Room.LogEntity;
import com.bradania.android.sdk.events.config.ConfigResponse;
import com.bradania.android.sdk.location.ConfigLoader;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import android.app.AlarmManager;

import java.util.List;
import java.util.Map;

/**
 * The measurement SDK shown from a minimal host (run on its own: mvn test -Dtest=SdkExample).
 * The host is a plain Application and one empty Activity under Robolectric; the SDK's config, log
 * and speed-test servers are the stand-ins in stubs/sdk-servers on loopback, named in the SDK's
 * settings. WorkManager is the test variant: its driver says when enqueued work may run.
 * Everything the SDK hands back is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkExample {

    private final long start = System.currentTimeMillis();

    private void say(String text) {
        System.out.printf("[%6.2f s] %s%n", (System.currentTimeMillis() - start) / 1000.0, text);
    }

    private void printWorkers(SdkTestHost host) {
        for (String name : new String[]{"CONFIG_COMMAND_WORKER", "PASSIVE_WORKER", "PASSIVE_WORKER_ONE_TIME", "BackupWorker"}) {
            WorkInfo info = host.work(name);
            if (info != null)
                say("    worker " + name + ": " + info.getState()
                        + (info.getPeriodicityInfo() != null ? ", every " + info.getPeriodicityInfo().getRepeatIntervalMillis() / 60000 + " min" : ", one-time")
                        + (info.getConstraints().getRequiredNetworkType() != androidx.work.NetworkType.NOT_REQUIRED ? ", needs " + info.getConstraints().getRequiredNetworkType() : ""));
        }
    }

    private void printRoom(SdkTestHost host) {
        List<LogEntity> rows = host.rows();
        say("    Room table logs: " + rows.size() + " row(s)");
        for (LogEntity row : rows) say("      #" + row.id + " " + row.type + " " + abbreviate(row.data, 160));
    }

    private void printLogServer(SdkTestHost host) {
        Map<String, List<String>> all = host.logServer.all();
        say("    log server (" + (host.logServer.isUp() ? "up" : "down") + ") holds: " + (all.isEmpty() ? "nothing" : ""));
        for (Map.Entry<String, List<String>> e : all.entrySet())
            for (String body : e.getValue()) say("      " + e.getKey() + " " + abbreviate(body, 200));
    }

    private static String abbreviate(String text, int max) {
        return text == null || text.length() <= max ? text : text.substring(0, max) + "… (" + text.length() + " chars)";
    }

    /** Prints each callback as it arrives. */
    private class PrintingListener implements SpeedTestListener {
        volatile boolean ended;
        volatile SpeedTestResult result;
        Runnable onDownloadProgress;

        @Override public void onTestStarted() { say("  onTestStarted"); }
        @Override public void onFindingBestServerStarted() { say("  onFindingBestServerStarted"); }
        @Override public void onFetchServerFailed() { say("  onFetchServerFailed"); ended = true; }
        @Override public void onPingStarted() { say("  onPingStarted"); }
        @Override public void onPingFinished(Integer ping, Integer jitter) { say("  onPingFinished ping=" + ping + " ms jitter=" + jitter + " ms"); }
        @Override public void onDownloadTestStarted() { say("  onDownloadTestStarted"); }

        @Override
        public void onDownloadTestProgress(int progress, double speedMbps, double transferredMb) {
            say(String.format("  onDownloadTestProgress %3d%% %.2f Mbps %.2f MB", progress, speedMbps, transferredMb));
            Runnable r = onDownloadProgress;
            onDownloadProgress = null;
            if (r != null) r.run();
        }

        @Override public void onDownloadTestFinished(double speedMbps) { say(String.format("  onDownloadTestFinished %.2f Mbps", speedMbps)); }
        @Override public void onUploadTestStarted() { say("  onUploadTestStarted"); }

        @Override
        public void onUploadTestProgress(int progress, double speedMbps, double transferredMb) {
            say(String.format("  onUploadTestProgress %3d%% %.2f Mbps %.2f MB", progress, speedMbps, transferredMb));
        }

        @Override public void onUploadTestFinished(double speedMbps) { say(String.format("  onUploadTestFinished %.2f Mbps", speedMbps)); }
        @Override public void onTestFinished(SpeedTestResult r) { say("  onTestFinished " + abbreviate(String.valueOf(r), 300)); result = r; ended = true; }
        @Override public void onTestInterrupted(String reason) { say("  onTestInterrupted: " + reason); ended = true; }
        @Override public void onTestFatalError(String error) { say("  onTestFatalError: " + error); ended = true; }
        @Override public void onTestWarning(String warning) { say("  onTestWarning: " + warning); }
    }

    @Test
    public void run() {
        try (SdkTestHost host = SdkTestHost.start()) {
            say("SDK servers (stand-ins on loopback): config " + host.configServer.url() + ", log " + host.logServer.url()
                    + ", speed-test list " + host.speedTestServer.serverListUrl());
            SdkTestHost.HostActivity activity = Robolectric.buildActivity(SdkTestHost.HostActivity.class).setup().get();

            // --- init and background work
            say("BradaniaSDK.init(context)");
            BradaniaSDK.init(host.app);
            SdkTestHost.idleUntil(() -> host.work("CONFIG_COMMAND_WORKER") != null && host.work("PASSIVE_WORKER") != null
                    && host.work("BackupWorker") != null, 10000);
            printWorkers(host);
            AlarmManager alarms = (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
            SdkTestHost.idleUntil(() -> Shadows.shadowOf(alarms).peekNextScheduledAlarm() != null, 5000);
            AlarmManager.AlarmClockInfo clock = alarms.getNextAlarmClock();
            say("    alarm watchdog armed: " + (Shadows.shadowOf(alarms).peekNextScheduledAlarm() != null)
                    + (clock != null ? ", fires in " + Math.round((clock.getTriggerTime() - System.currentTimeMillis()) / 60000.0) + " min" : ""));
            say("    licence requests (no key stored, none made): " + host.configServer.licenceRequests());

            // --- ask permissions
            say("BradaniaSDK.askPermissions(activity)");
            ActivityCompat.setPermissionCompatDelegate(new ActivityCompat.PermissionCompatDelegate() {
                @Override
                public boolean requestPermissions(android.app.Activity a, String[] permissions, int requestCode) {
                    say("    permission request " + requestCode + ": " + String.join(", ", permissions));
                    return false;
                }

                @Override
                public boolean onActivityResult(android.app.Activity a, int requestCode, int resultCode, android.content.Intent data) {
                    return false;
                }
            });
            BradaniaSDK.askPermissions(activity);
            ActivityCompat.setPermissionCompatDelegate(null);
            say("    the user allows location; the device has a GPS fix");
            host.grantLocation();
            host.simulateLocation(45.4642, 9.19);

            say("Passive worker (no constraints) ran its first period at once: " + host.work("PASSIVE_WORKER").getState());
            host.awaitIdle("PASSIVE_WORKER", 30000);
            printRoom(host);

            say("running the Config worker (its network constraint met)");
            host.run("CONFIG_COMMAND_WORKER", 60000);
            for (JsonObject request : host.configServer.configRequests())
                say("    config server got: " + request);
            ConfigResponse config = ConfigLoader.getCachedConfig(host.app);
            say("    config kept: allowed=" + config.getSettings().isAllowed() + " passive=" + config.getSettings().isPassiveAllowed()
                    + " backupOnMobile=" + config.getSettings().isBackupOnMobileAllowed() + " passiveLimit=" + config.getPassiveLimit()
                    + " deadline=" + config.getConfig().getSettings().getDeadlineSeconds(host.app) + " s");
            host.awaitIdle("PASSIVE_WORKER_ONE_TIME", 30000);
            printWorkers(host);
            printRoom(host);

            say("log server taken down; running the Backup worker");
            host.logServer.down();
            host.run("BackupWorker", 30000);
            printRoom(host);
            printLogServer(host);

            say("log server up again; running the Backup worker");
            host.logServer.up();
            host.run("BackupWorker", 30000);
            printRoom(host);
            printLogServer(host);
            host.logServer.clear();

            // --- speed test
            PrintingListener listener = new PrintingListener();
            BradaniaSDK.SpeedTest.setOnSpeedTestListener(listener);
            BradaniaSDK.SpeedTest.setAfterTestUserInfoListener(r -> say("  AfterTestUserInfo.onAfterTest: result of " + r.getDate()));
            SpeedTestOptions options = new SpeedTestOptions();
            say("BradaniaSDK.SpeedTest.startTest(activity) (default options: " + options + ")");
            long down0 = host.speedTestServer.downloadedBytes(), up0 = host.speedTestServer.uploadedBytes();
            BradaniaSDK.SpeedTest.startTest(activity);
            if (!SdkTestHost.idleUntil(() -> listener.ended, 120000)) throw new AssertionError("speed test did not end");
            SpeedTestResult result = listener.result;
            if (result != null) {
                double downMbps = result.getDownloadTransferredMb() * 1048576 * 8 / 1e6 / (options.getDownloadTimeMs() / 1000.0);
                double upMbps = result.getUploadTransferredMb() * 1048576 * 8 / 1e6 / (options.getUploadTimeMs() / 1000.0);
                say(String.format("    download: SDK %.1f Mbps; from bytes moved: %.2f MB in %d ms = %.1f Mbps (server sent %.2f MB)",
                        result.getDownloadSpeed(), result.getDownloadTransferredMb(), options.getDownloadTimeMs(), downMbps,
                        (host.speedTestServer.downloadedBytes() - down0) / 1048576.0));
                say(String.format("    upload:   SDK %.1f Mbps; from bytes moved: %.2f MB in %d ms = %.1f Mbps (server received %.2f MB)",
                        result.getUploadSpeed(), result.getUploadTransferredMb(), options.getUploadTimeMs(), upMbps,
                        (host.speedTestServer.uploadedBytes() - up0) / 1048576.0));
                say("    ping " + result.getPing() + " ms, jitter " + result.getJitter() + " ms, server " + result.getServer());
            }
            SdkTestHost.idleUntil(() -> !host.logServer.logs("/logs").isEmpty(), 20000);
            printLogServer(host);
            printRoom(host);

            say("BradaniaSDK.SpeedTest.startTest(activity), then interruptTest() at the first download progress");
            PrintingListener interrupted = new PrintingListener();
            interrupted.onDownloadProgress = () -> {
                say("  -> BradaniaSDK.SpeedTest.interruptTest()");
                BradaniaSDK.SpeedTest.interruptTest();
            };
            BradaniaSDK.SpeedTest.setOnSpeedTestListener(interrupted);
            BradaniaSDK.SpeedTest.startTest(activity);
            if (!SdkTestHost.idleUntil(() -> interrupted.ended, 60000)) throw new AssertionError("speed test did not end");

            say("speed-test server taken down; BradaniaSDK.SpeedTest.startTest(activity)");
            host.speedTestServer.down();
            PrintingListener failed = new PrintingListener();
            BradaniaSDK.SpeedTest.setOnSpeedTestListener(failed);
            BradaniaSDK.SpeedTest.startTest(activity);
            if (!SdkTestHost.idleUntil(() -> failed.ended, 60000)) throw new AssertionError("speed test did not end");
            BradaniaSDK.SpeedTest.setOnSpeedTestListener(null);
            BradaniaSDK.SpeedTest.setAfterTestUserInfoListener(null);
            say("done");
        }
    }
}
