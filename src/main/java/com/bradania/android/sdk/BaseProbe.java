/*
 * Starts the SDK's background machinery from an application context: startSdk sets a shared flag,
 * then on a new thread initializes core state, applies the stored key, enqueues periodic
 * WorkManager jobs, starts UPnP discovery, schedules an alarm and logs the init. The config and
 * passive jobs are enqueued only when ServerConfig grants the matching permission, while the
 * backup job is attempted every time. The discovery instance lives in a static field of
 * SpeedTestTask, and a connectivity receiver re-runs the same start check whenever the device
 * reports a connection. Each step catches its own exceptions, so a failure in one does not stop
 * the later ones.
 */
package com.bradania.android.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.bradania.android.sdk.Workers.AlarmReceiver;
import com.bradania.android.sdk.Workers.BackupWorker;
import com.bradania.android.sdk.Workers.ConfigWorker;
import com.bradania.android.sdk.Workers.PassiveWorker;
import com.bradania.android.sdk.core.ServerConfig;
import com.bradania.android.sdk.speedtest.SpeedTestTask;
import com.bradania.android.sdk.crash.GeofenceManager;
import com.bradania.android.sdk.crash.UpnpDiscovery;
import com.bradania.android.sdk.location.Analytics;
import com.bradania.android.sdk.location.NetworkUtils;
import com.bradania.android.sdk.location.SdkInitializer;
import com.bradania.android.sdk.location.SdkPreferences;

import java.util.concurrent.TimeUnit;

/**
 * @exclude
 * @hide
 */
public final class BaseProbe {

    /**
     * Set to true on the caller's thread as soon as startSdk is called, before any background step
     * has run or succeeded; nothing here resets it.
     */
    public static boolean IS_INIT = false;

