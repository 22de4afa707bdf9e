package com.bradania.android.sdk.Services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.bradania.android.sdk.crash.ActiveTimeTracker;
import com.bradania.android.sdk.crash.CrashHandler;
import com.bradania.android.sdk.crash.IndoorDetector;
import com.bradania.android.sdk.crash.TrafficMonitor;
import com.bradania.android.sdk.crash.provider.LocationCallback;
import com.bradania.android.sdk.crash.provider.LocationProvider;
import com.bradania.android.sdk.crash.provider.LocationProviderFactory;
import com.bradania.android.sdk.events.ActiveTestResult;
import com.bradania.android.sdk.events.LocationData;
import com.bradania.android.sdk.events.config.ConfigResponse;
import com.bradania.android.sdk.events.config.ConfigTarget;
import com.bradania.android.sdk.events.config.PingTask;
import com.bradania.android.sdk.location.Analytics;
import com.bradania.android.sdk.location.ConfigLoader;
import com.bradania.android.sdk.location.LocationHelper;
import com.bradania.android.sdk.location.NetworkUtils;
import com.bradania.android.sdk.location.SdkInitializer;
import com.bradania.android.sdk.location.SdkPreferences;
import com.bradania.android.sdk.location.StringDecoder;
import com.bradania.android.sdk.providers.ConfigManager;
import com.bradania.android.sdk.providers.ConfigState;
import com.bradania.android.sdk.providers.MainHandlerThread;
import com.bradania.android.sdk.settings.ServerConfig;

import java.util.ArrayList;

public class PassiveMeasurementsService extends Service {

    public volatile static boolean workerTestRunning = false;
    public volatile static boolean activeTestWorking = false;
    public static boolean locationRequired = true;
    static ArrayList<Messenger> messengers = new ArrayList<Messenger>();
    public boolean enabled = true;
    long startTime;
    Messenger messenger = new Messenger(new IncomingHandler());
    Thread collectorThread = null;
    Thread locationThread = null;
    Thread monitorThread = null;
    MainHandlerThread mainHandlerThread = null;
    LocationProvider locationRequester = null;
    LocationCallback locationListener = null;
    BroadcastReceiver testStateReceiver = null;
    BroadcastReceiver passiveStateReceiver = null;
    Location lastLocation = null;
    ActiveTestResult activeTestResult = null;
    Gson gson = new Gson();
    private static Long deadlineMillis = null;
    private static Long deadlineMillisAlt = null;private long pingIntervalMs;
    boolean locationRequested = false;
    private long locationWaitMs;
    private int pingCount;
    int collectionCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();
        // The crash handler is installed process-wide for all threads, not only for this service.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));
        SdkInitializer.init(getApplicationContext());
        ActiveTimeTracker.getInstance().start("F_PM_TOTAL_ACTIVE_TIME");

        pingCount = SdkPreferences.getInstance(getApplicationContext()).getPingCount();
        pingIntervalMs = SdkPreferences.getInstance(getApplicationContext()).getPingIntervalMs();

        try {
            // Each gate below ends the service before any receiver, thread or location request is
            // created, so shutdown has only nulls to clean up.
            boolean disableFeature = !ServerConfig.getInstance(getApplicationContext()).isPassiveFeatureEnabled();
            if (disableFeature) {
                NetworkUtils.logEvent(getApplicationContext(), "PW_do_work_disabled_feature");
                shutdown();
                return;
            }

            boolean requiredNetwork = ServerConfig.getInstance(getApplicationContext()).requiresNetwork();
            if (requiredNetwork && !NetworkUtils.isConnected(getApplicationContext())) {
                shutdown();
                return;
            }

            boolean isPassiveEnabled = SdkPreferences.getInstance(getApplicationContext()).isPassiveEnabled();
            if (!isPassiveEnabled) {
                shutdown();
                return;
            }

            boolean has = LocationHelper.hasLocationPermission(getApplicationContext());
            if (!has) {
                shutdown();
                return;
            }

            // A config load failure is swallowed. The fixed fallback values below then apply.
            ConfigResponse config = ConfigLoader.load(getApplicationContext(), null, NetworkUtils.getNetworkState());
            if (config != null && config.getConfig() != null) {
                if (config.getConfig() != null) {
                    if (config.getConfig().getSettings() != null) {
                        // The deadlines are static and only set while null, so a second onCreate
                        // in the same process keeps the first window. A deadline of 600 seconds
                        // started at T gives T + 600000 ms.
                        if (deadlineMillis == null)
                            deadlineMillis = System.currentTimeMillis() + config.getConfig().getSettings().getDeadlineSeconds(getApplicationContext()) * 1000L;
                        if (deadlineMillisAlt == null)
                            deadlineMillisAlt = System.currentTimeMillis() + config.getConfig().getSettings().getDeadlineAltSeconds(getApplicationContext()) * 1000L;

                        // locationWaitMs stays 0 when no settings are loaded. In that case no
                        // fallback timer is armed and the collector's periodic lookup remains.
                        locationWaitMs = config.getConfig().getSettings().getPingIntervalSeconds(getApplicationContext()) * 1000L;
                    }
                }
            }
        } catch (Exception e) {
        }

