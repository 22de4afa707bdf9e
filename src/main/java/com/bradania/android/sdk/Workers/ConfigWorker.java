package com.bradania.android.sdk.Workers;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;
import com.bradania.android.sdk.crash.CrashHandler;
import com.bradania.android.sdk.crash.GeofenceManager;
import com.bradania.android.sdk.crash.LocationRequester;
import com.bradania.android.sdk.events.LocationData;
import com.bradania.android.sdk.events.config.ConfigResponse;
import com.bradania.android.sdk.location.Analytics;
import com.bradania.android.sdk.location.AdIdProvider;
import com.bradania.android.sdk.location.ConfigLoader;
import com.bradania.android.sdk.location.NetworkUtils;
import com.bradania.android.sdk.location.SdkInitializer;
import com.bradania.android.sdk.location.SdkPreferences;
import com.bradania.android.sdk.providers.ConfigManager;
import com.bradania.android.sdk.speedtest.ServerConfig;

/**
 * Refreshes config state, schedules a one-time passive worker, and waits for a location request
 * before reporting the next location delay.
 */
public class ConfigWorker extends Worker {
    private boolean failed = false;
    private boolean completed = false;
    private boolean passiveScheduled = false;

    public ConfigWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        SdkInitializer.init(context);
    }

    @Override
    public Result doWork() {
        try {
            // This replaces the process-wide default handler, not just the one for this thread.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));

            if (!ServerConfig.getInstance(getApplicationContext()).isAllowed()) {
                Log.d("NETPROBE_SDK_LOG", "03 - permission denied! Please, contact us to get more information -> https://www.sdk-vendor.example");
                // Early exits return success, so WorkManager does not retry.
                return Result.success();
            }

            if (ServerConfig.getInstance(getApplicationContext()).isWifiOnly()) {
                if (!NetworkUtils.isWifiConnected(getApplicationContext())) {
                    return Result.success();
                }
            }

            if (!SdkPreferences.getInstance(getApplicationContext()).isEnabled()) {
                return Result.success();
            }

            ConfigResponse config = ConfigLoader.getCachedConfig(getApplicationContext());
            if (config != null && config.getSettings() != null && config.getSettings().getAppSettings() != null &&
                    config.getSettings().getAppSettings().isBlocked(getApplicationContext().getPackageName())) {
                return Result.success();
            }

            boolean isForce = getInputData().getBoolean("IS_FORCE_KEY", false);
            long lastConfigTime = SdkPreferences.getInstance(getApplicationContext()).getLastConfigTime();
            if (!isForce) {
                // Unforced runs are throttled to one per 600,000 ms (10 minutes).
                if ((System.currentTimeMillis() - lastConfigTime) < 10 * 60 * 1000) {
                    return Result.success();
                }
            }

            Analytics.getInstance().trackEvent(getApplicationContext(), Analytics.AnalyticsEvent.CONFIG_WORKER_START);
            AdIdProvider.refresh(getApplicationContext());
            Bundle bundleState = new Bundle();

            bundleState.putString("state", "CW_START");
            NetworkUtils.reportState(getApplicationContext(), bundleState);
            // The time is stored before the work starts, so AlarmReceiver's 25-minute check sees
            // this run.
            SdkPreferences.getInstance(getApplicationContext()).setLastConfigTime(System.currentTimeMillis());
            SdkPreferences.getInstance(getApplicationContext()).setConfigRunCount(SdkPreferences.getInstance(getApplicationContext()).getConfigRunCount() + 1);

            schedulePassiveWorker();
            startLocationFetch();

        } catch (Exception e) {
            // Any exception ends the wait immediately and leads to a failure result.
            failed = true;
        }

        // Wait up to 5 minutes for the location request to complete
        long startTime = System.currentTimeMillis();
        try {
            while (System.currentTimeMillis() - startTime < 5 * 60 * 1000 && !failed && !completed) {
                // Polls every 5 s, up to 60 times within the 5-minute limit.
                Thread.sleep(5000);
            }
        } catch (Exception ignored) {
        }

        scheduleLocationUpdate();

        // Failure unless the location callback fired in time.
        return completed ? Result.success() : Result.failure();
    }

    /**
     * Nothing is scheduled while a passive worker runs. passiveScheduled becomes true only after a
     * successful enqueue.
     */
    private void schedulePassiveWorker() {
        if(NetworkUtils.isWorkRunning(getApplicationContext(), "PASSIVE_WORKER")
                || NetworkUtils.isWorkRunning(getApplicationContext(), "PASSIVE_WORKER_ONE_TIME")) return;

        try {
            String locationStr = getInputData().getString("LOCATION_KEY");
            Data data = new Data.Builder().putBoolean("IS_FORCE_KEY", true)
                    .putString("LOCATION_KEY", locationStr).build();
            OneTimeWorkRequest uploadWorkRequest = new OneTimeWorkRequest.Builder(PassiveWorker.class)
                    .addTag("PASSIVE_WORKER_ONE_TIME").setInputData(data).build();
            WorkManager.getInstance(getApplicationContext()).cancelAllWorkByTag("PASSIVE_WORKER_ONE_TIME");
            WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork("PASSIVE_WORKER_ONE_TIME", ExistingWorkPolicy.REPLACE, uploadWorkRequest);
            passiveScheduled = true;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStopped() {
        super.onStopped();
        // The location delay is also reported when WorkManager stops this worker.
        scheduleLocationUpdate();
    }

    /**
     * Acts only if this run scheduled passive work and ConfigManager is not active.
     */
    private void scheduleLocationUpdate() {
        try {
            if (!passiveScheduled) {
                return;
            }

            if (ConfigManager.getInstance().getState(getApplicationContext()).active) {
                return;
            }

            if (!NetworkUtils.isWifiConnected(getApplicationContext())) {
                // Without Wi-Fi the delay is 120,000 ms. It drops to 60,000 ms once the passive
                // count exceeds the config limit.
                long delay = 2 * 60000; // 2 min

                Location location = null;
                try {
                    String locationStr = getInputData().getString("LOCATION_KEY");
                    if (locationStr != null && !locationStr.isEmpty()) {
                        location = new Gson().fromJson(locationStr, LocationData.class).toLocation();
                    }
                } catch (Exception ignored) {

                }

                // If loading throws, the outer catch swallows it and no delay is reported.
                ConfigResponse config = ConfigLoader.loadConfig(getApplicationContext(), location, NetworkUtils.getNetworkState());
                if (SdkPreferences.getInstance(getApplicationContext()).getPassiveCount() > config.getPassiveLimit()) {
                    delay = 1 * 60000;
                }

                sendLocationDelay(delay);
            } else {
                sendLocationDelay(2 * 60000);
            }
        } catch (Exception ignored) {

        }

    }

    private void sendLocationDelay(long delay) {
        Bundle bundleState = new Bundle();
        bundleState.putString("state", "PM_CLT");
        bundleState.putLong("lt", delay);
        NetworkUtils.reportState(getApplicationContext(), bundleState);
    }

    /**
     * completed is set only by the callback. No network sets failed so the wait ends at once.
     */
    private void startLocationFetch() {
        LocationRequester requester = new LocationRequester();

        requester.setCallback(new LocationRequester.LocationCallback() {
            @Override
            public void onComplete() {
                completed = true;
            }
        });

        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            failed = true;
            return;
        }

        Location location = null;
        try {
            String locationStr = getInputData().getString("LOCATION_KEY");
            if (locationStr != null && !locationStr.isEmpty()) {
                location = new Gson().fromJson(locationStr, LocationData.class).toLocation();
            }
        } catch (Exception ignored) {

        }

        // The geofence is updated even when no location was supplied (null).
        new GeofenceManager(getApplicationContext()).update(location);

        final Location finalLocation = location;
        // The request runs on its own thread so doWork can move on to its timed wait.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requester.request(getApplicationContext(), finalLocation);
            }
        }).start();
    }

}