    /**
     * Returns at once and does all work on a new plain thread; a second call starts a second
     * thread, and the KEEP policy in the register methods leaves periodic jobs that are already
     * enqueued unchanged.
     */
    static final void startSdk(final Context context) {
        IS_INIT = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A failure in initialize or in reading the key is swallowed, and worker
                // registration below still runs without an applied key.
                try {
                    SdkInitializer.initialize(context);
                    SdkInitializer.applyKey(SdkPreferences.getInstance(context).getSdkKey());
                } catch (Exception e) {

                }

                // The config worker step also registers geofences, so geofence broadcasts depend
                // on the location permission checked there.
                registerConfigWorker(context);
                registerPassiveWorker(context);
                registerBackupWorker(context);
                startUpnpDiscovery(context);

                AlarmReceiver.scheduleAlarm(context);

                NetworkUtils.logEvent(context, "B_SDK_init");

                Analytics.getInstance().sendEvent(context, Analytics.AnalyticsEvent.INIT_SDK);
            }
        });
        thread.start();
    }

    private static void startUpnpDiscovery(Context context) {
        try {
            // A new discovery starts only when none exists, or when the previous one reports
            // finished and not running; a discovery still running is left alone, so repeated
            // connectivity events do not stack discoveries.
            if ((SpeedTestTask.upnpDiscovery == null || SpeedTestTask.upnpDiscovery.isFinished()) && (SpeedTestTask.upnpDiscovery == null || !SpeedTestTask.upnpDiscovery.isRunning())) {
                SpeedTestTask.upnpDiscovery = new UpnpDiscovery(context, new UpnpDiscovery.UpnpListener() {
                    @Override
                    public void onEvent(int eventId, Object data) {
                        // 300 reports a discovery error
                        if (eventId == 300) {
                            SdkInitializer.logError("BaseProbe:initUPnP:ERROR", data + "");
                        }
                    }
                });

                SpeedTestTask.upnpDiscovery.start();
                try {
                    // The receiver is registered again each time a new discovery starts; an
                    // IllegalArgumentException from registration is ignored.
                    context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                } catch (IllegalArgumentException ignore){}
            }
        } catch (Exception e) {

        }
    }

    /**
     * Retries discovery on each connectivity broadcast only while NetworkUtils reports a
     * connection; the check in startUpnpDiscovery decides whether a new discovery actually begins.
     */
    private static BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isConnected(context))
                startUpnpDiscovery(context);
        }
    };

    /**
     * Both the geofence registration and the periodic config job are skipped when the location
     * permission is missing or reading ServerConfig throws.
     */
    private static void registerConfigWorker(Context context) {
        try {
            ServerConfig serverConfig = ServerConfig.getInstance(context);
            if (!serverConfig.hasLocationPermission()) {
                Log.d("BRADANIA_SDK_LOG", "03 - permission denied! Please, contact us to get more information -> https://www.bradania.com");
                return;
            }
        } catch (Exception e) {
            return;
        }

        try {
            GeofenceManager geofenceManager = new GeofenceManager(context);
            geofenceManager.registerGeofences();
        } catch (Exception ignored){}

        // create constraints, observe network connection
        try {
            // The config job only runs while some network connection is available.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            // Fifteen minutes is the smallest period WorkManager accepts for periodic work; when a
            // run asks for a retry, exponential backoff doubles the delay from 10 seconds (10 s,
            // 20 s, 40 s and so on).
            PeriodicWorkRequest periodicConfigWork = new PeriodicWorkRequest.Builder(ConfigWorker.class, 15, TimeUnit.MINUTES)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000, TimeUnit.MILLISECONDS)
                    .setConstraints(constraints)
                    .addTag("CONFIG_COMMAND_WORKER")
                    .build();

            String UNIQUE_WORK_NAME = "CONFIG_COMMAND_WORKER";
            WorkManager workManager = WorkManager.getInstance(context);
            // KEEP leaves an existing job of this name untouched, so repeated init does not reset
            // its schedule; GeofenceBroadcastReceiver checks this same name before starting a
            // one-time config run.
            workManager.enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, periodicConfigWork);
            Log.d("BRADANIA_SDK_LOG", "BradaniaSDK - 03 successfully initialized");
        } catch (Exception e) {

        }
    }

    private static void registerBackupWorker(Context context) {
        try {
            // The backup job runs only on an unmetered network, such as typical Wi-Fi, every 30
            // minutes.
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.UNMETERED)
                    .build();

            PeriodicWorkRequest periodicBackup = new PeriodicWorkRequest.Builder(BackupWorker.class, 30, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .addTag("BackupWorker")
                    .build();

            String UNIQUE_WORK_NAME = "BackupWorker";
            WorkManager workManager = WorkManager.getInstance(context);
            workManager.enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, periodicBackup);
        } catch (Exception e) {

        }
    }

    /**
     * Unlike the config job, the passive job has no network constraint, and both its success and
     * its failure are logged as events.
     */
    private static void registerPassiveWorker(Context context) {
        try {
            ServerConfig serverConfig = ServerConfig.getInstance(context);
            if (!serverConfig.hasPassivePermission()) {
                Log.d("BRADANIA_SDK_LOG", "02 - permission denied! Please, contact us to get more information -> https://www.bradania.com");
                return;
            }

            PeriodicWorkRequest periodicPassiveWork = new PeriodicWorkRequest.Builder(PassiveWorker.class, 15, TimeUnit.MINUTES)
                    .addTag("PASSIVE_WORKER")
                    .build();

            String UNIQUE_WORK_NAME = "PASSIVE_WORKER";
            WorkManager workManager = WorkManager.getInstance(context);
            workManager.enqueueUniquePeriodicWork(UNIQUE_WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, periodicPassiveWork);
            NetworkUtils.logEvent(context, "PW_registered");
            Log.d("BRADANIA_SDK_LOG", "BradaniaSDK - 02 successfully initialized");


        } catch (Exception e) {
            NetworkUtils.logEvent(context, "PW_registration_error");
        }
    }

}