        // Fallback when the config is missing, has no settings or threw. The window becomes 540 s,
        // that is 540000 ms from now.
        if (deadlineMillis == null)
            deadlineMillis = System.currentTimeMillis() + 540 * 1000;
        if (deadlineMillisAlt == null)
            deadlineMillisAlt = System.currentTimeMillis() + 540 * 1000;

        Bundle bundle = new Bundle();
        bundle.putString("state", "PMS_STARTED");
        NetworkUtils.broadcastState(getApplicationContext(), bundle);

        Analytics.getInstance().record(getApplicationContext(), Analytics.AnalyticsEvent.PASSIVE_SERVICE_START);

        registerTestReceiver();
        registerStateReceiver();

        startRecorder();
        logLocationState();

        startCollectorThread();
        startMonitorThread();

        startMainHandler();
        startLocationUpdates();
    }

    private void startRecorder() {
        try {
            IndoorDetector.getInstance().start(getApplicationContext());
        } catch (Exception ignore) {
        }
    }

    private void registerStateReceiver() {
        // Register new state receiver
        passiveStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    if (intent != null
                            && intent.getExtras() != null
                            && intent.getExtras().getString("state", null) != null) {

                        String state = intent.getExtras().getString("state", "");

                        // Other state values, including this service's own PMS_ and UT_
                        // broadcasts, reach this receiver and are ignored.
                        if (state.contentEquals("WST_STARTED")) {
                            workerTestRunning = true;

                        } else if (state.contentEquals("WST_FINISHED")) {
                            workerTestRunning = false;

                        } else if (state.contentEquals("ARE")) {
                            Bundle bundle = intent.getExtras();
                            // Missing extras default to -1.
                            activeTestResult = new ActiveTestResult(bundle.getInt("at", -1), bundle.getInt("tt", -1), bundle.getLong("ertn", -1));
                            IndoorDetector.getInstance().onActiveTestResult(activeTestResult, lastLocation, getApplicationContext());
                        }
                    }
                } catch (Exception e) {
                }

            }
        };
        registerAppReceiver(passiveStateReceiver, new IntentFilter("com.bradania.android.sdk.STATE"));
    }

    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // The receivers are registered as not exported, so only broadcasts from this app reach
        // them (below API 33 through the app's signature-level receiver permission).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    private void registerTestReceiver() {
        testStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && intent.getAction() != null) {

                    Bundle bundle = intent.getExtras();

                    if (intent.getAction().contentEquals("com.bradania.android.sdk.ACTIVE_TEST_IS_WORKING_ACTION")) {
                        activeTestWorking = true;

                    } else if (intent.getAction().contentEquals("com.bradania.android.sdk.ACTIVE_TEST_FINISHED_ACTION")) {
                        activeTestWorking = false;

                    } else if (intent.getAction().contentEquals("com.bradania.android.sdk.LOCATION_REQUIRED_ACTION")) {

                        if (bundle != null) {
                            locationRequired = bundle.getBoolean("isLocation", true);

                            // With location required, a null is pushed so the handler can enter
                            // state 1. Otherwise a location with provider "DEBUG" and no
                            // coordinates is pushed, moving the handler to state 2 without a real
                            // fix.
                            if (locationRequired) {
                                // locationListener is assigned only in startLocationUpdates. A
                                // broadcast arriving before that throws here.
                                locationListener.onLocation((Location) null);
                            } else {
                                Location mockLocation = new Location("DEBUG");
                                locationListener.onLocation(mockLocation);
                            }
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bradania.android.sdk.ACTIVE_TEST_IS_WORKING_ACTION");
        intentFilter.addAction("com.bradania.android.sdk.ACTIVE_TEST_FINISHED_ACTION");
        intentFilter.addAction("com.bradania.android.sdk.LOCATION_REQUIRED_ACTION");

        registerAppReceiver(testStateReceiver, intentFilter);
    }

    private void logLocationState() {
        boolean hasPermission = LocationHelper.hasLocationPermission(getApplicationContext());
        boolean enabled = LocationHelper.isLocationEnabled(getApplicationContext());

        boolean mlsAllowed = false;
        boolean dbAllowed = false;

        // The network and stored-location fallbacks are probed only when permission or the
        // location setting is missing. Otherwise no fallback event is logged.
        if (!hasPermission || !enabled) {
            mlsAllowed = LocationHelper.isLocationAccurate(LocationHelper.getWifiLocation(getApplicationContext(), false), pingCount, pingIntervalMs);
            dbAllowed = LocationHelper.getLastKnownLocation(getApplicationContext()) != null;
        }

        if (!hasPermission)
            NetworkUtils.logEvent(getApplicationContext(), "PMServ_disallowed_location_perm");
        if (!enabled)
            NetworkUtils.logEvent(getApplicationContext(), "PMServ_location_not_enabled");
        if (mlsAllowed)
            NetworkUtils.logEvent(getApplicationContext(), "PMServ_mls_location");
        if (dbAllowed)
            NetworkUtils.logEvent(getApplicationContext(), "PMServ_db_location");

        // Logged when neither the platform nor either fallback can supply a location.
        if ((!hasPermission || !enabled) && !mlsAllowed && !dbAllowed)
            NetworkUtils.logEvent(getApplicationContext(), "PMServ_none_location");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    try {
                        String tag = ((Bundle) msg.obj).getString("customerTag");
                        String customerID = ((Bundle) msg.obj).getString("customerID");
                        String uuid = ((Bundle) msg.obj).getString("uniqueID");
                        String loc = ((Bundle) msg.obj).getString("locationStr");

                        if (mainHandlerThread != null) {
                            mainHandlerThread.setUniqueId(uuid);
                            mainHandlerThread.setCustomerTag(tag);
                            mainHandlerThread.setCustomerId(customerID);
                        }
                        if (loc != null && !loc.isEmpty()) {
                            Location location = null;
                            try {
                                LocationData data = new Gson().fromJson(loc, LocationData.class);
                                location = data.toLocation();
                            } catch (Exception ignore) {
                            }
                            if (location != null && locationListener != null) {
                                locationListener.onLocation(location);
                            }
                        }

                    } catch (Exception e) {
                    }

                    try {
                        // Clients are added on every what=1 message, so a client that binds twice
                        // is stored twice. Removal by what=2 drops one occurrence per message.
                        if (msg.replyTo != null)
                            messengers.add(msg.replyTo);

                        for (Messenger mClient : messengers) {
                        }

                    } catch (Exception e) {
                    }

                    break;
                case 2:
                    // The list is shared with the collector thread, which sends to and removes
                    // from it without locking.
                    messengers.remove(msg.replyTo);
                    break;
                case 4:

                    try {
                        // Reply with what=4, arg1=1, arg2=1. A message without replyTo throws, and
                        // the exception is swallowed.
                        msg.replyTo.send(Message.obtain(null, 4, 1, 1));
                    } catch (Exception e) {
                    }
                    break;
                case 5:
                    if (mainHandlerThread != null)
                        mainHandlerThread.stopWork();
                    break;
                case 6:
                    long livingTimeMs = ((Bundle) msg.obj).getLong("serviceLivingTime");
                    if (livingTimeMs > 0) {
                        // A positive living time re-anchors both deadlines to the service start
                        // time, not to now. With a start at T and 300000 ms, both deadlines become
                        // T + 300000 regardless of when this message arrives. Zero or negative
                        // values leave the deadlines unchanged.
                        deadlineMillis = startTime + livingTimeMs;
                        deadlineMillisAlt = startTime + livingTimeMs;
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private void quitMainHandler() {
        if (mainHandlerThread != null)
            mainHandlerThread.quit();
    }

    private void fetchLastLocation() {
        ConfigState state = ConfigManager.getInstance().getConfigState(getApplicationContext());

        // A new lookup starts only when no fallback thread is alive. The thread started here is
        // not stored in locationThread, so interruptThreads cannot stop it.
        if (locationThread == null || locationThread.getState() == Thread.State.TERMINATED)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Location location = LocationHelper.getLastKnownLocation(getApplicationContext());
                    if (location != null) {
                        NetworkUtils.logEvent(getApplicationContext(), "PMServ_db_location_3");
                        if (locationListener != null) {
                            locationListener.onLocation(location);
                        }
                    } else if (state.locationAllowed) {
                        Analytics.getInstance().record(getApplicationContext(), Analytics.AnalyticsEvent.PASSIVE_SERVICE_FORCE_REQUEST_LOCATION);
                        requestForcedLocation();
                    }
                }
            }).start();
    }

    private void requestForcedLocation() {
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocation(Location location) {
                // Forced results go through the shared listener, so they follow the same null
                // handling and state updates as regular updates.
                locationListener.onLocation(location);
            }

            @Override
            public void onError(String message) {

            }
        };
        LocationHelper.requestLocationUpdates(getApplicationContext(), callback);
    }

    private void startLocationUpdates() {
        locationRequester = LocationProviderFactory.create(getApplicationContext(), "SC_PASSIVE");
        locationListener = new LocationCallback() {
            @Override
            public void onLocation(Location location) {
                // A non-null location moves the handler thread to state 2 and arms the fallback
                // timer. A null location sets state 1 only while location is required. When
                // location is not required, a null is ignored.
                if (location != null) {
                    lastLocation = location;
                    // activeTestResult may still be null here if no ARE broadcast has arrived yet.
                    IndoorDetector.getInstance().onActiveTestResult(activeTestResult, lastLocation, getApplicationContext());
                    NetworkUtils.logEvent(getApplicationContext(), "PW_new_location");

                    Bundle bundle = new Bundle();
                    bundle.putString("state", "PMS_NL");
                    NetworkUtils.broadcastState(getApplicationContext(), bundle);

                    NetworkUtils.logEvent(getApplicationContext(), "PW_new_location");
                    // The listener dereferences mainHandlerThread. onCreate sets it in
                    // startMainHandler before startLocationUpdates registers this listener.
                    mainHandlerThread.setLocation(location);
                    mainHandlerThread.setState(2);
                    mainHandlerThread.notifyUpdate();
                    scheduleLocationFallback();
                } else if (locationRequired) {
                    mainHandlerThread.setState(1);
                }
            }

            @Override
            public void onError(String message) {

            }
        };
        // The updates interval is 10 000 ms.
        locationRequester.start(10 * 1000, locationListener);
        // The flag is set after start returns. The collector re-runs startLocationUpdates only
        // while this flag is still false.
        locationRequested = true;
        fetchLastLocation();
    }

    private void scheduleLocationFallback() {
        // Only one fallback timer is kept. Each new location cancels the previous timer and
        // restarts the wait.
        if (locationThread != null)
            locationThread.interrupt();
        if (locationWaitMs <= 0)
            return;
        locationThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If no new location arrives within locationWaitMs, the last known one is fed
                    // back through the listener. This restarts the timer, so the fallback repeats
                    // as long as the last known location stays non-null.
                    Thread.sleep(locationWaitMs);
                    Location location = LocationHelper.getLastKnownLocation(getApplicationContext());
                    if (location != null && locationListener != null) {
                        NetworkUtils.logEvent(getApplicationContext(), "PMServ_db_location_2");
                        locationListener.onLocation(location);
                    } else if (locationRequired) {
                        mainHandlerThread.setState(1);
                    }
                } catch (Exception ignore) {
                }
            }
        });
        try {
            locationThread.start();
        } catch (Exception ignore) {
            if (locationThread != null) {
                locationThread.interrupt();
                locationThread = null;
            }
        }
    }

    private void startMainHandler() {

        mainHandlerThread = MainHandlerThread.getInstance();
        mainHandlerThread.init(getApplicationContext());
        try {
            mainHandlerThread.start();
            // Busy-waits in 10 ms steps until the handler thread reports ready. onCreate is
            // blocked until then, and an interrupt exits the wait through the catch.
            while (!mainHandlerThread.isReady()) {
                Thread.sleep(10); // wait for initialization
            }
        } catch (Exception e) {
        }

        NetworkUtils.logEvent(getApplicationContext(), "PW_start_MainHandlerThread");
    }

    private boolean isCollectionExpired() {
        boolean isExpired = false;
        try {
            Boolean altFlag = NetworkUtils.getAltFlag(getApplicationContext());

            // A true alt flag selects the alt deadline. A null or false flag selects the main one.
            isExpired = (altFlag != null && altFlag)
                    ? System.currentTimeMillis() > deadlineMillisAlt
                    : System.currentTimeMillis() > deadlineMillis;

            ConfigState state = ConfigManager.getInstance().getConfigState(getApplicationContext());
            // The config limit overrides the clock and ends collection even before the deadline.
            // If anything here throws, the result computed so far is returned, and it defaults to
            // not expired.
            if (state.limitReached) {
                Analytics.getInstance().record(getApplicationContext(), Analytics.AnalyticsEvent.PASSIVE_SERVICE_REACH_MAX_COLLECTION_TIME);
                return true;
            }
        } catch (Exception e) {
        }
        return isExpired;
    }

    private void startCollectorThread() {
        collectorThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass checks expiry, waits one minute, checks again and then refreshes the
                // location. Checking twice means a deadline that passes during the sleep stops the
                // service before more work is done.
                while (!Thread.interrupted()) {
                    collectionCount++;

                    if (isCollectionExpired()) {
                        stopMeasuring();
                        return;
                    }

                    try {
                        // An interrupt during the sleep ends the loop. This is how
                        // interruptThreads stops this thread.
                        Thread.sleep(60 * 1000);
                    } catch (Exception e) {
                        break;
                    }

                    try {
                        if (isCollectionExpired()) {
                            stopMeasuring();
                            return;
                        }

                        fetchLastLocation();

                        if (!locationRequested)
                            startLocationUpdates();
                    } catch (Exception e) {
                    }

                    // The list is walked backwards so that removing a dead client by index does
                    // not skip the next client. Message what=3 carries the running collection
                    // count in arg1.
                    for (int i = messengers.size() - 1; i >= 0; i--) {
                        try {
                            try {
                                messengers.get(i).send(Message.obtain(null, 3, collectionCount, 0));
                            } catch (RemoteException e) {
                                messengers.remove(i);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
        collectorThread.start();
    }

    private void stopMeasuring() {
        try {
            if (mainHandlerThread != null) {
                mainHandlerThread.stopWork();
                // Waits 3 s after stopWork before tearing down the handler thread, giving it time
                // to finish.
                Thread.sleep(3 * 1000);
            }
        } catch (Exception e) {
        }
        shutdown();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        shutdown();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Low memory and task removal end the service the same way the deadline does.
        shutdown();
    }

    @Override
    public void onDestroy() {
        ActiveTimeTracker.getInstance().stop(getApplicationContext(), "F_PM_TOTAL_ACTIVE_TIME");
        try {
            Analytics.getInstance().record(getApplicationContext(), Analytics.AnalyticsEvent.PASSIVE_SERVICE_ON_DESTROY);
            // Killing the process ends every thread and every static field with it, including the
            // deadlines and the messenger list. The next service start therefore recomputes the
            // deadlines from scratch.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception ignore) {
        }
        super.onDestroy();
    }

    private void shutdown() {

        try {
            // Location updates are stopped before the handler thread quits, so late callbacks
            // cannot reach a thread that has quit.
            if (locationRequester != null)
                locationRequester.stop();

            quitMainHandler();
            interruptThreads();

            try {
                // Unregistering a receiver that was never registered throws, so each unregister is
                // guarded on its own.
                if (testStateReceiver != null) {
                    unregisterReceiver(testStateReceiver);
                }
            } catch (Exception ignore) {
            }
            try {
                if (passiveStateReceiver != null) {
                    unregisterReceiver(passiveStateReceiver);
                }
            } catch (Exception ignore) {
            }
            try {
                IndoorDetector.getInstance().stop(getApplicationContext());
            } catch (Exception ignore) {
            }
            messengers.clear();
        } catch (Exception e) {
        }

        try {
            stopSelf();
            // onDestroy is called directly after stopSelf, so it can run twice: once here and once
            // when the system destroys the service. It ends by killing the whole process, so
            // nothing placed after this call in shutdown runs.
            onDestroy();
        } catch (Exception e) {
        }
    }

    private void startMonitorThread() {
        if (monitorThread != null)
            monitorThread.interrupt();
        monitorThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigResponse config = ConfigLoader.load(
                            getApplicationContext(),
                            null,
                            NetworkUtils.getNetworkState()
                    );
                    if (config == null) return;
                    if (config.getTargets() == null || config.getTargets().isEmpty()) return;

                    String packageName = getApplicationContext().getPackageName();
                    boolean found = false;
                    // The monitor loop runs only if a target for this package has a ping task
                    // whose pattern contains "PING|". Otherwise the thread exits after one config
                    // load.
                    for (ConfigTarget target : config.getTargets()) {
                        if (target.getPackageNames().contains(packageName)) {
                            for (PingTask task : target.getPingTasks()) {
                                if (task.getPattern().contains("PING|")) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (found) break;
                    }

                    if (!found) return;

                    while (!Thread.interrupted()) {
                        Thread.sleep(5000);

                        // A one-element array lets the callback hand its result back out of the
                        // anonymous class.
                        final TrafficMonitor.TrafficSnapshot[] snap = {null};
                        TrafficMonitor monitor = new TrafficMonitor();
                        monitor.setListener(new TrafficMonitor.ResultListener() {
                            @Override
                            public void onResult(TrafficMonitor.TrafficSnapshot result) {
                                snap[0] = result;
                            }
                        });
                        // The result is awaited for up to the monitor duration plus 2000 ms,
                        // polling every 100 ms. With a 3000 ms duration, the wait ends at most
                        // 5000 ms later. No result counts as no detection.
                        long timeout = System.currentTimeMillis() + monitor.getDurationMs() + 2000;
                        while (timeout > System.currentTimeMillis()) {
                            if (snap[0] != null) break;
                            NetworkUtils.sleepQuietly(100);
                        }

                        if (snap[0] != null && snap[0].isDetected()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("state", "UT_DETECTED");

                            String locJson = null;
                            try {
                                if (lastLocation != null) {
                                    LocationData data = LocationData.fromLocation(lastLocation);
                                    locJson = gson.toJson(data);
                                    try {
                                        // If decoding fails, the plain JSON is kept. Any failure
                                        // while building the JSON drops the extra.
                                        locJson = StringDecoder.decode(locJson);
                                    } catch (Exception ignore) {
                                    }
                                }
                            } catch (Exception ignore) {
                                locJson = null;
                            }
                            if (locJson != null) bundle.putString("l", locJson);
                            NetworkUtils.broadcastState(getApplicationContext(), bundle);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        monitorThread.start();
    }

    private void interruptThreads() {
        if (locationRequester != null)
            locationRequester.stop();
        if (monitorThread != null) {
            monitorThread.interrupt();
            monitorThread = null;
        }
        if (collectorThread != null) {
            collectorThread.interrupt();
            collectorThread = null;
        }
        if (locationThread != null) {
            locationThread.interrupt();
            locationThread = null;
        }
    }
}
