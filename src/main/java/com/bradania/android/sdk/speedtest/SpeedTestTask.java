/*
 * Runs one network speed test on a background thread. If no server was given it fetches one, then
 * measures ping and jitter, then download and upload throughput with a pool of threads that grows
 * as the measured speed rises. While the transfers run, side threads sample Wi‑Fi link speed and
 * RSSI, gateway ping times, cell state and router byte counters. Each stage reports an integer
 * code through sendMessage to a main-looper Handler, and dispatchMessage turns the code into a
 * SpeedTestListener callback. A finished run stores its result in lastResult, and a separate
 * thread posts it as JSON to a log server, keeping it in a local database when every retry fails.
 */
package com.bradania.android.sdk.speedtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.net.DhcpInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.SparseIntArray;

import com.bradania.android.sdk.Public.Server;
import com.bradania.android.sdk.Public.SpeedTestListener;
import com.bradania.android.sdk.Public.SpeedTestOptions;
import com.bradania.android.sdk.Public.SpeedTestResult;
import com.bradania.android.sdk.Room.AppDatabase;
import com.bradania.android.sdk.Room.LogEntity;
import com.bradania.android.sdk.settings.ServerConfig;
import com.bradania.android.sdk.crash.CountryFilter;
import com.bradania.android.sdk.crash.IndoorDetector;
import com.bradania.android.sdk.crash.UpnpDiscovery;
import com.bradania.android.sdk.crash.callback.LocationCallback;
import com.bradania.android.sdk.events.EventType;
import com.bradania.android.sdk.cellstate.CellInfo2;
import com.bradania.android.sdk.cellstate.PhoneState;
import com.bradania.android.sdk.providers.TelephonyProvider;
import com.bradania.android.sdk.providers.signal.SignalStrengthReporter;
import com.bradania.android.sdk.speedtest2.CommandExecutor;
import com.bradania.android.sdk.speedtest2.SpeedTestRunner;
import com.bradania.android.sdk.transfer.DownloadThread;
import com.bradania.android.sdk.transfer.UploadThread;
import com.bradania.android.sdk.location.Analytics;
import com.bradania.android.sdk.location.ConfigLoader;
import com.bradania.android.sdk.location.LocationHelper;
import com.bradania.android.sdk.location.NetworkUtils;
import com.bradania.android.sdk.location.PingUtils;
import com.bradania.android.sdk.location.SdkInitializer;
import com.bradania.android.sdk.location.SdkPreferences;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so that start3 can pass this instance to a new Thread. All per-run data
 * lives in instance fields, and testThread is what stops a second run from starting on the same
 * instance while one is active.
 */
@SuppressWarnings("all")
public class SpeedTestTask implements Runnable {

    /**
     * Target server. When null, run() fetches one before the ping stage. An Id of 0 marks a custom
     * server, whose CustomDownloadURL and CustomUploadURL are used as they stand.
     */
    private Server server;
    /**
     * Non-null while a run is in progress. start3 refuses to start again while it is set, and
     * every exit path of run() sets it back to null.
     */
    private Thread testThread;
    /**
     * Created in start3 on the main looper. Until then sendMessage drops every message, so
     * listener callbacks only begin after start3.
     */
    private Handler handler;
    /**
     * setOptions copies into this instance rather than replacing it, so the reference never
     * changes.
     */
    private SpeedTestOptions testOptions = new SpeedTestOptions();
    private SpeedTestListener listener;
    private Context appContext;
    /**
     * Static and overwritten by each completed run. The log-sending thread reads it after it is
     * assigned.
     */
    public static SpeedTestResult lastResult;
    private TelephonyManager telephonyManager;
    /**
     * Default data subscription id. When it is null, run() builds PhoneState with
     * Integer.MAX_VALUE instead.
     */
    private Integer subscriptionId;

    // accumulated data
    private int stage;
    /**
     * Percent of the stage time that has elapsed. Download messages can carry values above 100,
     * which dispatchMessage caps.
     */
    private int progress;
    /**
     * Whole-millisecond minimum RTT from the pre-test ping, or -1 when no samples came back.
     */
    private int ping;
    /**
     * Raw RTT samples from the ping stage. Jitter is computed from them, and the log writes them
     * out joined by '|'.
     */
    private List<Float> preTestPingSamples;
    /**
     * Final download speed in Mbps, from kilobits per second divided by 1000. During the stage it
     * holds the clamped display value.
     */
    private double downloadSpeed;
    /**
     * Final upload speed, in the same units and with the same clamped-during-stage behaviour as
     * downloadSpeed.
     */
    private double uploadSpeed;
    /**
     * Set just before the ping stage. endTime - startTime becomes the result length, so it
     * includes the monitor pauses.
     */
    private long startTime;
    private long endTime;
    /**
     * The location fields stay 0.0 when no location callback arrives. A latitude and longitude of
     * 0.0 are later read as "no location".
     */
    private double latitude;
    private double longitude;
    private double accuracy;
    private double altitude;
    private float speed;
    /**
     * Mean absolute difference between consecutive ping samples, or -1 with fewer than two
     * samples.
     */
    private double jitter;
    /**
     * MiB (1024×1024 bytes) moved by the download threads, rounded to 4 decimals.
     */
    private double downloadTransferredMb;
    private double uploadTransferredMb;
    /**
     * Number of download threads active when the stage ended, including any added while it ran.
     */
    private int downloadThreadsUsed;
    private int uploadThreadsUsed;
    /**
     * Gateway RTTs in ms, parsed from the system ping output while on Wi‑Fi.
     */
    private ArrayList<Double> pingToRouterSamples;
    /**
     * Wi‑Fi link speed samples taken once per second by the Wi‑Fi monitor thread.
     */
    private ArrayList<Double> linkSpeedSamples;
    /**
     * Raw RSSI in dBm. run() converts it to levels for the stability check.
     */
    private ArrayList<Integer> rssiSamples;
    /**
     * Active download-thread count, recorded after each sampling interval.
     */
    private ArrayList<Integer> downloadUsedThreadSamples;
    /**
     * Active upload-thread count, recorded after each sampling interval.
     */
    private ArrayList<Integer> uploadUsedThreadSamples;
    /**
     * Loop flag for the gateway ping reader. stopPingMonitor clears it.
     */
    private boolean pingRunning;

    /**
     * The ping, Wi‑Fi and stats threads are each ended by interrupting them from their matching
     * stop method.
     */
    private Thread pingThread;
    private Thread wifiThread;
    private Thread statsThread;

    // router byte counters: download before/after, upload before/after
    private long[] trafficCounters = new long[(3 + 1) - 0];
    /**
     * Error text delivered with UPnP event code 300 and appended as it arrives. It is sent in the
     * log only when non-empty.
     */
    private String crossTrafficErrors;
    /**
     * Set when link-speed or RSSI-level deviation exceeds unstableWifiThreshold. Only the
     * constructors reset it.
     */
    private boolean unstableWifi;
    /**
     * Set when the derived cross-traffic speed exceeds 10% of the test's own speed. Only the
     * constructors reset it.
     */
    private boolean crossTraffic;
    /**
     * Created on the signal monitor's looper thread, and unregistered by stopSignalMonitor.
     */
    PhoneStateListener phoneStateListener;

    /**
     * Timestamp in ms mapped to the ServiceState text, recorded only when the state changes.
     */
    private HashMap<Long, String> serviceStateMap;
    /**
     * Timestamp in ms mapped to the SignalStrength text, recorded only when the value changes.
     */
    private HashMap<Long, String> signalStrengthsMap;
    /**
     * Filled once per second by the stats monitor through SignalStrengthReporter.
     */
    private SparseIntArray poorDominanceMap;
    /**
     * Static, so a discovery started by one run can be reused or re-attached by the next.
     */
    public static UpnpDiscovery upnpDiscovery;

    private boolean wifiRunning;
    /**
     * Volatile because stop() writes it from another thread and the test thread reads it.
     */
    private volatile boolean stopRequested = false;

    // --- Sliding window average speed fields ---
    TreeMap<Long, Long> downloadSlidingWindow = new TreeMap<>();
    /**
     * Upload timestamps in ms mapped to per-interval speeds in kbit/s. The download window has the
     * same layout.
     */
    TreeMap<Long, Long> uploadSlidingWindow = new TreeMap<>();

    // --- Thresholds for Wifi Unstability ---
    private double unstableWifiThreshold = 15.0;

    /**
     * constructors
     */

    public SpeedTestTask() {
        // With no server, run() fetches the best one before testing.
        this.server = null;
        this.testThread = null;
        this.crossTrafficErrors = "";
        this.unstableWifi = false;
        this.crossTraffic = false;
        this.stage = 0;
        this.lastServiceState = "";
        this.lastSignalStrength = "";
        this.serviceState = null;
    }

    /**
     * Passing null here behaves the same as the no-argument constructor.
     */
    public SpeedTestTask(Server targetServer) {
        this.server = targetServer;
        this.testThread = null;
        this.crossTrafficErrors = "";
        this.unstableWifi = false;
        this.crossTraffic = false;
        this.stage = 0;
        this.lastServiceState = "";
        this.lastSignalStrength = "";
        this.serviceState = null;
    }


    /**
     * The listener is called on the main thread from dispatchMessage. Null silences every
     * callback.
     */
    public void setListener(SpeedTestListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument is replaced by defaults before copying, so testOptions is never left
     * half-filled.
     */
    public void setOptions(SpeedTestOptions options) {
        if(options == null) {
            options = new SpeedTestOptions();
        }

        this.testOptions.copy(options);
    }

    /**
     * starts Speed Test
     */

    private ServiceState serviceState = null;
    /**
     * Sets up the telephony handles, the application context and the main-thread handler, then
     * resets the counters and starts run() on a new thread. The handler is replaced before the
     * running check, so a repeated call while a test runs still redirects messages through the new
     * handler. Stage 1 (onTestStarted) is sent before the counters are cleared.
     */
    public void start3(Context context) {

        this.telephonyManager = TelephonyProvider.getInstance().getTelephonyManager(context);
        this.subscriptionId = TelephonyProvider.getInstance().getDefaultDataSubId();
        this.appContext = context.getApplicationContext();

        // Bound to the main looper, so every listener callback runs on the UI thread no matter
        // which worker thread sent the message.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.obj instanceof Double[]) {
                    Double[] obj = (Double[])msg.obj;
                }

                SpeedTestTask.this.dispatchMessage(msg.what, msg.obj);
            }
        };

        // A run is already active, so this returns without starting another thread.
        if (testThread != null)
            return;

        // Clears the shared cloudFlareInfo text so that the log of this run only carries what this
        // run sets.
        SpeedTestRunner.cloudFlareInfo = "";
        // Must be reset here. Otherwise a stop() from an earlier run would abort the new run at
        // its first check.
        stopRequested = false;
        stage = 1;
        this.sendMessage(stage, true);

        progress = 0;
        ping = 0;
        downloadSpeed = 0;
        uploadSpeed = 0;
        startTime = 0;
        endTime = 0;
        downloadTransferredMb = 0;
        uploadTransferredMb = 0;
        downloadThreadsUsed = 0;
        uploadThreadsUsed = 0;
        latitude = 0.0;
        longitude = 0.0;
        accuracy = 0.0;
        altitude = 0.0;
        speed = 0;
        jitter = 0;

        // The counters above are reset before the thread starts, so run() always begins from zero
        // values.
        testThread = new Thread(this);
        testThread.start();
    }

    /**
     * stops and cancels all test threads
     */

    public void stop() {
        // Only raises a flag. run() checks it before and after the ping stage, and the download
        // and upload loops check it at certain sampling points. Each stage's exit path then
        // cancels its threads and reports code 9.
        stopRequested = true;
    }

    /**
     * run the test thread in background
     */

    @SuppressLint("MissingPermission")
    @Override
    public void run() {
        try {
            // On API 28 and above, registers a listener that keeps the latest ServiceState in the
            // serviceState field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                NetworkUtils.listenServiceState(appContext, new NetworkUtils.ServiceStateListener() {
                    @Override
                    public void onServiceStateChanged(ServiceState serviceStateResult) {
                        serviceState = serviceStateResult;
                    }
                });
            }

            try {
                // A failure to start indoor detection is ignored, so the test goes on without it.
                IndoorDetector.getInstance().init(appContext);
            } catch (Exception ex) {
            }

            // collect stats errors reported during discovery
            UpnpDiscovery.UpnpListener listener = new UpnpDiscovery.UpnpListener() {
                @Override
                public void onEvent(int what, Object obj) {
                    // Event 300 carries error text from the UPnP side. It is appended so that
                    // several errors accumulate.
                    if (what == 300) {
                        crossTrafficErrors += obj;
                    }
                }
            };

            // reconnect UPNP with listener
            if(upnpDiscovery != null && !upnpDiscovery.isDone()) {
                // A discovery that has not finished gets this run's listener attached. A new one
                // starts only when none exists or the old one is inactive. A discovery that is
                // done but still active is left alone and gets no new listener.
                upnpDiscovery.setListener(listener);
            } else if (upnpDiscovery == null || !upnpDiscovery.isActive()) { // start UPNP
                upnpDiscovery = new UpnpDiscovery(appContext, listener);
                upnpDiscovery.start();
            }

            // request the current location
            LocationHelper.requestLocation(appContext, new LocationCallback() {
                @Override
                public void onLocation(Location location) {
                    // Values land here whenever the callback fires. If it fires after the result
                    // is built, the result keeps 0.0.
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        accuracy = location.getAccuracy();
                        altitude = location.getAltitude();
                        speed = location.getSpeed();
                    }
                }

                @Override
                public void onError(String errorMessage) {

                }
            });

            // The sample lists are created here each run, before any monitor thread starts
            // appending to them.
            linkSpeedSamples = new ArrayList<Double>();
            pingToRouterSamples= new ArrayList<Double>();
            rssiSamples = new ArrayList<>();
            downloadUsedThreadSamples= new ArrayList<Integer>();
            uploadUsedThreadSamples= new ArrayList<Integer>();
            poorDominanceMap = new SparseIntArray();
            serviceStateMap = new HashMap<Long, String>();
            signalStrengthsMap= new HashMap<Long, String>();

            // get nearest test server
            stage = 13;
            // Code 13 reaches onFindingBestServerStarted.
            this.sendMessage(stage, true);

            if (this.server == null) {
                // server is checked right after this call returns, so only a result delivered
                // before then is used. An error or a null result sends code 12, which reaches
                // onFetchServerFailed.
                ServerLoader.fetchBestServer(appContext, new ServerCallback() {
                    @Override
                    public void onResult(Object result) {
                        server = (Server) result;
                        if (server == null)
                            sendMessage(12, "Success request but null server");
                    }

                    @Override
                    public void onError(String error) {
                        sendMessage(12, error);
                    }
                }, false);

                // No server was found, so the run ends here without the interruption code 9.
                if (server == null) {
                    testThread = null;
                    return;
                }
            }

            // Honours a stop() that arrived while the server was being resolved.
            if (stopRequested) {
                this.stage = 9;
                sendMessage(stage, "'stop threads' action. before PING stage");
                testThread = null;
                return;
            }

            // The test length measured from here covers ping, download, upload and the 500 ms
            // pauses.
            startTime = System.currentTimeMillis();

            // A false return ends the run with testThread cleared.
            if (runPingStage() == false) {
                // aborted or error
                testThread = null;
                return;
            }

            if (stopRequested) {
                this.stage = 9;
                sendMessage(stage, "'stop threads' action. after PING stage");
                testThread = null;
                return;
            }


            // [MONITORING-WIFI & CROSS-TRAFFIC] BEFORE DOWNLOAD STAGE
            NetworkUtils.setTestRunning(appContext, true);

            // Waits at most 25 × 100 ms = 2.5 s for UPnP discovery, so that the router counter
            // requests below can be answered.
            for (int i = 0; i < 25 && !upnpDiscovery.isDone(); i++) {
                NetworkUtils.sleep(100);
                SdkInitializer.log("SpeedTest", "Waiting UPNP devices...");
            }


            //.. start monitoring services before the test begins
            startWifiMonitor();
            // The Wi‑Fi and ping monitors return at once when Wi‑Fi is not connected. The stats
            // and signal monitors run on any connection.
            startPingMonitor();
            startStatsMonitor();
            startSignalMonitor();

            // sleep 500 ms - to collect 'before' samples
            NetworkUtils.sleep(500);
            // Baseline of this app's received bytes in MiB. startTrafficMonitor(0) then asks the
            // router for its own received-byte count.
            double downloadBeforeMb = this.getDownloadedMb();
            startTrafficMonitor(0); // router bytes received before download

            long downloadStartTime = System.currentTimeMillis();

            ArrayList<Long> downloadSamplesList = new ArrayList<Long>();
            // Uses one thread when NetworkUtils reports that a single thread is required, and the
            // configured count otherwise. The stage may lower this further after its probe.
            if (runDownloadStage(NetworkUtils.isSingleThreadRequired(appContext, telephonyManager) ? 1 : testOptions.getDownloadThreadsCount(), downloadSamplesList) == false) {
                // aborted or error
                testThread = null;
                NetworkUtils.setTestRunning(appContext, false);
                cleanUp();
                return;
            }

            // The interval from the app's TrafficStats counters is compared later with
            // downloadTransferredMb.
            long downloadEndTime = System.currentTimeMillis();
            double downloadAfterMb = this.getDownloadedMb();
            double downloadIntervalMb = downloadAfterMb - downloadBeforeMb;

            // The router's received count after download goes into slot 1, to be subtracted from
            // slot 0.
            startTrafficMonitor(1); // router bytes received after download

            // sleep 500 ms - to collect 'after' samples
            NetworkUtils.sleep(500);


            // upload - collect before upload bytes
            double uploadBeforeMb = this.getUploadedMb();
            // Router sent-byte count before upload, stored in slot 2.
            startTrafficMonitor(2); // router bytes sent before upload
            long uploadStartTime = System.currentTimeMillis();
            ArrayList<Long> uploadSamplesList = new ArrayList<Long>();
            // Same thread-count rule as the download stage, using the upload thread count.
            if (runUploadStage(NetworkUtils.isSingleThreadRequired(appContext, telephonyManager) ? 1 : testOptions.getUploadThreadsCount(), uploadSamplesList) == false) {
                // aborted or error
                testThread = null;
                NetworkUtils.setTestRunning(appContext, false);
                cleanUp();
                return;
            }
            long uploadEndTime = System.currentTimeMillis();
            double uploadAfterMb = this.getUploadedMb();
            double uploadIntervalMb = uploadAfterMb - uploadBeforeMb;
            // The router's sent count after upload goes into slot 3.
            startTrafficMonitor(3);


            // All four monitors stop before analysis, so the sample lists stop growing while they
            // are read.
            stopWifiMonitor();
            stopPingMonitor();
            stopStatsMonitor();
            stopSignalMonitor();

            // A 500 ms pause before trafficCounters is read, because the UPnP listener fills it
            // only as replies arrive.
            NetworkUtils.sleep(500);

            ArrayList<Double> rssiLevelSamples = new ArrayList<>();

            // Convert dBm sample to level
            for (Integer dBmLevel : rssiSamples) {
                // calculateSignalLevel with 11 levels maps dBm to a level from 0 to 10, so the
                // RSSI deviation is measured in levels, not dBm.
                double rssiLevelSample = WifiManager.calculateSignalLevel(dBmLevel, 11);
                rssiLevelSamples.add(rssiLevelSample);
            }

            // Either deviation above unstableWifiThreshold (15.0) marks the Wi‑Fi as unstable and
            // sends warning code 15. Empty lists come from a run without Wi‑Fi monitoring.
            double linkSpeedDeviation = NetworkUtils.standardDeviation(linkSpeedSamples);
            double rssiLevelDeviation = NetworkUtils.standardDeviation(rssiLevelSamples);

            if (linkSpeedDeviation > unstableWifiThreshold || rssiLevelDeviation > unstableWifiThreshold) {
                unstableWifi = true;
                sendMessage(15, "Your wi-fi is unstable at the moment");
            }

            // Marks the end of all measured stages. It is used only for the result length.
            endTime = System.currentTimeMillis();

            Float downloadStatsBytesMb = null;
            Float uploadStatsBytesMb = null;
            Float crossTrafficDownloadSpeedMbps = null;
            Float crossTrafficUploadSpeedMbps = null;
            try {
                // Router received-byte difference converted to MiB. For example, 52,428,800 bytes
                // gives 50.0.
                Float statsDownloadRxBytesMb = (trafficCounters[1] - trafficCounters[0]) / 1024.0f / 1024.0f;
                downloadStatsBytesMb = statsDownloadRxBytesMb;

                Float statsUploadTxBytesMb = (trafficCounters[3] - trafficCounters[2]) / 1024.0f / 1024.0f;
                uploadStatsBytesMb = statsUploadTxBytesMb;

                // Takes the larger of the volume the stage counted and the app's TrafficStats
                // interval as the test's own traffic.
                downloadIntervalMb = Math.max(downloadTransferredMb, downloadIntervalMb);
                uploadIntervalMb = Math.max(uploadTransferredMb, uploadIntervalMb);

                // speed = size / time | we use seconds in this case
                crossTrafficDownloadSpeedMbps = (float) ((statsDownloadRxBytesMb - downloadIntervalMb) * 8.0 / ((downloadEndTime - downloadStartTime) / 1000.0));
                // Cross traffic is router volume minus the test's own volume, times 8, over the
                // stage seconds. For example, a router count of 60 MiB against 50 MiB of test
                // traffic over 10 s gives (10 × 8) / 10 = 8 Mbps. Any exception leaves the values
                // null.
                crossTrafficUploadSpeedMbps = (float) ((statsUploadTxBytesMb - uploadIntervalMb) * 8.0 / ((uploadEndTime - uploadStartTime) / 1000.0));

                crossTrafficDownloadSpeedMbps = NetworkUtils.round(crossTrafficDownloadSpeedMbps.floatValue(), 2);
                crossTrafficUploadSpeedMbps = NetworkUtils.round(crossTrafficUploadSpeedMbps.floatValue(), 2);
                downloadStatsBytesMb = NetworkUtils.round(downloadStatsBytesMb.floatValue(), 4);
                uploadStatsBytesMb = NetworkUtils.round(uploadStatsBytesMb.floatValue(), 4);

            } catch (Exception ex) {
            }

            // A negative value is dropped. This happens, for example, when the counters stayed 0
            // because startTrafficMonitor returned early off Wi‑Fi, since 0 minus the test's own
            // volume is negative.
            if ((crossTrafficDownloadSpeedMbps != null && crossTrafficDownloadSpeedMbps < 0) == true) {
                // a negative speed is not meaningful
                crossTrafficDownloadSpeedMbps = null;
            }
            if ((crossTrafficUploadSpeedMbps != null && crossTrafficUploadSpeedMbps < 0) == true) {
                crossTrafficUploadSpeedMbps = null;
            }


            // With a download of 50 Mbps, a cross-traffic speed above 5 Mbps sets crossTraffic and
            // sends warning code 15.
            if (crossTrafficDownloadSpeedMbps != null && crossTrafficDownloadSpeedMbps > (this.downloadSpeed * 0.10)) // above 10% of the measured speed
            {
                crossTraffic = true;
                sendMessage(15, "Heavy use on your local network (download)");
            }
            if (crossTrafficUploadSpeedMbps != null && crossTrafficUploadSpeedMbps > (uploadSpeed * 0.10)) // above 10% of the measured speed
            {
                crossTraffic = true;
                sendMessage(15, "Heavy use on your local network (upload)");
            }

            // Manufacturer and model joined by '|', the same format the log's DeviceInfo uses.
            String deviceInfo;
            deviceInfo = Build.MANUFACTURER + "|" + Build.MODEL;

            // Reads the cell state after the test, not during it. A null subscription falls back
            // to Integer.MAX_VALUE.
            PhoneState phoneState = new PhoneState(telephonyManager, subscriptionId != null ? subscriptionId : Integer.MAX_VALUE);
            phoneState.refresh(appContext);
            CellInfo2 servingCell = phoneState.servingCell;

            // read cell state
            String connectionTypeHuman = phoneState.activeConnection;
            // -1 means Wi‑Fi. Otherwise the phone's network type is used.
            int connectionType = NetworkUtils.isWifiConnected(appContext) ? -1 : phoneState.networkType;
            // These defaults (-1, or Integer.MAX_VALUE) remain when no serving cell is known.
            long cellId = -1;
            int cellSignalStrength = -1;
            int cellLAC = Integer.MAX_VALUE;
            int cellTAC = Integer.MAX_VALUE;
            int cellMCC = Integer.MAX_VALUE;
            int cellMNC = Integer.MAX_VALUE;
            if(servingCell != null) {
                cellLAC = servingCell.getLac();
                cellTAC = servingCell.getTac();
                cellId = servingCell.getCellId();
                cellMCC = servingCell.getMcc();
                cellMNC = servingCell.getMnc();

                // Takes the first non-null signal in the order primary, secondary, tertiary,
                // quaternary. If all are null, -1 stays.
                if(servingCell.getPrimarySignal() != null) {
                    cellSignalStrength = servingCell.getPrimarySignal();
                }
                else if(servingCell.getSecondarySignal() != null) {
                    cellSignalStrength = servingCell.getSecondarySignal();
                }
                else if(servingCell.getTertiarySignal() != null) {
                    cellSignalStrength = servingCell.getTertiarySignal();
                }
                else if(servingCell.getQuaternarySignal() != null) {
                    cellSignalStrength = servingCell.getQuaternarySignal();
                }
            }

            // read operator info
            String networkOperator = phoneState.networkOperator;
            String networkOperatorName = phoneState.networkOperatorName;

            String cityName = null;

            try {
                Location location = null;
                // The city is looked up only when both coordinates are non-zero, that is, when the
                // location callback delivered a value.
                if (latitude != 0.0 && longitude != 0.0) {
                    location = new Location("");
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    location.setAccuracy((float) accuracy);
                    cityName = LocationHelper.getCityName(appContext, location, true);
                }
            }
            catch (Exception ignore) {}

            // Every accumulated field goes into one immutable result, which is stored statically
            // so it can be read after the run.
            lastResult = new SpeedTestResult.Builder(this.appContext)
                    .date(new Date())
                    .targetServer(server)
                    .ping(ping)
                    .downloadSpeed((float)downloadSpeed)
                    .uploadSpeed((float)uploadSpeed)
                    .length(endTime - startTime)
                    .latitude(latitude)
                    .longitude(longitude)
                    .accuracy(accuracy)
                    .speed(speed)
                    .altitude(altitude)
                    .downloadTransferredMb(downloadTransferredMb)
                    .uploadTransferredMb(uploadTransferredMb)
                    .downloadSamples(downloadSamplesList)
                    .uploadSamples(uploadSamplesList)
                    .pingToRouterSamples(pingToRouterSamples)
                    .linkSpeedSamples(linkSpeedSamples)
                    .RSSISamples(rssiSamples)
                    .downloadCrossTrafficSpeed(crossTrafficDownloadSpeedMbps)
                    .uploadCrossTrafficSpeed(crossTrafficUploadSpeedMbps)
                    .downloadCrossTrafficTransferredMb(downloadStatsBytesMb)
                    .uploadCrossTrafficTransferredMb(uploadStatsBytesMb)
                    .crossTrafficStatsErrors(crossTrafficErrors)
                    .downloadThreadsUsed(downloadThreadsUsed)
                    .uploadThreadsUsed(uploadThreadsUsed)
                    .testOptions(this.testOptions)
                    .jitter((int)jitter)
                    .preTestPingSamples(preTestPingSamples)
                    .downloadUsedThreadSamples(downloadUsedThreadSamples)
                    .uploadUsedThreadSamples(uploadUsedThreadSamples)
                    .deviceInfo(deviceInfo)
                    .networkOperator(networkOperator)
                    .networkOperatorName(networkOperatorName)
                    .connectionType(connectionType)
                    .connectionTypeHuman(connectionTypeHuman)
                    .cellId(cellId)
                    .cellSignalStrength(cellSignalStrength)
                    .cellLAC(cellLAC)
                    .cellTAC(cellTAC)
                    .cellMCC(cellMCC)
                    .cellMNC(cellMNC)
                    .cityName(cityName)
                    .build();

            // Code 8 reaches onTestFinished with the result.
            this.stage = 8;
            this.sendMessage(stage, lastResult);

            // The server list update and the log upload run on a separate thread, so the test
            // thread ends without waiting on those network calls.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //.. update favourite servers list
                        if (lastResult != null && lastResult.isValid()) {
                            // Custom servers (Id 0) are kept out of the favourites, but their
                            // results are still logged.
                            if (lastResult.getServer().Id != 0) { // not a custom server
                                ServerLoader.updateFavouriteServers(appContext, lastResult, true);
                            }
                            // The clone of poorDominanceMap is a copy. The two HashMaps are passed
                            // as they stand.
                            buildAndSendLog(appContext, lastResult, poorDominanceMap.clone(), serviceStateMap, signalStrengthsMap);
                        }
                    } catch (Exception ignore) {}
                }
            }).start();

            // Cleared last on success, which allows the next start3 call to launch a new run.
            testThread = null;
        }
        catch (Throwable e) {
            //.. stop all monitors on potential crash
            stopWifiMonitor();
            // On any throwable, the monitors are stopped and code 14 delivers the message to
            // onTestFatalError.
            stopPingMonitor();
            stopStatsMonitor();
            stopSignalMonitor();
            testThread = null;

            sendMessage(14, e.getMessage());
        }

        // Reached after success or a caught throwable. Early returns from the try block either
        // come before the flag was set or clear it themselves.
        NetworkUtils.setTestRunning(appContext, false);
    }


    /**
     * interrupts started threads
     */
    private void cleanUp() {
        // Called on the download and upload abort paths. It does not touch testThread, which the
        // callers clear.
        stopWifiMonitor();
        stopPingMonitor();
        stopStatsMonitor();
        stopSignalMonitor();
    }

    /**
     * [MONITORING-WIFI & CROSS-TRAFFIC - METHODS]
     */

    final Looper[] looperHolder = new Looper[1];
    /**
     * The looper thread is the one the PhoneStateListener belongs to. looperHolder keeps its
     * Looper so that stopSignalMonitor can quit it.
     */
    Thread looperThread;

    /**
     * A PhoneStateListener delivers its callbacks on the looper of the thread that created it.
     * This is why a dedicated thread prepares a Looper, creates the listener there and then loops.
     */
    private void startSignalMonitor() {
        looperThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                // Stored for stopSignalMonitor. If stop runs before this line, the null or stale
                // entry throws inside stop's try and is ignored.
                looperHolder[0] = Looper.myLooper();

                phoneStateListener = new PhoneStateListener() {
                    @Override
                    public void onServiceStateChanged(ServiceState servStateFromOutside) {
                        super.onServiceStateChanged(servStateFromOutside);

                        if (servStateFromOutside != null) {
                            try {
                                // Compares a hash of the text with the hash of the last recorded
                                // text, so only changes are stored. Two changes in the same
                                // millisecond share a key, and the later one wins.
                                String serviceStateValue = NetworkUtils.hash(servStateFromOutside.toString());
                                if (!serviceStateValue.contentEquals(lastServiceState)) {
                                    serviceStateMap.put(System.currentTimeMillis(), servStateFromOutside.toString());
                                    // Only the hash is kept, since only the hash is ever compared.
                                    lastServiceState = NetworkUtils.hash(servStateFromOutside.toString());
                                }
                            } catch (Exception ignore) { }
                        }
                    }

                    @Override
                    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                        // Signal strengths use the same hash comparison as service states.
                        super.onSignalStrengthsChanged(signalStrength);

                        if (signalStrength != null) {
                            try {
                                String signalStrengthValue = NetworkUtils.hash(signalStrength.toString());
                                if (!signalStrengthValue.contentEquals(lastSignalStrength)) {
                                    signalStrengthsMap.put(System.currentTimeMillis(), signalStrength.toString());
                                    lastSignalStrength = NetworkUtils.hash(signalStrength.toString());
                                }
                            } catch (Exception ignore) { }
                        }
                    }
                };
                // Subscribes to service-state and signal-strength changes together. Both callbacks
                // feed the maps read by buildAndSendLog.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                // Blocks this thread until stopSignalMonitor quits the looper.
                Looper.loop();
            }
        });
        looperThread.start();
    }
    /**
     * Hash of the last recorded service state. Only the constructors reset this and
     * lastSignalStrength, so a later run on the same instance compares against the previous run's
     * last value.
     */
    private String lastServiceState;
    private String lastSignalStrength;

    /**
     * Unregisters the listener first, then quits the looper, so that no callback fires after the
     * thread ends. Exceptions, for example from a monitor that never started, are ignored.
     */
    private void stopSignalMonitor() {
        try {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            looperHolder[0].quit();
        } catch (Exception ignore) { }

        try {
            // Interrupting the thread is a second stop signal, alongside quitting the looper.
            if (looperThread != null)
                looperThread.interrupt();
        } catch (Exception ignore) { }
    }

    /**
     * Once per second, records poor dominance over all visible cells into poorDominanceMap. An
     * interrupt during sleep throws, and the catch ends the loop.
     */
    private void startStatsMonitor() {
        statsThread = new Thread (new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                try {
                    while(!Thread.interrupted())
                    {
                        // CellInfo2.getAll is called on each pass, so every sample reflects the
                        // cells visible at that moment.
                        SignalStrengthReporter.recordPoorDominance(CellInfo2.getAll(appContext, telephonyManager), poorDominanceMap);

                        Thread.sleep(1000);
                    }
                } catch (Exception e) {}
            }
        });
        statsThread.start();
    }

    /**
     * An interrupt is the only way the stats loop ends.
     */
    private void stopStatsMonitor() {
        if(statsThread != null)
            statsThread.interrupt();
    }


    /**
     * Runs only on Wi‑Fi, because the target is the DHCP gateway.
     */
    @SuppressLint("MissingPermission")
    private void startPingMonitor() {
        if (NetworkUtils.isWifiConnected(appContext) == false) {
            return;
        }

        pingThread = new Thread(new Runnable() {

            @Override
            public void run() {
                pingRunning = true;

                // The deadline in seconds is the download time plus the upload time plus 2000 ms,
                // divided by 1000 with integer division. For example, 10000 + 10000 + 2000 gives
                // 22 s.
                int pingTimeoutS = testOptions.getDownloadTimeMs() + testOptions.getUploadTimeMs() + 2000;
                pingTimeoutS /= 1000;
                int packetSizeBytes = 32;

                // The gateway address comes from DHCP info and is formatted as a dotted IPv4
                // string.
                WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                String pingTo = Formatter.formatIpAddress(dhcpInfo.gateway);

                try {
                    int pingTtl = 128;
                    // Runs the system ping at a 1 s interval with 32-byte payloads, numeric
                    // output, TTL 128, an overall deadline of pingTimeoutS and a 10 s wait per
                    // reply, in verbose mode.
                    Process p = Runtime.getRuntime().exec("ping -i " + 1 + " -n -s " + packetSizeBytes + " -t " + pingTtl + " -w " + pingTimeoutS + " -W " + 10 + " -v " + pingTo);
                    // A separate wall-clock deadline matching the ping deadline, checked between
                    // lines.
                    long endTimeMs = System.currentTimeMillis() + (pingTimeoutS * 1000);

                    String line;
                    BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

                    // The loop stops at end of output, at the deadline or when pingRunning is
                    // cleared. readLine blocks, so a cleared flag is noticed only after the next
                    // line arrives.
                    while ((line = br.readLine()) != null && System.currentTimeMillis() < endTimeMs && pingRunning) {
                        try {
                            // Header, summary and blank lines carry no per-reply time and are
                            // skipped.
                            if(line.isEmpty() || line.contains("statistics") || line.contains("min/avg/max/mdev") || line.contains("bytes of data.") || line.contains(" packets transmitted, ")) {
                                // skip irrelevant line
                            } else {
                                if(line.contains("time=")) {
                                    // Takes the text between the last "time=" and the last "ms".
                                    // For "... time=3.21 ms" this gives "3.21 ", which
                                    // Double.valueOf accepts after trimming the whitespace.
                                    int startOffset = line.lastIndexOf("time=") + 5;
                                    int endOffset = line.lastIndexOf("ms");
                                    if (startOffset >= 0 && endOffset >= 0) {
                                        String pingTimeMsResult = line.substring(startOffset, endOffset);
                                        // A line that fails to parse is skipped by the catch, and
                                        // the loop continues.
                                        pingToRouterSamples.add(Double.valueOf(pingTimeMsResult));
                                    }
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                } catch(Exception ex) {
                }

                // Cleared on exit, so the flag also reflects that the reader has ended.
                pingRunning = false;
            }
        });
        pingThread.start();
    }

    /**
     * Clears the flag and interrupts the thread. The reader may stay in readLine until the next
     * output line.
     */
    private void stopPingMonitor()
    {
        pingRunning = false;

        if(pingThread != null)
             pingThread.interrupt();
    }

    // [MONITORING-WIFI & CROSS-TRAFFIC] - get Wifi stats (RSSI/LinkSpeed)
    private void startWifiMonitor() {
        // RSSI and link speed are only meaningful on Wi‑Fi, so nothing is sampled on other
        // connections.
        if (NetworkUtils.isWifiConnected(appContext) == false) {
            return;
        }

        wifiThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    wifiRunning = true;
                    WifiManager wifiManager = (WifiManager)appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                    // One sample per second while wifiRunning is set. An interrupt during sleep
                    // throws and ends the loop.
                    while (wifiRunning) {
                        // A null link speed is skipped, but RSSI is still added. The two lists can
                        // therefore differ in length.
                        Integer linkSpeedM = SpeedTestRunner.getLinkSpeed2(appContext);

                        if(linkSpeedM != null) {
                            linkSpeedSamples.add(linkSpeedM.doubleValue());
                        }

                        // WifiInfo is fetched again on each pass, as is the link speed.
                        WifiInfo wInfo = wifiManager.getConnectionInfo ();
                        int rssi = wInfo.getRssi();

                        rssiSamples.add(rssi);
                        Thread.sleep(1000);
                    }
                } catch(Exception ex) {}
            }
        });
        wifiThread.start();
    }

    // [MONITORING-WIFI & CROSS-TRAFFIC] - stop Wifi monitoring
    private void stopWifiMonitor()
    {
        // The interrupt breaks the current sleep, so the thread exits without waiting the rest of
        // its second.
        wifiRunning = false;

        if(wifiThread != null)
            wifiThread.interrupt();
    }

    /**
     * This app's received bytes from TrafficStats, in MiB. An exception returns 0. Only
     * differences between two calls are used.
     */
    private double getDownloadedMb() {
        long size = 0;
        try {
            size = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        }
        catch (Exception ex) {
            return 0;
        }

        return size / 1024.0 / 1024.0;
    }

    /**
     * The same as getDownloadedMb, for transmitted bytes.
     */
    private double getUploadedMb() {
        long size = 0;
        try {
            size = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        }
        catch (Exception ex) {
            return 0;
        }

        return size / 1024.0 / 1024.0;
    }

    /**
     * Replaces the shared UPnP listener with one bound to this index, then asks for stats. Only
     * the latest listener receives replies, so a late reply to an earlier request lands in the
     * slot of the newer index.
     */
    private void startTrafficMonitor(final int index)
    {
        if (NetworkUtils.isWifiConnected(appContext) == false) {
            return;
        }

        UpnpDiscovery.UpnpListener listener = new UpnpDiscovery.UpnpListener() {
            @Override
            public void onEvent(int what, Object obj) {
                // Slots 0 and 1 take event 100 (a received count), slots 2 and 3 take event 200 (a
                // sent count), and event 300 appends error text.
                if (index == 0 || index == 1)
                {
                    if(what == 100) {
                        // The count arrives as text. A non-numeric value throws
                        // NumberFormatException inside the listener.
                        trafficCounters[index] = Long.valueOf(obj.toString());
                    } else if (what == 300) {
                        crossTrafficErrors += obj;
                    }
                } else if (index == 2 || index == 3)
                {
                    if(what == 200) {
                        trafficCounters[index] = Long.valueOf(obj.toString());
                    } else if (what == 300) {
                        crossTrafficErrors += obj;
                    }
                }
            }
        };

        upnpDiscovery.setListener(listener);
        upnpDiscovery.requestStats();
    }


    /**
     * ping stage
     */

    protected boolean runPingStage() {
        // in case of exception, we don't fail test
        try {
            // Code 2 reaches onPingStarted.
            this.stage = 2;
            this.sendMessage(stage, true);

            // These three values are passed to PingUtils.ping together with the server domain.
            int pingSplits = 5;
            double interPingDelayS = 0.2;
            int pingWindow = 10;

            PingUtils.PingResult pingResult = PingUtils.ping(server.Domain, pingWindow, pingSplits, interPingDelayS);
            // The samples are copied, so later changes inside PingResult do not affect them.
            preTestPingSamples = new ArrayList<Float>(pingResult.rttSamples);

            List<Float> differences = new ArrayList<Float>();
            float previousValue = -1;
            float totalDifferences = 0;

            // Jitter is the mean absolute difference between consecutive samples. For samples 20,
            // 24 and 21 the differences are 4 and 3, so jitter is 3.5, sent as 3. -1 marks "no
            // previous sample yet".
            for (Float value : preTestPingSamples) {
                if (previousValue != -1) {
                    float difference = Math.abs(value - previousValue);
                    differences.add(difference);
                    totalDifferences += difference;
                }
                previousValue = value;
            }

            if (preTestPingSamples.isEmpty())
                this.ping = -1;
            else
                this.ping = (int) pingResult.min;

            if (differences.isEmpty())
                this.jitter = -1;
            else
                this.jitter = totalDifferences / differences.size();

            // When connected, code 3 carries [ping, jitter] to onPingFinished. Otherwise code 9
            // reports the interruption, but the method still returns true and run() goes on.
            if (NetworkUtils.isConnected(appContext)) {
                this.stage = 3;
                Integer[] pingResultForSend = new Integer[2];
                pingResultForSend[0] = ping;
                pingResultForSend[1] = (int) jitter;

                this.sendMessage(stage, pingResultForSend);
            } else {
                this.stage = 9;
                this.sendMessage(stage, "No connection. PING stage");
            }
        } catch (Exception ex) { }

        return true;
    }


    /**
     * download stage
     */

    protected boolean runDownloadStage(int numThreads, List<Long> samplesList) {
        // Per-interval speeds in kbit/s. samplesList receives the raw bytes moved in each
        // interval.
        List<Long> downloadSamples = new ArrayList<Long>();
        // Code 4 reaches onDownloadTestStarted.
        this.stage = 4;
        this.sendMessage(stage, true);

        // calculate which server to use (custom, or from server cluster)
        String baseUrl;
        // Id 0 selects the custom URL. A null Id falls through to the server-list URL.
        if(server.Id != null && server.Id == 0) // custom server
            baseUrl = server.CustomDownloadURL;
        else // server list
            baseUrl = server.Scheme + "://" + server.Domain + server.DownloadFolderPath + "image31.jpg";

        // measure the speed of a single connection first
        double testResult = DownloadThread.measureSpeed(baseUrl + "?getId=" + UUID.randomUUID().toString());

        // A probe result from 0 up to but not including 5 forces one thread. Negative results keep
        // the requested count.
        if(testResult >= 0.0 && testResult < 5.0) {
            numThreads = 1;
        }

        // The extra threads are created but held back. For example, 4 requested plus 2 additional
        // gives 6 created and 4 started.
        int currentlyUsedThreads = numThreads;
        numThreads += testOptions.getAdditionalThreadsCount();

        DownloadThread[] downloadThreads = new DownloadThread[numThreads];

        // creating all threads, starting only the initially used ones
        long startTime;
        for (int i = 0; i < numThreads; i++) {
            // Each thread gets its own random getId query parameter.
            downloadThreads[i] = new DownloadThread(i, baseUrl + "?getId=" + UUID.randomUUID().toString());
        }

        for (int i = 0; i < currentlyUsedThreads; i++) {
            downloadThreads[i].start();
        }

        // awaiting the first transferred bytes
        boolean allStarted;
        startTime = System.currentTimeMillis() ;

        allStarted = false;
        // Spins until any started thread reports bytes. When the connection timeout passes first,
        // every thread is cancelled, code 9 is sent and the stage fails.
        while (allStarted == false) {
            for (int i = 0; i < currentlyUsedThreads; i++) {
                if (downloadThreads[i].getDownloadedBytes() != 0) {
                    allStarted = true;
                    break;
                }

                if (System.currentTimeMillis() > startTime + testOptions.getConnectionTimeoutMs()) {
                    for (int k = 0; k < numThreads; k++) {
                        downloadThreads[k].cancelled = true;
                    }

                    // connection timeout
                    this.stage = 9;
                    this.sendMessage(stage, "Connection timeout. DOWNLOAD stage");
                    return false;
                }
            }
        }

        // The timing restarts after the first bytes, so connection setup is not counted in the
        // speed.
        this.downloadSlidingWindow.clear();
        startTime = System.currentTimeMillis();
        long previousTime = startTime;
        long previousTotalSize = 0;
        long elapsedTime = 0;
        double downloadSpeedMbps = 0.0;

        while (true) {
            try {
                // The connectivity and stop check runs only when the whole-number elapsed percent
                // is a multiple of 19, that is 0, 19, 38, 57, 76 or 95. For example, with a 10000
                // ms stage, 1900 ms is checked and 2000 ms is not.
                if ((int) (elapsedTime * 100 / testOptions.getDownloadTimeMs()) % 19 == 0) {
                    if (NetworkUtils.isConnected(appContext) == false || stopRequested == true) {
                        for (int k = 0; k < numThreads; k++) {
                            downloadThreads[k].cancelled = true;
                        }

                        //.. download stage was interrupted by no connectivity or stop action
                        this.stage = 9;
                        this.sendMessage(stage, "No connection or 'stop threads' action. DOWNLOAD stage");

                        return false;
                    }
                }

                // collecting and averaging data, then send it to main thread
                NetworkUtils.sleep(testOptions.getDownloadSampleTimeMs());
                // Taken once per sample, so the overall and per-interval speeds use the same
                // timestamp.
                long nowTime = System.currentTimeMillis();
                long currentTotalSize = 0;
                boolean isFinished = true;

                // isFinished stays true only if every active thread has finished. Any running
                // thread makes it false.
                for (int i = 0; i < currentlyUsedThreads; i++) {
                    if (isFinished && downloadThreads[i].isFinished() == true) {
                        isFinished = true;
                    } else {
                        isFinished = false;
                    }

                    currentTotalSize += downloadThreads[i].getDownloadedBytes();
                }

                elapsedTime = nowTime - startTime;
                double sizeMb = currentTotalSize / 1024.0 / 1024.0;

                // Bytes × 8 / ms gives kbit/s. For example, 2,500,000 bytes after 2000 ms gives
                // 10,000, which is 10 Mbps after the later /1000. A zero time difference throws,
                // and the catch ends the loop.
                long accumulatedSpeedMbps = currentTotalSize * 8 / elapsedTime;
                long intervalSize = currentTotalSize - previousTotalSize;
                // The same formula applied only to the bytes of this interval. This value is what
                // the averages and the sliding window use.
                long stampSpeedMbps = 8 * intervalSize / (nowTime - previousTime);
                downloadSamples.add(stampSpeedMbps);
                samplesList.add(intervalSize);

                // valid sliding window
                if (testOptions.isValidSlidingWindow()) {
                    // cleanup
                    while (downloadSlidingWindow.isEmpty() == false) {
                        // Entries older than the window length are dropped from the front, since
                        // TreeMap keys are in time order.
                        if (System.currentTimeMillis() - downloadSlidingWindow.firstKey() > testOptions.getDownloadValidSlidingWindowTimeMs()) {
                            downloadSlidingWindow.remove(downloadSlidingWindow.firstKey());
                        } else {
                            break;
                        }
                    }

                    // add data
                    downloadSlidingWindow.put(System.currentTimeMillis(), stampSpeedMbps);
                }

                // find average
                long sum = 0;
                for (int i = 0; i < downloadSamples.size(); i++)
                    sum += downloadSamples.get(i);

                // Takes the larger of the overall speed and the integer mean of the interval
                // speeds, then converts kbit/s to Mbps.
                downloadSpeedMbps = Math.max(accumulatedSpeedMbps, sum / downloadSamples.size()) / 1000.0;

                if (testOptions.isValidSlidingWindow()) {
                    double slidingWindowAverage = 0;

                    // sliding window average calculation
                    {
                        long accumulated = 0;
                        Iterator<Long> iterator = downloadSlidingWindow.keySet().iterator();

                        while (iterator.hasNext()) {
                            Long key = iterator.next();
                            Long value = downloadSlidingWindow.get(key);
                            accumulated += value;
                        }

                        // The integer mean over the entries left in the window replaces the value
                        // above whenever the sliding window is enabled.
                        slidingWindowAverage = accumulated / downloadSlidingWindow.size();
                    }

                    downloadSpeedMbps = slidingWindowAverage / 1000.0;
                }

                // start additional threads
                if (((downloadSpeedMbps / testOptions.getSpeedLimitForAdditionalThreadsMbps()) > currentlyUsedThreads) && (currentlyUsedThreads < numThreads)) {
                    // Adds one thread per sample while speed divided by the per-thread limit
                    // exceeds the active count. For example, with a limit of 20 Mbps and 2
                    // threads, 45 Mbps gives 2.25 > 2, so a third thread starts. The count never
                    // goes past numThreads.
                    currentlyUsedThreads++;
                    for (int i = 0; i < currentlyUsedThreads; ++i) {
                        if (downloadThreads[i].getState() == Thread.State.NEW) {
                            downloadThreads[i].start();
                        }
                    }
                }

                downloadUsedThreadSamples.add(currentlyUsedThreads);
                // Can exceed 100 on the last sample. dispatchMessage caps it.
                progress = (int)(100 * elapsedTime / testOptions.getDownloadTimeMs());

                // The displayed speed moves at most ±10% per sample. The final downloadSpeed is
                // set later from the unclamped value.
                this.downloadSpeed = clampSpeed(this.downloadSpeed, downloadSpeedMbps);
                // Code 10 carries [percent, displayed Mbps, total MiB so far] to
                // onDownloadTestProgress.
                this.sendMessage(10, new Double[] { (double)progress, this.downloadSpeed, sizeMb} );
                previousTotalSize = currentTotalSize;
                previousTime = nowTime;

                // Ends when the stage time is reached or every active thread has finished.
                if (elapsedTime >= testOptions.getDownloadTimeMs() || isFinished == true) {
                    break;
                }
            } catch (Exception e) {
                // Any exception ends sampling, but the totals below are still computed and the
                // stage reports success.
                break;
            }
        }

        // Totals count active threads only. Reserve threads that never started contribute nothing.
        long currentTotalSize = 0;
        for (int i = 0; i < currentlyUsedThreads; i++) {
            currentTotalSize += downloadThreads[i].getDownloadedBytes();
            downloadThreads[i].cancelled = true;
        }

        progress = 100;
        downloadTransferredMb = NetworkUtils.round((double)currentTotalSize / 1024.0 / 1024.0, 4);
        // The last unclamped computed speed becomes the result.
        downloadSpeed = downloadSpeedMbps;

        // Code 5 reaches onDownloadTestFinished.
        this.stage = 5;
        this.sendMessage(stage, this.downloadSpeed);
        downloadThreadsUsed = currentlyUsedThreads;

        // sleep 500ms to get complete sample set for "after" test
        NetworkUtils.sleep(500);

        return true;
    }


    /**
     * upload stage
     */

    protected boolean runUploadStage(int numThreads, List<Long> samplesList) {
        // Same roles as in the download stage: kbit/s per interval here, raw bytes in samplesList.
        List<Long> uploadSamples = new ArrayList<Long>();
        // Code 6 reaches onUploadTestStarted.
        this.stage = 6;
        this.sendMessage(stage, true);

        // calculate which server to use (custom, or from server cluster)
        String baseUrl;
        // Custom servers use CustomUploadURL. Otherwise the URL is built from UploadFolderPath
        // plus "upload." and the Script value.
        if(server.Id != null && server.Id == 0) // custom server
            baseUrl = server.CustomUploadURL;
        else // server list
            baseUrl = server.Scheme + "://" + server.Domain + server.UploadFolderPath + "upload." + server.Script;

        // measure the speed of a single connection first
        double testResult = UploadThread.measureSpeed(baseUrl + "?getId=" + UUID.randomUUID().toString(), null, System.currentTimeMillis());
        // A probe result of 128000 or less forces one thread.
        if(testResult <= 128000) {
            numThreads = 1; // slow connection, 1 thread only!
        }

        int currentlyUsedThreads = numThreads;
        numThreads += testOptions.getAdditionalThreadsCount();

        // creating all threads, starting only the initially used ones
        UploadThread[] uploadThreads = new UploadThread[numThreads];

        for (int i = 0; i < numThreads; i++) {
            uploadThreads[i] = new UploadThread(i, baseUrl + "?getId=" + UUID.randomUUID().toString());
        }

        for (int i = 0; i < currentlyUsedThreads; i++) {
            uploadThreads[i].start();
        }

        // awaiting for the started threads to be ready for upload
        boolean allReady;
        // Spins until every active thread reports ready. This wait has no timeout.
        while (true) {
            allReady = true;
            for (int i = 0; i < currentlyUsedThreads; i++) {
                if (allReady && (uploadThreads[i].isReady() == true)) {
                    allReady = true;
                } else {
                    allReady = false;
                }
            }

            if (allReady) {
                break;
            }
        }

        // allow the started threads to upload data
        for (int i = 0; i < currentlyUsedThreads; i++) {
            // Data flows only after all the initial threads are ready, so they begin together.
            uploadThreads[i].setUploadEnabled(true);
        }

        // handle the data received from server and calculating total speed
        long startTime = System.currentTimeMillis();
        boolean uploadStarted = false;

        // Waits for the first uploaded bytes. When the connection timeout passes, every thread is
        // stopped, code 9 is sent and the stage fails.
        while (uploadStarted == false) {
            for (int i = 0; i < currentlyUsedThreads; i++) {
                if (uploadThreads[i].getUploadedBytes() != 0) {
                    uploadStarted = true;
                    break;
                }

                if (System.currentTimeMillis() > startTime + testOptions.getConnectionTimeoutMs()) {
                    // connection timeout
                    for (int k = 0; k < numThreads; k++) {
                        uploadThreads[k].stopUpload();
                    }

                    this.stage = 9;
                    this.sendMessage(stage, "Connection timeout. UPLOAD stage");
                    return false;
                }
            }
        }

        this.uploadSlidingWindow.clear();
        startTime = System.currentTimeMillis();

        double uploadSpeedMbps = 0.0;
        int rssiSamplesSize = rssiSamples.size();
        int linkSpeedSamplesSize = linkSpeedSamples.size();
        long previousTime = startTime;
        long elapsedTime = 0;
        long previousTotalSize = 0;

        while (true) {
            try {
                // Based on the elapsed time of the previous iteration, so the first pass (0%)
                // always checks connectivity and stop. It uses the same multiple-of-19 rule as the
                // download stage.
                int elapsedPercent = (int)(elapsedTime * 100 / testOptions.getUploadTimeMs());
                if (elapsedPercent % 19 == 0) {
                    if (NetworkUtils.isConnected(appContext) == false || stopRequested) {
                        for (int k = 0; k < numThreads; k++) {
                            {
                                uploadThreads[k].stopUpload();
                            }
                        }

                        //.. upload stage was interrupted by no connectivity or stop action
                        stage = 9;
                        sendMessage(stage, "No connection or 'stop threads' action. UPLOAD stage");

                        return false;
                    }
                }

                // collecting and averaging data, then send it to main thread
                NetworkUtils.sleep(testOptions.getUploadSampleTimeMs());
                boolean isFinished = true;
                long currentTotalSize = 0;
                long nowTime = System.currentTimeMillis();

                for (int i = 0; i < currentlyUsedThreads; i++) {
                    if (isFinished && (uploadThreads[i].isFinished() == true)) {
                        isFinished = true;
                    } else {
                        isFinished = false;
                    }

                    currentTotalSize += uploadThreads[i].getUploadedBytes();
                }

                elapsedTime = nowTime - startTime;
                double currentTotalSizeMb = currentTotalSize / 1024.0 / 1024.0;
                long accumulatedSpeedMbps = currentTotalSize * 8 / elapsedTime;
                long intervalSize = currentTotalSize - previousTotalSize;
                // The interval speed in kbit/s, as in the download stage. A zero time difference
                // throws and ends the loop.
                long stampSpeedMbps = 8 * intervalSize / (nowTime - previousTime);
                uploadSamples.add(stampSpeedMbps);
                samplesList.add(intervalSize);

                // valid sliding window
                if (testOptions.isValidSlidingWindow()) {
                    // cleanup
                    while (uploadSlidingWindow.isEmpty() == false) {
                        if (System.currentTimeMillis() - uploadSlidingWindow.firstKey() > testOptions.getUploadValidSlidingWindowTimeMs()) {
                            uploadSlidingWindow.remove(uploadSlidingWindow.firstKey());
                        } else {
                            break;
                        }
                    }

                    // add data
                    uploadSlidingWindow.put(System.currentTimeMillis(), stampSpeedMbps);
                }

                // find average
                long sum = 0;
                for (int i = 0; i < uploadSamples.size(); i++) {
                    sum += uploadSamples.get(i);
                }

                // The larger of the overall speed and the mean interval speed, in Mbps. The
                // sliding window replaces it when enabled.
                uploadSpeedMbps = Math.max(accumulatedSpeedMbps, sum / uploadSamples.size()) / 1000.0;

                if (testOptions.isValidSlidingWindow()) {
                    double slidingWindowAverage = 0;

                    // sliding window average calculation
                    {
                        long accumulated = 0;
                        Iterator<Long> iterator = uploadSlidingWindow.keySet().iterator();

                        while (iterator.hasNext()) {
                            Long key = iterator.next();
                            Long value = uploadSlidingWindow.get(key);
                            accumulated += value;
                        }

                        slidingWindowAverage = accumulated / uploadSlidingWindow.size();
                    }

                    uploadSpeedMbps = slidingWindowAverage / 1000.0;
                }

                // start additional threads once 40% of the upload time has passed
                if ((elapsedPercent >= 40) && ((uploadSpeedMbps / testOptions.getSpeedLimitForAdditionalThreadsMbps()) > currentlyUsedThreads) && (currentlyUsedThreads < numThreads)) {
                    // Unlike download, a new thread is enabled right after start, because the
                    // enabling loop above ran only once.
                    currentlyUsedThreads++;

                    for (int i = 0; i < currentlyUsedThreads; ++i) {
                        if (uploadThreads[i].getState() == Thread.State.NEW) {
                            uploadThreads[i].start();
                            uploadThreads[i].setUploadEnabled(true);
                        }
                    }
                }

                uploadUsedThreadSamples.add(currentlyUsedThreads);
                // Capped at 99 here, so 100 is reported only by the final message.
                progress = (int)(100 * elapsedTime / testOptions.getUploadTimeMs());
                uploadSpeed = clampSpeed(uploadSpeed, uploadSpeedMbps);

                if(progress > 99)
                    progress = 99;

                sendMessage(11, new Double[] { (double) progress, uploadSpeed, currentTotalSizeMb });

                previousTotalSize = currentTotalSize;
                previousTime = nowTime;

                // After the stage time, every thread is told to stop. The loop itself still ends
                // only when isFinished turns true or an exception occurs.
                if (elapsedTime >= testOptions.getUploadTimeMs()) {
                    for (int i = 0; i < numThreads; i++) {
                        uploadThreads[i].stopUpload();
                    }
                }

                if (isFinished) {
                    // Sends a last progress message at 100% before leaving the loop.
                    sendMessage(11, new Double[] {100.0, uploadSpeed, currentTotalSizeMb});
                    break;
                }

            } catch (Exception e) {
                break;
            }
        }

        // The final total covers all numThreads, active and reserve, and each one gets stopUpload.
        long currentTotalSize = 0;
        for (int i = 0; i < numThreads; i++) {
            currentTotalSize += uploadThreads[i].getUploadedBytes();
            uploadThreads[i].stopUpload();
        }

        progress = 100;
        uploadTransferredMb = NetworkUtils.round((double)currentTotalSize / 1024.0 / 1024.0, 4);
        // The last unclamped speed becomes the result.
        uploadSpeed = uploadSpeedMbps;
        // Code 7 reaches onUploadTestFinished.
        this.stage = 7;
        this.sendMessage(stage, this.uploadSpeed);

        uploadThreadsUsed = currentlyUsedThreads;

        // sleep 500ms to get complete sample set for "after" test
        NetworkUtils.sleep(500);


        return true;
    }

    /**
     * When currentSpeed is positive, newSpeed is limited to within ±10% of it. With a current
     * speed of 50, a new value of 70 becomes 55 and 30 becomes 45. A current speed of 0 passes the
     * new value through unchanged.
     */
    private double clampSpeed(double currentSpeed, double newSpeed) {
        if (currentSpeed > 0) {
            if (newSpeed > (currentSpeed * 1.1))
                newSpeed = currentSpeed * 1.1;
            else if (newSpeed < (currentSpeed * 0.9))
                newSpeed = currentSpeed * 0.9;
        }

        return newSpeed;
    }

    /**
     * converts all data from model to JSON and sends it to backend
     */

    private void buildAndSendLog(Context context, SpeedTestResult result, SparseIntArray poorDominanceMap, HashMap<Long, String> serviceStateMap, HashMap<Long, String> signalStrengthsMap) {

        // Filled step by step. If an exception is thrown, the keys added so far plus an ERROR key
        // are still sent.
        JSONObject parameters = new JSONObject();

        try {
            String countryCode, cityName;

            Location location = null;
            // The result's location is used only when latitude, longitude and accuracy are all
            // non-zero. Otherwise the code waits up to 8000 ms for a location and writes it back
            // into the result, with the coordinates cast to float.
            if (result.getLocationLatitude() != 0 && result.getLocationLongitude() != 0 && result.getLocationAccuracy() != 0) {
                location = new Location("fused");
                location.setLatitude(result.getLocationLatitude());
                location.setLongitude(result.getLocationLongitude());
                location.setAccuracy(result.getLocationAccuracy());
                location.setAltitude(result.getLocationAltitude());
                location.setSpeed(result.getLocationSpeed());
            } else {
                // get the last location
                location = LocationHelper.getLocationWithTimeout(context, 8000L);

                if (null != location) {
                    result.setLocationLatitude((float) location.getLatitude());
                    result.setLocationLongitude((float) location.getLongitude());
                    result.setLocationAccuracy(location.getAccuracy());
                    result.setLocationAltitude(location.getAltitude());
                    result.setLocationSpeed(location.getSpeed());
                }
            }

            String os = Build.VERSION.RELEASE;
            // From API 23 on, the security patch is appended, for example "<release>-<patch>".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                os += "-" + Build.VERSION.SECURITY_PATCH;
            }

            String deviceInfo = null;
            String packageName = null;
            String wifiRssi = null;
            String bssid = null;
            Integer wifiLinkSpeed = null;
            Boolean isCharging = null;
            String activeConnection = null;

            // The location may be null here. The country code then also decides the UniqueID
            // below.
            countryCode = LocationHelper.getCountryCode2(context, location);
            cityName = LocationHelper.getCityName(context, location, true);

            deviceInfo = Build.MANUFACTURER + "|" + Build.MODEL;

            packageName = context.getPackageName();
            wifiRssi = CommandExecutor.getWifiRssi(context);
            // The value from SpeedTestRunner.getDeviceInfo is stored under the BSSID key.
            bssid = SpeedTestRunner.getDeviceInfo(context);
            wifiLinkSpeed = SpeedTestRunner.getLinkSpeed2(context);
            isCharging = NetworkUtils.isCharging(context);
            activeConnection = NetworkUtils.getActiveConnection(context, telephonyManager);

            if (isCharging != null) {
                parameters.put("Charging", isCharging ? 1 : 0);
            }

            if (null != location) {
                JSONObject jsonLocationInfo = new JSONObject();
                jsonLocationInfo.put("Latitude", NetworkUtils.round(location.getLatitude(), 5));
                jsonLocationInfo.put("Longitude", NetworkUtils.round(location.getLongitude(), 5));
                jsonLocationInfo.put("Accuracy", NetworkUtils.round((double) location.getAccuracy(), 2));
                jsonLocationInfo.put("Provider", location.getProvider());
                jsonLocationInfo.put("Altitude", NetworkUtils.round(location.getAltitude(), 5));
                jsonLocationInfo.put("Speed", NetworkUtils.round((double) location.getSpeed(), 2));
                parameters.put("Location", jsonLocationInfo);
            }

            if (null != countryCode && !countryCode.isEmpty()) {
                parameters.put("CountryCode", countryCode);
            }

            if (null != cityName && !cityName.isEmpty()) {
                parameters.put("CityName", cityName);
            }

            if (wifiRssi != null && !wifiRssi.isEmpty()) {
                parameters.put("WifiRSSI", wifiRssi);
            }

            if(wifiLinkSpeed != null) {
                parameters.put("WifiLinkSpeed", wifiLinkSpeed);
            }

            // A null value here throws into the catch, which drops every later key and adds ERROR.
            if (!bssid.isEmpty()) {
                parameters.put("BSSID", bssid);
            }

            // Non-empty only if something set it after start3 cleared it.
            if (!SpeedTestRunner.cloudFlareInfo.isEmpty()) {
                parameters.put("CF", SpeedTestRunner.cloudFlareInfo);
            }

            if(unstableWifi == true)
            {
                parameters.put("isUnstableWifi", true);
            }

            if(crossTraffic == true) {
                parameters.put("isCrossTraffic", true);
            }

            // Subscriptions are keyed "subId_<id>". The service-state and signal maps are attached
            // only to the entry of the default data subscription.
            JSONObject subscriptions = TelephonyProvider.getSubscriptionsJson(context);
            if (null != subscriptions && subscriptions.length() > 0) {
                Integer defaultDataSubId = TelephonyProvider.getInstance().getDefaultDataSubId();

                if (defaultDataSubId != null && subscriptions.has("subId_" + defaultDataSubId)) {
                    JSONObject subscription = (JSONObject) subscriptions.get("subId_" + defaultDataSubId);

                    try {
                        if (!serviceStateMap.isEmpty()) {
                            // Each map is copied before conversion, so later writes from the
                            // listener cannot change the JSON being built.
                            subscription.put("ServiceStateMap", NetworkUtils.toJson(new HashMap<Long, String>(serviceStateMap)));
                        }
                    } catch (Exception ignore) { }

                    try {
                        if (!signalStrengthsMap.isEmpty()) {
                            subscription.put("SignalStrengthsMap", NetworkUtils.toJson(new HashMap<Long, String>(signalStrengthsMap)));
                        }
                    } catch (Exception ignore) { }
                }

                parameters.put("Subscriptions", subscriptions);
            }

            String uuid;
            // For a restricted country the UniqueID is the literal "NONE" rather than the stored
            // id.
            if (CountryFilter.isRestricted(context, countryCode)) {
                uuid = "NONE";
            } else {
                uuid = SdkPreferences.getInstance(context).getUniqueId();
            }

            // build TestResult
            String testResult = "Time=" + result.getDate().getTime() +
                    "|Domain=" + result.getServer().Domain +
                    "|Server=" + result.getServer().printInfo() +
                    "|ServerID=" + result.getServer().Id +
                    "|Ping=" + result.getPing() +
                    "|Jitter=" + result.getJitter() +
                    "|DownloadSpeed=" + result.getDownloadSpeed() +
                    "|UploadSpeed=" + result.getUploadSpeed() +
                    "|TestLength=" + result.getLength();

            parameters.put("DownloadTransferredMb", result.getDownloadTransferredMb());
            parameters.put("UploadTransferredMb", result.getUploadTransferredMb());

            if (result.getServer().CustomDownloadURL != null) {
                parameters.put("CustomServerDownloadURL", result.getServer().CustomDownloadURL);
            }

            if (result.getServer().CustomUploadURL != null) {
                parameters.put("CustomServerUploadURL", result.getServer().CustomUploadURL);
            }

            if (result.getDownloadCrossTrafficSpeed() != null) {
                parameters.put("DownloadCrossTrafficSpeed", result.getDownloadCrossTrafficSpeed());
            }

            if (result.getUploadCrossTrafficSpeed() != null) {
                parameters.put("UploadCrossTrafficSpeed", result.getUploadCrossTrafficSpeed());
            }

            if (result.getDownloadCrossTrafficTransferredMb() != null) {
                parameters.put("DownloadCrossTrafficMb", result.getDownloadCrossTrafficTransferredMb());
            }

            if (result.getUploadCrossTrafficTransferredMb() != null) {
                parameters.put("UploadCrossTrafficMb", result.getUploadCrossTrafficTransferredMb());
            }

            if (result.getCrossTrafficStatsErrors() != null && !result.getCrossTrafficStatsErrors().isEmpty()) {
                parameters.put("CrossTrafficStatsErrors", result.getCrossTrafficStatsErrors());
            }

            parameters.put("DownloadThreadsUsed", result.getDownloadThreadsUsed());
            parameters.put("UploadThreadsUsed", result.getUploadThreadsUsed());

            if(poorDominanceMap.size() > 0) {
                parameters.put("PoorDominance", NetworkUtils.toJson(poorDominanceMap));
            }

            try {
                Integer indoorProb = IndoorDetector.getInstance().getIndoorProbability();
                if(indoorProb != null)
                    parameters.put("IndoorProbability", indoorProb);
            }
            catch (Exception ex) {
            }

            List<Float> preTestPingValues = result.getPreTestPingSamples();
            String preTestPingSamplesList = "";
            // Each list is joined with a trailing '|', so [20.5, 21.0] gives "20.5|21.0|". An
            // empty list gives an empty string, and that key is left out below.
            for (Float pingInterval : preTestPingValues) {
                preTestPingSamplesList += pingInterval + "|";
            }

            List<Long> downloadSamplesValues = result.getDownloadSamples();
            String downloadSamplesList = "";
            for (Long pingInterval : downloadSamplesValues) {
                downloadSamplesList += pingInterval + "|";
            }

            List<Long> uploadSamplesValues = result.getUploadSamples();
            String uploadSamplesList = "";
            for (Long pingInterval : uploadSamplesValues) {
                uploadSamplesList += pingInterval + "|";
            }

            List<Double> wifiLinkSpeedSamplesValues = result.getLinkSpeedSamples();
            String wifiLinkSpeedSamplesList = "";
            for (Double value : wifiLinkSpeedSamplesValues) {
                wifiLinkSpeedSamplesList += value + "|";
            }

            List<Double> pingToRouterSamplesValues = result.getPingToRouterSamples();
            String pingToRouterSamplesList = "";
            for (Double value : pingToRouterSamplesValues) {
                pingToRouterSamplesList += value + "|";
            }

            List<Integer> downloadUsedThreadSamplesValues = result.getDownloadUsedThreadSamples();
            String downloadUsedThreadSamplesList = "";
            for (Integer value : downloadUsedThreadSamplesValues) {
                downloadUsedThreadSamplesList += value + "|";
            }

            List<Integer> uploadUsedThreadSamplesValues = result.getUploadUsedThreadSamples();
            String uploadUsedThreadSamplesList = "";
            for (Integer value : uploadUsedThreadSamplesValues) {
                uploadUsedThreadSamplesList += value + "|";
            }

            List<Integer> rssiSamplesDbmValues = result.getRSSISamples();
            String rssiSamplesDbmList = "";
            String rssiSamplesLevelList = "";

            for (Integer dBmLevel : rssiSamplesDbmValues) {
                rssiSamplesDbmList += dBmLevel + "|";
                // Each RSSI is sent both as dBm and as a level from 0 to 10, the same mapping
                // run() uses for the stability check.
                rssiSamplesLevelList += WifiManager.calculateSignalLevel(dBmLevel, 11) + "|";
            }

            if (!downloadUsedThreadSamplesList.isEmpty()) {
                parameters.put("DownloadUsedThreadSamples", downloadUsedThreadSamplesList);
            }

            if (!uploadUsedThreadSamplesList.isEmpty()) {
                parameters.put("UploadUsedThreadSamples", uploadUsedThreadSamplesList);
            }

            if (!preTestPingSamplesList.isEmpty()) {
                parameters.put("PreTestPingSamples", preTestPingSamplesList);
            }

            if (!downloadSamplesList.isEmpty()) {
                parameters.put("DownloadSamples2", downloadSamplesList);
            }

            if (!uploadSamplesList.isEmpty()) {
                parameters.put("UploadSamples2", uploadSamplesList);
            }

            if (!wifiLinkSpeedSamplesList.isEmpty()) {
                parameters.put("WifiLinkSpeedSamples", wifiLinkSpeedSamplesList);
            }

            if (!pingToRouterSamplesList.isEmpty()) {
                parameters.put("PingToRouterSamples", pingToRouterSamplesList);
            }

            if (!rssiSamplesDbmList.isEmpty()) {
                parameters.put("WifiRSSISamples", rssiSamplesDbmList);
            }

            if (!rssiSamplesLevelList.isEmpty()) {
                parameters.put("WifiRSSISamplesLevels", rssiSamplesLevelList);
            }

            // Test options are included only when their JSON has at least one key.
            if (result.getTestOptions() != null && result.getTestOptions().getJsonObject().length() > 0) {
                parameters.put("TestOptions", result.getTestOptions().getJsonObject());
            }

            String customerTag = SdkPreferences.getInstance(context).getCustomerTag();
            if (customerTag != null && !customerTag.isEmpty()) {
                parameters.put("CustomerTag", customerTag);
            }

            String customerID = SdkPreferences.getInstance(context).getCustomerId();
            if (customerID != null && !customerID.isEmpty()) {
                parameters.put("CustomerID", customerID);
            }

            Integer defaultSubscriptionId = TelephonyProvider.getInstance().getDefaultSubId();
            if (defaultSubscriptionId != null) {
                parameters.put("DefaultSubId", defaultSubscriptionId);
            }

            Integer defaultDataSubscriptionId = TelephonyProvider.getInstance().getDefaultDataSubId();
            if (defaultDataSubscriptionId != null) {
                parameters.put("DefaultDataSubId", defaultDataSubscriptionId);
            }

            Integer phoneCount = TelephonyProvider.getInstance().getPhoneCount(context);
            if (phoneCount != null) {
                parameters.put("PhoneCount", phoneCount);
            }

            // add parameters to json
            parameters.put("Timestamp", System.currentTimeMillis());
            parameters.put("Brand", Build.BRAND);
            parameters.put("Device", Build.DEVICE);
            parameters.put("Hardware", Build.HARDWARE);
            parameters.put("BuildId", Build.ID);
            parameters.put("ActiveConnection", activeConnection);
            parameters.put("DeviceInfo", deviceInfo);
            parameters.put("PackageName", packageName);
            // TestResult is one string of Key=value pairs joined by '|', for example
            // "Time=<ms>|Domain=<domain>|...|TestLength=<ms>".
            parameters.put("TestResult", testResult);
            parameters.put("UniqueID", uuid);
            // Joins a fixed SDK label and the host app's version with '|'.
            String version = "4.2.142-demo|" + CommandExecutor.getAppVersion(context);
            parameters.put("Version", version);
            parameters.put("OSVersion", Build.VERSION.SDK_INT + "|" + Build.VERSION.RELEASE);
            if (null != os && !os.isEmpty()) {
                parameters.put("OS", os);
            }
        } catch (Exception ex) {
            // Records the exception message, so that a partial log still reaches the server.
            try {
                parameters.put("ERROR", ex.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The first attempt has retry 0. sendLog recurses for the later attempts.
        sendLog(context, parameters, 0);
    }

    /**
     * Sends the result log to the backend, retrying on failure and backing it up to the local DB after the last retry
     */
    private void sendLog(Context context, JSONObject parameters, int retry) {
        // responseCode stays -1 when any step throws, which counts as a failure for the retry
        // logic.
        HttpURLConnection connection = null;
        int responseCode = -1;

        try {
            // Posts to "<base>/logs". ConfigLoader's URL takes precedence over ServerConfig's when
            // it is not null.
            String serverURL = ServerConfig.getInstance(context).getLogServerUrl();
            String configServerURL = ConfigLoader.getServerUrl(context);
            if (configServerURL != null) {
                serverURL = configServerURL;
            }

            //.. add retry attempts number
            parameters.put("Retry", String.valueOf(retry));

            // Retry is written before preparation on every attempt, so each POST carries its own
            // attempt number.
            parameters = NetworkUtils.prepareForSending(parameters);
            URL url = new URL(serverURL + "/logs");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // Chunked streaming sends the body without a Content-Length header.
            connection.setChunkedStreamingMode(0);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);

            DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
            dStream.writeBytes(parameters.toString().replace("\\\\u", "\\u"));
            dStream.flush();
            dStream.close();

            // Reading the code completes the exchange. The message is read but not used
            // afterwards.
            responseCode = connection.getResponseCode();
            String responseMessage = connection.getResponseMessage();

        } catch (Exception ex) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        // On success the result is published with state ST_SENT, plus the full JSON when debug is
        // enabled.
        if (responseCode == 200) {
            Bundle logResultBundle = new Bundle();
            logResultBundle.putString("state", "ST_SENT");

            if (NetworkUtils.isDebugEnabled(context)) {
                logResultBundle.putString("data", parameters.toString());
            }

            //.. report that the log has been sent
            Analytics.getInstance().trackEvent(context, Analytics.AnalyticsEvent.LOG_S_SENT_RESULT);
            Analytics.getInstance().trackDbClearReason(context, EventType.DbClearReason.SENT_LOG_S);
            NetworkUtils.publishResult(context, logResultBundle);
        }

        // retry
        if (responseCode != 200 && retry < 3) {
            // Retries immediately with no delay, with retry values 0 to 3, so one log can be
            // POSTed up to four times.
            sendLog(context, parameters, ++retry);
        } else {// backup
            // After the fourth failure the JSON gets a Backup timestamp and is stored as a "logS"
            // row, which sendStoredLog can send later.
            if (responseCode != 200 && retry == 3) {
                // store pending test to SQLite db for further retries
                try {
                    //.. set log backup ts
                    parameters.put("Backup", System.currentTimeMillis());
                    LogEntity logEntityObj = new LogEntity();
                    logEntityObj.timestamp = System.currentTimeMillis();
                    logEntityObj.type = "logS";
                    logEntityObj.data = parameters.toString();
                    //.. insert log to DB
                    AppDatabase.getInstance(context).logDao().insert(new LogEntity[]{logEntityObj});

                    Analytics.getInstance().trackEvent(context, Analytics.AnalyticsEvent.LOG_S_BACKUP_RESULT);
                    Analytics.getInstance().trackDbClearReason(context, EventType.DbClearReason.DB_LOG_S);
                } catch (Exception ignore) {
                }
            }
        }
    }


    /**
     * Resend log which was stored in local DB due to network problem
     */
    public static boolean sendStoredLog(Context context, String parameters) {
        // Posts a log that was already prepared to the same "/logs" endpoint and returns true only
        // on HTTP 200. Any exception returns false. On success the method records analytics
        // events, and the database row is left to the caller.
        HttpURLConnection connection = null;
        int responseCode = -1;

        try {
            String serverURL = ServerConfig.getInstance(context).getLogServerUrl();
            String configServerURL = ConfigLoader.getServerUrl(context);
            if (configServerURL != null) {
                serverURL = configServerURL;
            }

            URL url = new URL(serverURL + "/logs");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setChunkedStreamingMode(0);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);

            DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
            dStream.writeBytes(parameters.replace("\\\\u", "\\u"));
            dStream.flush();
            dStream.close();

            responseCode = connection.getResponseCode();

            if (responseCode == 200) {
                Analytics.getInstance().trackEvent(context, Analytics.AnalyticsEvent.LOG_S_SENT_RESULT_FROM_DB);
                //.. remove saved measurement from backup db
                Analytics.getInstance().trackDbClearReason(context, EventType.DbClearReason.SENT_LOG_S);
            }

        } catch (Exception ex) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return responseCode == 200;
    }

    /**
     * A new Message is built per call. Messages are dropped while handler is null, that is before
     * start3.
     */
    private void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;

        if(handler != null)
            handler.sendMessage(msg);
    }

    /**
     * Maps the codes to listener callbacks: 1 start, 2 and 3 ping, 4 and 5 download, 6 and 7
     * upload, 8 finished, 9 interrupted, 10 and 11 progress, 12 server fetch failed, 13 finding
     * server, 14 fatal error, 15 warning. Exceptions thrown by the listener are caught and
     * ignored.
     */
    private void dispatchMessage(int what, Object obj) {
        try {
            if(this.listener == null)
                return;

            // Codes 5 and 7 parse the speed back from this text. Codes 9, 14 and 15 pass it on as
            // the message.
            String objStr = String.valueOf(obj);

            switch(what) {
                case 1:
                    listener.onTestStarted();
                    break;
                case 2:
                    listener.onPingStarted();
                    break;
                case 3:
                    Integer[] pingResult = (Integer[])obj;
                    Integer pingMs = pingResult[0];
                    Integer jitterMs = pingResult[1];

                    listener.onPingFinished(pingMs, jitterMs);
                    break;
                case 4:
                    listener.onDownloadTestStarted();
                    break;
                case 5:
                    double downloadSpeed = Double.parseDouble(objStr);
                    listener.onDownloadTestFinished(downloadSpeed);
                    break;
                case 6:
                    listener.onUploadTestStarted();
                    break;
                case 7:
                    double uploadSpeed = Double.parseDouble(objStr);
                    listener.onUploadTestFinished(uploadSpeed);
                    break;
                case 8:
                    SpeedTestResult result = (SpeedTestResult)obj;
                    listener.onTestFinished(result);
                    break;
                case 9:
                    listener.onTestInterrupted(objStr);
                    break;
                case 10:
                    Double[] downloadProgress = (Double[])obj;
                    int downloadPercent = downloadProgress[0].intValue();
                    // The speed is rounded to 2 decimals for display. Index 2 holds the MiB
                    // transferred so far.
                    double downloadSpeedAverage = NetworkUtils.round(downloadProgress[1].doubleValue(), 2);

                    // cap progress at 100
                    if(downloadPercent > 100)
                        downloadPercent = 100;

                    double currentDownloadByteSize = downloadProgress[2];
                    listener.onDownloadTestProgress(downloadPercent, downloadSpeedAverage, currentDownloadByteSize);
                    break;
                case 11:
                    Double[] uploadProgress = (Double[])obj;
                    int uploadPercent = uploadProgress[0].intValue();
                    // Same layout as code 10. Upload progress arrives already capped at 99 until
                    // the final 100 message.
                    double uploadSpeedAverage = NetworkUtils.round(uploadProgress[1].doubleValue(), 2);

                    // cap progress at 100
                    if(uploadPercent > 100)
                        uploadPercent = 100;
                    double currentUploadByteSize = uploadProgress[2];
                    listener.onUploadTestProgress(uploadPercent, uploadSpeedAverage, currentUploadByteSize);
                    break;
                case 12:
                    listener.onFetchServerFailed();
                    break;
                case 13:
                    listener.onFindingBestServerStarted();
                    break;
                case 14:
                    listener.onTestFatalError(objStr);
                    break;
                case 15:
                    listener.onTestWarning(objStr);
                    break;
            }
        } catch (Throwable listenerEx) {
            //.. ignore errors thrown by the external listener
        }
    }
}
